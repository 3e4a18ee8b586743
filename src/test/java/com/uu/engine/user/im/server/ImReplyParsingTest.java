/*
 * Checks two readers of server replies. IMMessageRequest.parseReceived skips a list item that is
 * not a message object and keeps the rest in order. IMCrowdRequest.parseResponse turns the errors
 * that UnprocessableEntity parsed from a 422 body into an ImError code.
 */
package com.uu.engine.user.im.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uu.engine.http.HttpResponse;
import com.uu.engine.http.UnprocessableEntity;
import com.uu.engine.user.im.bean.vo.ChatMessage;
import com.uu.engine.user.im.bean.vo.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the engine reads the IM server's replies: fetched messages and 422 error details. */
@RunWith(RobolectricTestRunner.class)
public class ImReplyParsingTest {

    @Test
    public void fetchedMessagesTakeTheirEntityTypeFromTheCodeAndABadOneIsSkipped() throws Exception {
        // The middle item is a bare string, so only two of the three entries become messages. The
        // second one kept is the third in the input.
        IMMessageRequest.Received received = IMMessageRequest.parseReceived("{\"timestamp\":12.5,\"messages\":["
                + "{\"uid\":\"a\",\"sender\":\"80000001\",\"time\":11,\"category\":1,\"code\":1,\"entity\":{\"content\":\"hi\"}},"
                + "\"not a message\","
                + "{\"uid\":\"b\",\"sender\":\"80000003\",\"time\":12,\"category\":1,\"code\":1,\"entity\":{\"content\":\"yo\"}}]}");

        assertEquals(12.5, received.timestamp, 0);
        assertEquals(2, received.messages.size());
        // convertToVo builds a ChatMessage whose MessageType content is the parsed Text entity,
        // and its text is hi.
        ChatMessage first = received.messages.get(0).convertToVo();
        assertTrue(first.getMessageType().getContent() instanceof Text);
        assertEquals("hi", first.getText());
        assertEquals("80000003", received.messages.get(1).getSender());
    }

    @Test
    public void aCrowdErrorIsReadFromItsCodeAndTheLastMatchingErrorWins() {
        UnprocessableEntity entity = UnprocessableEntity.parse("{\"message\":\"Validation Failed\",\"errors\":["
                + "{\"resource\":\"crowds\",\"field\":\"name\",\"code\":\"missing_field\"},"
                + "{\"resource\":\"crowds_members\",\"field\":\"members\",\"code\":\"number_limits\"}]}");

        // Both errors are on crowd resources. The later one, number_limits on crowds_members, sets
        // the code to -12, and the HTTP status of 422 is kept.
        ImError error = new IMCrowdRequest().parseResponse(new HttpResponse(422, ""), entity);

        assertEquals(422, error.getHttpCode());
        assertEquals(-12, error.getErrorCode());
    }

    @Test
    public void aNotAllowedRemovalIsAnAllowanceError() {
        UnprocessableEntity entity = UnprocessableEntity.parse("{\"errors\":["
                + "{\"resource\":\"crowds_members\",\"field\":\"uucode\",\"code\":\"not_allow\",\"action\":\"remove\"}]}");

        // A not_allow code with action remove on crowds_members maps to -10.
        assertEquals(-10, new IMCrowdRequest().parseResponse(new HttpResponse(422, ""), entity).getErrorCode());
    }
}
