package com.uu.uunavi.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;



import com.uu.uunavi.ui.NormandyApplication;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application the manifest names starts both programs: the casts in BaseActivity hold, and the
 * statics and the database session that the screens read are set.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void manifestApplicationSetsWhatBothProgramsRead() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof NormandyApplication);
        BaseApplication base = (BaseApplication) app;
        assertNotNull(base.getDaoSession());
        assertSame(base, BaseApplication.appContext);
        assertSame(base, NormandyApplication.appContext);
        assertSame(base, GlobalApplication.appContext);
        assertTrue(GlobalApplication.isRunning);
    }
}
