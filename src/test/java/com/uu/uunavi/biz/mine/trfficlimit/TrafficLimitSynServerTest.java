/*
 * Sends a city code through TrafficLimitSynServer's request task and captures what its registered
 * listener receives: a code of 0 and a result with seven restriction entries. The application
 * context and CommonModule are set up before the request, and the task's run() is called on the
 * test thread.
 */
package com.uu.uunavi.biz.mine.trfficlimit;

import static org.junit.Assert.assertEquals;

import com.uu.common.CommonModule;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.bo.TrafficLimitInfoResultBO;
import com.uu.uunavi.ui.NormandyApplication;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A city's traffic restrictions through the restriction request and its parser, from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrafficLimitSynServerTest {

    @Test
    public void theRestrictionsOfTheRequestedCityReachTheListener() throws Exception {
        TestServer.baseUrl();
        // as the application's onCreate does
        NormandyApplication.appContext = BaseApplication.appContext = RuntimeEnvironment.getApplication();
        CommonModule.getInstance().init(NormandyApplication.appContext, "uunavi", "UU", "1.0", "uuid");
        // Slot 0 takes the result and slot 1 the code; an array lets the anonymous listener write
        // values the test method can read.
        final Object[] out = new Object[2];
        TrafficLimitSynServer server = new TrafficLimitSynServer();
        server.addListener(new TrfficRequestListener() {
            @Override
            public void onTrafficInfo(TrafficLimitInfoResultBO info, int code) {
                out[0] = info;
                out[1] = code;
            }
        });

        // run() is called directly rather than on a thread, and the assertions rely on the
        // listener having been called by the time it returns.
        server.new TrfficInfoRunable(110100).run();

        assertEquals(0, out[1]);
        TrafficLimitInfoResultBO info = (TrafficLimitInfoResultBO) out[0];
        // getTotal is expected to carry the city code 110100, not the number of entries; the list
        // itself has 7.
        assertEquals(110100, info.getTotal());
        assertEquals(7, info.getDataList().size());
        // The first entry's value is the text shown for that day, compared as a whole string.
        assertEquals("1和6", info.getDataList().get(0).getValue());
    }
}
