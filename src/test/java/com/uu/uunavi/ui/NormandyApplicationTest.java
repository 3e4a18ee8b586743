package com.uu.uunavi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.uu.uunavi.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one application the manifest names sets the statics of both application classes. */
@RunWith(RobolectricTestRunner.class)
public class NormandyApplicationTest {

    @Test
    public void manifestApplicationSetsBothApplicationsStatics() {
        Application app = RuntimeEnvironment.getApplication();
        // every BaseActivity casts its application to BaseApplication
        assertTrue(app instanceof NormandyApplication && app instanceof BaseApplication);
        assertSame(app, NormandyApplication.appContext);
        assertSame(app, BaseApplication.appContext);
        // the meta-data both read
        assertEquals("uunavi", NormandyApplication.channel);
        assertEquals("uunavi-client", BaseApplication.clientId);
        assertEquals("1.0", NormandyApplication.versionName);
        assertTrue(NormandyApplication.isPlainVersion());
    }
}
