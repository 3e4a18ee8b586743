/*
 * Round-trips generated protobuf log messages through bytes. base() fills the shared header. Each
 * test builds a message, serialises it with toByteArray or toByteString, parses it back with
 * parseFrom, and compares fields or whole messages. The tests also pin down proto2 behaviour:
 * unset optional fields report has...() as false, non-ASCII strings survive, and missing required
 * fields make both build() and parseFrom fail.
 */
package com.solvevel.android.log.sdk.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

public class UserLogRoundTripTest {

    /**
     * Sets every header field, so any message that embeds this base has a complete header.
     */
    private static UserLog$UserLogBase base() {
        return UserLog$UserLogBase.newBuilder().setType("active").setSerialNumber(7L)
                .setKey("k").setUuid("u-1").setTime(12.5D).build();
    }

    @Test
    public void activeInfoListSurvivesBytes() throws Exception {
        UserLog$ActiveInfo active = UserLog$ActiveInfo.newBuilder().setBase(base())
                .setStartTime(1000.5D).setUseTime(300L).setTrafficsUp(40L).setTrafficsDown(50L).build();
        // Adding the same message twice gives a repeated field with two equal entries.
        UserLog$ActiveInfoList list = UserLog$ActiveInfoList.newBuilder().addActive(active).addActive(active).build();

        UserLog$ActiveInfoList parsed = UserLog$ActiveInfoList.parseFrom(list.toByteArray());

        assertEquals(2, parsed.getActiveCount());
        assertEquals(300L, parsed.getActive(1).getUseTime());
        assertEquals("u-1", parsed.getActive(0).getBase().getUuid());
        // Generated messages compare by content, so this equality also covers fields not checked
        // above.
        assertEquals(list, parsed);
    }

    @Test
    public void optionalFieldsStayUnsetAndStringsKeepUtf8() throws Exception {
        UserLog$LoginInfo login = UserLog$LoginInfo.newBuilder().setBase(base())
                .setCarrier("中国移动").setOpengl(true).build();

        UserLog$LoginInfo parsed = UserLog$LoginInfo.parseFrom(login.toByteString());

        assertEquals("中国移动", parsed.getCarrier());
        assertTrue(parsed.getOpengl());
        // Imei and prison were never set, so has...() reports false; a getter alone would only
        // return a default.
        assertFalse(parsed.hasImei());
        assertFalse(parsed.hasPrison());
    }

    @Test
    public void missingRequiredFieldFailsBuildAndParse() throws Exception {
        try {
            // build() throws an unchecked exception because required fields are unset; the fail
            // call runs only if it does not.
            UserLog$ExceptInfo.newBuilder().setBase(base()).setSoftVersion("1.0").build();
            fail("soft_version_code and exception_log are required");
        } catch (RuntimeException expected) {
        }
        // buildPartial skips the required-field check and gives bytes that lack those fields.
        byte[] partial = UserLog$ExceptInfo.newBuilder().setBase(base()).setSoftVersion("1.0")
                .buildPartial().toByteArray();
        try {
            // parseFrom also enforces required fields and reports them missing as
            // InvalidProtocolBufferException.
            UserLog$ExceptInfo.parseFrom(partial);
            fail("parsing a message without its required fields must fail");
        } catch (InvalidProtocolBufferException expected) {
        }
    }

    @Test
    public void eeyeLogListRoundTrip() throws Exception {
        EeyeLogBuilder$EeyeLog log = EeyeLogBuilder$EeyeLog.newBuilder().setId("e1").setAuto(1).setDir(90)
                .setSpeed(60).setOperateType(2).setOperateTime(3.5D).setType(4).setLat(39.9D).setLon(116.4D).build();
        EeyeLogBuilder$EeyeLogList list = EeyeLogBuilder$EeyeLogList.newBuilder().setKey("k").setUuid("u")
                .setVersion(3).addEeyeLog(log).build();

        EeyeLogBuilder$EeyeLogList parsed = EeyeLogBuilder$EeyeLogList.parseFrom(list.toByteArray());

        assertEquals(list, parsed);
        // Delta 0 demands an exact match, because a protobuf double is stored as a fixed 64-bit
        // value.
        assertEquals(116.4D, parsed.getEeyeLog(0).getLon(), 0D);
    }
}
