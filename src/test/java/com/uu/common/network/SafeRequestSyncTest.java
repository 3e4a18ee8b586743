/*
 * Signs up a user on the local TestServer through a mobile captcha, then puts, lists and deletes a
 * favorite destination with the returned token. The info helper builds a RequestInfo with an
 * optional Authorization header, form adds POST form fields, and send runs a request through
 * SafeRequest.executeString and hands back the raw body. Listing takes a section that starts at a
 * timestamp, and a second listing from the first one's timestamp shows the deletion.
 */
package com.uu.common.network;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import localserver.TestServer;
import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A cloud-sync round trip through the old request stack (SafeRequest and RequestHelper, as CloudDataReq and the
 * history requests use it) against the local stand-in: the method codes 2 POST, 1 PUT, 3 GET and 0 DELETE each
 * reach their handler.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeRequestSyncTest {

    private static RequestInfo info(String url, int method, String token) {
        RequestInfo info = new RequestInfo();
        info.setUrl(url);
        info.setMethod(method);
        ArrayList<Header> headers = new ArrayList<Header>();
        // Without a token the header list is set but left empty, not null.
        if (token != null) headers.add(new BasicHeader("Authorization", "token " + token));
        info.setHeaders(headers);
        return info;
    }

    private static RequestContentResult<String> send(final RequestInfo info) {
        RequestContentResult<String> result = new RequestContentResult<String>();
        // The caller reads result as soon as this returns, so it relies on executeString filling
        // it before returning.
        new SafeRequest().executeString(new IContentStringRequest<String>() {
            @Override
            public RequestInfo buildRequestInfo() {
                return info;
            }

            @Override
            public String parseContent(int statusCode, String body) {
                return body;
            }
        }, result);
        return result;
    }

    private static RequestInfo form(String url, String... pairs) {
        RequestInfo info = info(url, 2, null);
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        // pairs holds name, value, name, value in turn; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < pairs.length; i += 2) fields.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        info.setFormFields(fields);
        return info;
    }

    private static String signUp(String base, String mobile) throws Exception {
        // Step one asks for a captcha; the serie from the reply goes with each later step.
        String serie = new JSONObject(send(form(base + "/user/mobile/captcha", "mobile", mobile)).getContent()).getString("serie");
        // The code generated for this mobile number is read from TestServer directly instead of
        // arriving by SMS.
        String code = TestServer.smsCode(mobile);
        assertEquals(200, send(form(base + "/accounts/join_by_mobile", "mobile", mobile, "serie", serie, "captcha", code))
                .getResultCode().getCode());
        // The same serie and captcha are sent again to get a token with grant type mobile_captcha.
        RequestContentResult<String> token = send(form(base + "/oauth/2.0/token", "grant_type", "mobile_captcha",
                "mobile", mobile, "serie", serie, "captcha", code));
        return new JSONObject(token.getContent()).getString("access_token");
    }

    @Test
    public void aFavoriteIsPutListedSinceASectionAndDeleted() throws Exception {
        String base = TestServer.baseUrl();
        String token = signUp(base, "13700000001");

        // Method 1 is PUT; the favorite's id p1 appears both in the path and as the body's infoid.
        RequestInfo put = info(base + "/favorites/dests/p1", 1, token);
        put.setJsonBody(new JSONObject().put("name", "北京站").put("lat", 39.9029).put("lon", 116.4271).put("infoid", "p1"));
        RequestResult putResult = new RequestResult();
        // execute takes a plain IRequest because only the status is needed, not parsed content.
        new SafeRequest().execute(new IRequest() {
            @Override
            public RequestInfo buildRequestInfo() {
                return put;
            }
        }, putResult);
        assertEquals(200, putResult.getResultCode().getCode());

        // section=0, lists everything since timestamp 0; the reply's timestamp is where the next
        // listing starts.
        JSONObject page = new JSONObject(send(info(base + "/favorites/dests?section=0,", 3, token)).getContent());
        assertEquals("北京站", page.getJSONArray("dests").getJSONObject(0).getString("name"));
        double since = page.getDouble("timestamp");

        // DELETE answers 204 No Content.
        assertEquals(204, send(info(base + "/favorites/dests/p1", 0, token)).getResultCode().getCode());
        JSONObject after = new JSONObject(send(info(base + "/favorites/dests?section=" + since + ",", 3, token)).getContent());
        assertEquals(0, after.getJSONArray("dests").length());
        // Listing from the earlier timestamp returns no dests but names p1 under deleted, so the
        // client learns of the removal.
        assertEquals("p1", after.getJSONArray("deleted").getString(0));
    }
}
