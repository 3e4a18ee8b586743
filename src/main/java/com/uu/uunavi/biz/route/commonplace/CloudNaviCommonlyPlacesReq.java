/*
 * Talks to the cloud place service for the signed-in user. Each public call builds one request for
 * a home, company or common place, runs it through the inherited executeString, and turns the
 * outcome into a CloudResultCode for the caller. Every request carries an Authorization header
 * built from the account's current access token, and refreshToken rebuilds that header for each
 * request. Coordinates are sent as decimal degrees in JSON but are held on NaviPlace as integers
 * scaled by 3600 * 2560 = 9,216,000.
 */
package com.uu.uunavi.biz.route.commonplace;

import android.text.TextUtils;

import com.uu.account.AccountModule;
import com.uu.common.json.JsonHelper;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.cloud.UserCloudRequest;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CloudNaviCommonlyPlacesReq extends UserCloudRequest {
    /**
     * These paths are appended to getBaseUrl(). Home and company each have one fixed path, while a
     * common place also adds its info id as a last path segment.
     */
    private final String homePath = "/place/home";
    private final String companyPath = "/place/company";
    private final String commonPath = "/place/common";

    @Override
	public final ArrayList<Header> addDefaultHeaders(ArrayList<Header> headers) {
        // The parent may hand back null, so a fresh list is made before the token header is added.
        headers = super.addDefaultHeaders(headers);
        if (headers == null) {
            headers = new ArrayList<Header>();
        }
        // The token is read on every call, so a token that changed since the last request is
        // picked up by the next one.
        headers.add(new BasicHeader("Authorization", "token " + AccountModule.getInstance().getAccessToken()));
        return headers;
    }

    /**
     * Fetches nothing from the server. It only builds a new header list, so the access token is
     * read at the moment a request is built.
     */
    public final ArrayList<Header> refreshToken() {
        ArrayList<Header> ls = new ArrayList<Header>();
        ls = this.addDefaultHeaders(ls);
        return ls;
    }

    public final CloudResultCode queryPlace(final NaviPlace place) {
        // executeString fills this holder with the result code and any error body, and both are
        // read once the call returns.
        RequestContentResult<Object> resultContent = new RequestContentResult<Object>();
        executeString(new IContentStringRequest() {

            @Override
            public final Object parseContent(int responseCode, String content) throws Exception {
                // Only a 200 response fills the place. Any other code leaves the place as it was
                // passed in, and the caller learns the outcome from the returned code.
                if (responseCode == 200) {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(content).nextValue();
                    place.setName(jsonObject.getString("name"));
                    // Degrees are scaled and truncated to int. For example, lon 116.5 becomes
                    // 116.5 * 3600 * 2560 = 1,073,664,000, and 180 degrees gives 1,658,880,000,
                    // which still fits in an int.
                    place.setLonLat((int) (jsonObject.getDouble("lon") * 3600 * 2560), (int) (jsonObject.getDouble("lat") * 3600 * 2560));
                    place.setAddr(jsonObject.getString("address"));
                    // remark may be missing and then becomes an empty string, whereas a missing
                    // name, lon, lat, address or created_time makes getString or getDouble throw.
                    place.setExpand(JsonHelper.optString(jsonObject, "remark", ""));
                    place.setTime(jsonObject.getDouble("created_time"));
                }
                return null;
            }

            @Override
            public final RequestInfo buildRequestInfo() throws Exception {
                RequestInfo info = new RequestInfo();
                // A URL is set here only for home and company.
                if (place.getType() == NaviCommonPlaceManager.typeHome) {
                    info.setUrl(getBaseUrl() + homePath);
                } else if (place.getType() == NaviCommonPlaceManager.typeCompany) {
                    info.setUrl(getBaseUrl() + companyPath);
                }

                // Method code 3 is also used for the common-place list download in the sync task.
                info.setMethod(3);
                info.setHeaders(refreshToken());
                return info;
            }
        }, resultContent);

        CloudResultCode cloudResultCode = new CloudResultCode();
        // Copies the status code and the error body so callers can test isSuccess without touching
        // the network result.
        cloudResultCode.setCode(resultContent.getResultCode().getCode());
        cloudResultCode.setError(resultContent.getUnprocessableEntity());
        return cloudResultCode;

    }

    public final CloudResultCode savePlace(final NaviPlace place) {
        RequestContentResult<Object> resultContent = new RequestContentResult<Object>();
        executeString(new IContentStringRequest() {
            @Override
            public final Object parseContent(int responseCode, String content) throws Exception {
                return null;
            }

            @Override
            public final RequestInfo buildRequestInfo() throws Exception {
                RequestInfo info = new RequestInfo();
                if (place.getType() == NaviCommonPlaceManager.typeHome) {
                    info.setUrl(getBaseUrl() + homePath);
                } else if (place.getType() == NaviCommonPlaceManager.typeCompany) {
                    info.setUrl(getBaseUrl() + companyPath);
                } else if (place.getType() == NaviCommonPlaceManager.typeCommon) {
                    // Common places are addressed by their info id, so several can exist side by
                    // side, while home and company share one path each.
                    info.setUrl(getBaseUrl() + commonPath + "/" + place.getInfoId());
                }
                info.setMethod(1);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", place.getName());
                // This is the inverse of the scaling in queryPlace: 1,073,664,000 / 3600 / 2560 =
                // 116.5. Dividing by doubles keeps the fraction.
                jsonObject.put("lat", place.getLat() / 3600d / 2560d);
                jsonObject.put("lon", place.getLon() / 3600d / 2560d);
                jsonObject.put("address", place.getAddr());
                // An empty remark is left out of the body instead of being sent as an empty
                // string.
                if (!TextUtils.isEmpty(place.getExpand()))
                {
                    jsonObject.put("remark", place.getExpand());
                }
                // The manager stores this time as seconds since the epoch, kept as a fractional
                // double.
                jsonObject.put("created_time", place.getTime());

                info.setJsonBody(jsonObject);

                info.setHeaders(refreshToken());
                return info;
            }
        }, resultContent);

        CloudResultCode cloudResultCode = new CloudResultCode();
        cloudResultCode.setCode(resultContent.getResultCode().getCode());
        cloudResultCode.setError(resultContent.getUnprocessableEntity());
        return cloudResultCode;

    }


    public final CloudResultCode deletePlace(final NaviPlace place) {
        RequestContentResult<Object> resultContent = new RequestContentResult<Object>();
        executeString(new IContentStringRequest() {
            @Override
            public final Object parseContent(int responseCode, String content) throws Exception {
                return null;
            }

            @Override
            public final RequestInfo buildRequestInfo() throws Exception {
                RequestInfo info = new RequestInfo();
                if (place.getType() == NaviCommonPlaceManager.typeHome) {
                    info.setUrl(getBaseUrl() + homePath);
                } else if (place.getType() == NaviCommonPlaceManager.typeCompany) {
                    info.setUrl(getBaseUrl() + companyPath);
                } else if (place.getType() == NaviCommonPlaceManager.typeCommon) {
                    info.setUrl(getBaseUrl() + commonPath + "/" + place.getInfoId());
                }
                // Method code 0 with no JSON body. The place is identified by the URL alone.
                info.setMethod(0);
                info.setHeaders(refreshToken());
                return info;
            }
        }, resultContent);

        CloudResultCode cloudResultCode = new CloudResultCode();
        cloudResultCode.setCode(resultContent.getResultCode().getCode());
        cloudResultCode.setError(resultContent.getUnprocessableEntity());
        return cloudResultCode;
    }
}
