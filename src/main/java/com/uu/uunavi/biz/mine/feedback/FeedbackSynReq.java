/*
 * Uploads feedback images and voice recordings to the configured storage service, and downloads
 * image bytes. Each operation hands SafeRequest an anonymous request object that builds the
 * RequestInfo and parses the reply. When the server answers 201, the upload methods fill the
 * caller's result bo in place. They then return a new FeedbackResultCode holding the status code
 * and the unprocessable-entity error read from the RequestContentResult. Image requests get their
 * file part from createFileRequest, while voice requests build theirs inline.
 */
package com.uu.uunavi.biz.mine.feedback;

import android.text.TextUtils;

import com.uu.common.json.JsonHelper;
import com.uu.common.network.FileParam;
import com.uu.common.network.IContentByteArrayRequest;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.common.network.SafeRequest;
import com.uu.uunavi.biz.bo.FeedbackImageResultBo;
import com.uu.uunavi.biz.bo.FeedbackVoiceResultBo;
import com.uu.uunavi.config.Configure;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FeedbackSynReq extends SafeRequest {

	/**
	 * Appended to the storage base URL from Configure to form the image upload address.
	 */
	public final String imageUploadPath = "/storages/images";

	/**
	 * Sent as the "source" field of the image upload's JSON body.
	 */
	public final String sourceFeedbacks = "feedbacks";

	private final String voiceUploadPath = "/storages/feedbacks/voices";

	public final FeedbackResultCode uploadImage(final File fileTmp,
													final FeedbackImageResultBo bo) {
		RequestContentResult<FeedbackImageResultBo> contentResult = new RequestContentResult<FeedbackImageResultBo>();
		super.executeString(new IContentStringRequest() {
			@Override
			public Object parseContent(int resultCode, String content)
			throws Exception {
				// Only a 201 reply is parsed; any other code returns bo unchanged.
				if(resultCode == 201){
					return FeedbackSynReq.parseImageResult(content,bo);
				}
				return bo;
			}

			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				String path = fileTmp.getPath();
				// If the path is empty or the file does not exist, the request carries no file
				// part.
				RequestInfo requestInfo = FeedbackSynReq.createFileRequest(path);
				requestInfo.setMethod(2);
				
				String url = Configure.getInstance().getStorageUrl()+imageUploadPath;
				requestInfo.setUrl(url);
				JSONObject data = new JSONObject();
				// A JSON failure here is only printed, and the request is returned without a JSON
				// body.
				try {
					data.put("source", sourceFeedbacks);
					requestInfo.setJsonBody(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return requestInfo;
			}
		}, contentResult);
		
		// Only the status and error are copied out of contentResult; the caller reads the parsed
		// fields from the bo it passed in.
		FeedbackResultCode copy = new FeedbackResultCode();
		copy.setStatusCode(contentResult.getResultCode().getCode());
		copy.setError(contentResult.getUnprocessableEntity());
		return copy;
	}
	
	public static FeedbackImageResultBo parseImageResult(
			String json, FeedbackImageResultBo bo)  {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Fields are set only when source_url has a value, and any parse failure is printed
			// with bo returned as given. Example: a source_url of "abc" sets the thumbnail and
			// image URL to "abc" and the image id to "abc?thumb/w/360/h/360".
			if (JsonHelper.hasValue(jsonObject, "source_url")) {
				String source_url = jsonObject.getString("source_url");
				bo.setThumbnailUrl(source_url);
				bo.setImageId(source_url+"?thumb/w/360/h/360");
				bo.setImageUrl(source_url);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return bo;
	}

	public static RequestInfo createFileRequest(String path) {
		RequestInfo requestInfo = new RequestInfo();
		// A null or empty path yields a bare RequestInfo with no file part.
		if (TextUtils.isEmpty(path))
			return requestInfo;

		File file = new File(path);
		if (file.exists()) {
			if (file.exists()) {
				// ".jpg" is always appended, so a file named "shot.jpg" is sent as "shot.jpg.jpg".
				String filename = file.getName() + ".jpg";
				requestInfo.setFileParam(new FileParam("file", file, filename,
						".jpg"));
			}
		}
		return requestInfo;
	}
	
	public final byte[] downloadImageBytes(final String path){
		RequestContentResult<byte[]> bytesResult = new RequestContentResult<byte[]>();
		super.executeByteArray(new IContentByteArrayRequest<byte[]>() {
			@Override
			public byte[] parseContent(int resultCode, byte[] content)
					throws Exception {
				// The body is passed back as received, whatever the result code.
				return content;
			}
			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo requestInfo = new RequestInfo();
				// path is used as the whole URL and is not joined to the storage base.
				requestInfo.setUrl(path);
				requestInfo.setMethod(3);
				return requestInfo;
			}
		}, bytesResult);
		return bytesResult.getContent();
	}
	
	public final FeedbackResultCode uploadVoice(final File fileTmp,
            final FeedbackVoiceResultBo bo) {
		RequestContentResult<FeedbackVoiceResultBo> contentResult = new RequestContentResult<FeedbackVoiceResultBo>();
		super.executeString(new IContentStringRequest() {
			
			@Override
			public Object parseContent(int resultCode, String content)
					throws Exception {
				if (resultCode == 201) {
					// The reply must parse to a JSON object, and isNull skips both a missing and a
					// null source_url, which leaves voiceUrl unset.
					JSONObject jsObj = (JSONObject) new JSONTokener(content)
					.nextValue();
					if (!jsObj.isNull("source_url")) {
						String voiceUrl = jsObj.getString("source_url");
						bo.setVoiceUrl(voiceUrl);
					}
				}
				return bo;
			}
			
			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo info = new RequestInfo();
				String url = Configure.getInstance().getStorageUrl()
				+ voiceUploadPath;
				info.setUrl(url);
				info.setMethod(2);
				String fileName = fileTmp.getName();
				// Any name containing ".amr" anywhere is kept, so "rec" becomes "rec.amr" but
				// "rec.amr.tmp" stays as it is.
				if (!fileName.contains(".amr")) {
					fileName += ".amr";
				}
				info.setFileParam(new FileParam("file", fileTmp, fileName,
						"audio/amr"));
				return info;
			}
		}, contentResult);
		FeedbackResultCode copy = new FeedbackResultCode();
		copy.setStatusCode(contentResult.getResultCode().getCode());
		copy.setError(contentResult.getUnprocessableEntity());
		return copy;
	}
}
