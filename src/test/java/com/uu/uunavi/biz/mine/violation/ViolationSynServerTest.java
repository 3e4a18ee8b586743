/*
 * Sends one plate query through ViolationSynServer.ViolationInfoRunable and checks what reaches
 * its listener: status 0, result code 0 and two violations with place and fine. The application
 * context and CommonModule are set up first, and the runnable runs on the test thread.
 */
package com.uu.uunavi.biz.mine.violation;

import static org.junit.Assert.assertEquals;

import com.uu.common.CommonModule;
import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.bo.ViolationInfoResultBo;
import com.uu.uunavi.biz.bo.ViolationRequestBo;
import com.uu.uunavi.ui.NormandyApplication;

import localserver.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A plate's violations through the older request stack (ViolationSynServer, its request and parser), from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViolationSynServerTest {

    @Test
    public void aPlatesViolationsReachTheListener() throws Exception {
        TestServer.baseUrl();
        // as the application's onCreate does
        NormandyApplication.appContext = BaseApplication.appContext = RuntimeEnvironment.getApplication();
        CommonModule.getInstance().init(NormandyApplication.appContext, "uunavi", "UU", "1.0", "uuid");
        // City code, plate and engine number make up the query; the city code is a string here,
        // while the traffic restriction task takes an int.
        ViolationRequestBo query = new ViolationRequestBo();
        query.setCityCode("110100");
        query.setPlateNumber("京A12345");
        query.setEngineNo("12348888");
        final Object[] out = new Object[2];

        // The listener is handed to the runnable itself instead of being registered on the server,
        // and run() is called on this thread, so out is filled before the assertions.
        new ViolationSynServer().new ViolationInfoRunable(query, new ViolationRequestListener() {
            @Override
            public void onInfoResult(ViolationInfoResultBo ruleBo, int status) {
                out[0] = ruleBo;
                out[1] = status;
            }
        }).run();

        // Two codes are checked: the status given to the listener and the code inside the result;
        // both are 0 on success.
        assertEquals(0, out[1]);
        ViolationInfoResultBo result = (ViolationInfoResultBo) out[0];
        assertEquals(0, result.getCode());
        assertEquals(2, result.getViolations().size());
        assertEquals("北京市东城区东长安街", result.getViolations().get(0).getPlace());
        // The fine is read as a whole number, 100 for the first violation.
        assertEquals(100, result.getViolations().get(0).getFineAmount());
    }
}
