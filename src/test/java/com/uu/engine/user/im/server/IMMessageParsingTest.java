/*
 * Feeds IMMessageRequest.parseReceived one JSON reply holding three messages and checks that each
 * content entity is built from the message's code. Code 1 gives Text, code 5 gives Location, and
 * code 99, which is not mapped, gives UnknownContent, and that message is still kept. Fractional
 * times are kept as doubles, both for a message and for the reply's timestamp.
 */
package com.uu.engine.user.im.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.engine.user.im.bean.vo.Location;
import com.uu.engine.user.im.bean.vo.Text;
import com.uu.engine.user.im.bean.vo.UnknownContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The messages polled from the server: each entity is read as the type its code names, an unknown code is kept. */
@RunWith(RobolectricTestRunner.class)
public class IMMessageParsingTest {

	@Test
	public void eachMessageIsReadByItsCode() throws Exception {
		IMMessageRequest.Received received = IMMessageRequest.parseReceived("{\"messages\":["
				+ "{\"uid\":\"m1\",\"sender\":\"80000002\",\"time\":10.5,\"category\":1,\"code\":1,\"entity\":{\"content\":\"hi\"}},"
				+ "{\"uid\":\"m2\",\"sender\":\"80000002\",\"time\":11,\"category\":1,\"code\":5,"
				+ "\"entity\":{\"name\":\"Home\",\"latitude\":39.9,\"longitude\":116.3}},"
				+ "{\"uid\":\"m3\",\"sender\":\"80000002\",\"time\":12,\"category\":1,\"code\":99,\"entity\":{}}],"
				+ "\"notices\":[],\"timestamp\":12.5}");
		assertEquals(3, received.messages.size());
		assertEquals("80000002", received.messages.get(0).getSender());
		// A time of 10.5 is read without rounding, and the delta of 0.0 requires an exact match.
		assertEquals(10.5, received.messages.get(0).getCreateTime(), 0.0);
		assertEquals("hi", ((Text) received.messages.get(0).getContentEntity()).getText());
		assertEquals("Home", ((Location) received.messages.get(1).getContentEntity()).getName());
		assertEquals(116.3, ((Location) received.messages.get(1).getContentEntity()).getLongitude(), 1e-9);
		// The empty entity with code 99 still yields a message, which is why the count above is 3.
		assertTrue(received.messages.get(2).getContentEntity() instanceof UnknownContent);
		assertEquals(12.5, received.timestamp, 0.0);
	}
}
