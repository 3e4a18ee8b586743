/*
 * Sends the two violation service requests through the inherited string executor, the image-code
 * request and the violation search. Both URLs come from buildInfo with the same vehicle fields,
 * and only the search adds the request token as its cookie field. Each reply is parsed by
 * ViolationDataParser only when the status is 200.
 */
package com.uu.uunavi.biz.mine.violation;

import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.bo.ViolationImageCodeBo;
import com.uu.uunavi.biz.bo.ViolationImageCodeResultBo;
import com.uu.uunavi.biz.bo.ViolationInfoResultBo;
import com.uu.uunavi.biz.bo.ViolationRequestBo;

import java.net.URLEncoder;

/**
 * The violation query and its image code, on the violation service's search and img paths.
 */
public class GetViolationInfoRequest extends ViolationRequest {

    public final void getViolationInfo(final ViolationRequestBo requestBo,
            RequestContentResult<ViolationInfoResultBo> result) {
        executeString(new IContentStringRequest<ViolationInfoResultBo>() {
            @Override
            public ViolationInfoResultBo parseContent(int statusCode, String body) throws Exception {
                // Any status other than 200 gives a null result without reading the body.
                return statusCode == 200 ? ViolationDataParser.parseViolationInfo(body) : null;
            }

            @Override
            public RequestInfo buildRequestInfo() throws Exception {
                return buildInfo("/violation/api/2.0/search?", requestBo, true);
            }
        }, result);
    }

    public final void getImageCode(final ViolationRequestBo requestBo,
            RequestContentResult<ViolationImageCodeResultBo> result) {
        executeString(new IContentStringRequest<ViolationImageCodeResultBo>() {
            @Override
            public ViolationImageCodeResultBo parseContent(int statusCode, String body) throws Exception {
                ViolationImageCodeBo codeBo = statusCode == 200 ? ViolationDataParser.parseImageCode(body) : null;
                // A non-200 status or a null from the parser ends with a null result; otherwise a
                // result is returned even when it is not marked successful.
                if (codeBo == null) {
                    return null;
                }
                ViolationImageCodeResultBo resultBo = new ViolationImageCodeResultBo();
                resultBo.setImageCodeInfo(codeBo);
                // a reply without an image is the server refusing the query
                if (codeBo.getImageUrl() != null && codeBo.getImageUrl().length() > 0) {
                    resultBo.markSuccess();
                }
                return resultBo;
            }

            @Override
            public RequestInfo buildRequestInfo() throws Exception {
                return buildInfo("/violation/api/2.0/img?", requestBo, false);
            }
        }, result);
    }

    /**
     * The query fields of the violation service; the plate goes as its province prefix and number,
     * the request token as the cookie of the image code it answers.
     */
    private RequestInfo buildInfo(String path, ViolationRequestBo bo, boolean withToken) throws Exception {
        String plate = bo.getPlateNumber() == null ? "" : bo.getPlateNumber();
        // The URL starts with the value from getToken, then the path, which already ends in '?',
        // so the first field follows it directly.
        StringBuilder url = new StringBuilder(getToken()).append(path);
        append(url, "admin_code", bo.getCityCode());
        append(url, "name", bo.getCityName());
        // The first character is the province prefix and the rest the number, so a 7-character
        // plate splits into 1 and 6 characters; a null or empty plate sends both fields empty.
        append(url, "lsprefix", plate.length() > 0 ? plate.substring(0, 1) : "");
        append(url, "lsnum", plate.length() > 0 ? plate.substring(1) : "");
        append(url, "lstype", bo.getVehicleType());
        append(url, "engineno", bo.getEngineNo());
        append(url, "frameno", bo.getVin());
        if (withToken) {
            append(url, "cookie", bo.getRequestToken());
        }
        RequestInfo info = new RequestInfo();
        // Every append ends with '&', so the last character is dropped; without the token the URL
        // ends after the frameno value.
        info.setUrl(url.substring(0, url.length() - 1));
        info.setMethod(3);
        info.setHeaders(addDefaultHeaders(null));
        return info;
    }

    private static void append(StringBuilder url, String key, String value) throws Exception {
        // A null value is sent as an empty field, and each value is URL-encoded as UTF-8, so a
        // space becomes '+'.
        url.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "utf-8")).append('&');
    }
}
