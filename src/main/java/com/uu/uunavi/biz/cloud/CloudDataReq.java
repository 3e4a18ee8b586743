/*
 * Abstract base for cloud data sync requests. It sends an "Authorization: token …" header after
 * the defaults from UserCloudRequest, and it offers three request helpers. requestNextPage sends
 * method code 3 to a page URL and parses a successful body through CloudDataParser with the given
 * data type. It copies the results into the caller's object and returns the URL that the Link
 * header marks as rel="next". sendJsonRequest sends a JSON body with method code 1, and
 * parseUnprocessableEntity sends method code 0. Both return only the status code. Subclasses
 * supply getUrlPath, getDataType and syncType, and CloudDataSynServer's runner reads syncType to
 * pick the sync step.
 */
package com.uu.uunavi.biz.cloud;

import com.uu.account.AccountModule;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.IRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.common.network.RequestResult;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

/**
 * 云端数据同步请求的基类
 */
public abstract class CloudDataReq extends UserCloudRequest {
	
	// 同步类型
	protected int syncType = 0;

	/**
	 * CloudDataSynServer's runner dispatches on this value. 4 calls syncDown, 3 calls pushDeletes,
	 * and any other value, including the default 0, calls pushUpdates.
	 */
	public final int getSyncType() {
		return syncType;
	}
	
	@Override
	public final ArrayList<Header> addDefaultHeaders(ArrayList<Header> headers) {
		// The parent adds Accept, Connection and User-Agent first, so the Authorization header
		// comes last.
		headers = super.addDefaultHeaders(headers);
		if (headers == null) {
			headers = new ArrayList<Header>();
		}
		// The token is read each time headers are built, so a request made after a session refresh
		// carries the new token.
		headers.add(new BasicHeader("Authorization", "token " + AccountModule.getInstance().getAccessToken()));
		return headers;
	}

	protected CloudDataReq() {
	}
	
	public abstract String getUrlPath();
	public abstract String getDataType();

	public final ArrayList<Header> getHeaders() {
		return addDefaultHeaders(new ArrayList<Header>());
	}
	
	/**
	 * 请求下一页的数据。
	 * @param url 请求地址
	 * @param result  返回结果
	 * @return 下一页的url，如果无法访问下一页，则为空字符串
	 */
	public final String requestNextPage(final String url,
			CloudUpdataDataResultBo result, final String dataType) {
		// This is read right after executeString returns, so the page's content and headers must
		// already be in it by then.
		RequestContentResult<CloudUpdataDataResultBo> contentResult = new RequestContentResult<CloudUpdataDataResultBo>();
		this.executeString(new IContentStringRequest<CloudUpdataDataResultBo>() {
			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo info = new RequestInfo();
				info.setUrl(url);
				info.setMethod(3);
				info.setHeaders(getHeaders());
				return info;
			}

			@Override
			public CloudUpdataDataResultBo parseContent(int resultCode,
					String content) throws Exception {
				CloudUpdataDataResultBo bo = new CloudUpdataDataResultBo();
				com.uu.uunavi.biz.bo.CloudResultCode code = new CloudResultCode();
				code.setCode(resultCode);
				// On a non-success status the body is not parsed and an empty result is returned.
				if (code.isSuccess()) {
					return CloudDataParser.parse(dataType, content);
				}
				return bo;
			}
		}, contentResult);
				
		// An empty string means there is no next page. It is also what the method returns when any
		// step below throws.
		String nextLink = "";
		try {
			com.uu.uunavi.biz.bo.CloudResultCode code = new CloudResultCode();
			// If getResultCode() is null this throws. The catch then leaves result without a code
			// and returns "".
			code.setCode(contentResult.getResultCode().getCode());
			code.setError(contentResult.getUnprocessableEntity());
			result.setResultCode(code);
			// The caller's results, failed ids and version are overwritten only on success with
			// content. Otherwise only the result code and error are set.
			if (contentResult.getContent() != null && contentResult.getResultCode().isSuccess()) {
				result.setResults(contentResult.getContent().getResults());
				result.setFailedIds(contentResult.getContent().getFailedIds());
				result.setVersion(contentResult.getContent().getVersion());
				Header[] headers = contentResult.getHeaders();
				if (headers != null && headers.length > 0) {
					// Every header is checked. If several Link headers carry a "next" entry, the
					// last match wins.
					for (int i = 0; i < headers.length; i++) {
						if ("Link".equals(headers[i].getName())) {
							String link = headers[i].getValue().toString();
							// Example: for the value <a>; rel="prev", <b>; rel="next", find skips
							// the "prev" entry and matches <b>; rel="next". The cut between the
							// first '<' and the first '>' then yields "b".
							Pattern pattern = Pattern
									.compile("<([^>]*)>(\\s*);(\\s*)rel=\""
											+ relNext + "\"");
							Matcher matcher = pattern.matcher(link);
							if (matcher.find()) {
								String temp = matcher.group(0);
								String temp2 = temp.substring(temp.indexOf("<") + 1, temp.indexOf(">"));
								nextLink = temp2;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nextLink;
	}
	
	/**
	 * 发送json请求，调用此方法后通过返回的resultCode判断结果
	 */
	public final CloudResultCode sendJsonRequest(final String url, final JSONObject jsonBody){
		// The response body is discarded, and the returned code holds only the HTTP status, with
		// no error detail.
		RequestResult result = new RequestResult();
		this.execute(new IRequest() {
			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo info = new RequestInfo();
				info.setUrl(url);
				info.setJsonBody(jsonBody);
				info.setMethod(1);
				info.setHeaders(getHeaders());
				return info;
			}
		}, result);
		com.uu.uunavi.biz.bo.CloudResultCode cloudResult = new com.uu.uunavi.biz.bo.CloudResultCode();
		cloudResult.setCode(result.getResultCode().getCode());
		return cloudResult;
	}
	
	/**
	 * Sends a body-less request with method code 0 and the auth headers. It returns just the
	 * status code; no response content is read or parsed.
	 */
	public final CloudResultCode parseUnprocessableEntity(final String url){
		RequestResult result = new RequestResult();
		this.execute(new IRequest() {
			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo info = new RequestInfo();
				info.setUrl(url);
				info.setMethod(0);
				info.setHeaders(getHeaders());
				return info;
			}
		}, result);
		com.uu.uunavi.biz.bo.CloudResultCode cloudResult = new com.uu.uunavi.biz.bo.CloudResultCode();
		cloudResult.setCode(result.getResultCode().getCode());
		return cloudResult;
	}	
}
