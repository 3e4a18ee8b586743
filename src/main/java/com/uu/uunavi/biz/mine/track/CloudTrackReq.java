/*
 * Builds and sends the cloud requests for a user's saved tracks: per-track upload and delete
 * against the tracks URL plus a track id, a sync listing whose URL carries a section value, and a
 * raw fetch of a track's stored point file. Uploading has two phases. When a track has no points
 * URL yet, its points are first gzipped and posted to the storage path. The returned source_url is
 * then embedded, together with the points, in the track's JSON. CloudTrackService calls
 * fetchPoints to fill in tracks whose points exist only on the server.
 */
package com.uu.uunavi.biz.mine.track;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.common.network.IContentStringRequest;
import com.uu.common.network.RequestContentResult;
import com.uu.common.network.RequestInfo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.bo.CloudTrackInfoBo;
import com.uu.uunavi.biz.bo.TrackPointBo;
import com.uu.uunavi.biz.cloud.CloudDataReq;
import com.uu.uunavi.config.Configure;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudTrackReq extends CloudDataReq{

	/**
	 * Computed during field initialisation, after super() has run, from the base URL the parent
	 * supplies; trackUrlFormat appends the track id to it.
	 */
	private final String tracksUrl = getBaseUrl() + "/favorites/tracks";
	private final String trackUrlFormat = tracksUrl + "/%s";
	private final String pointsPath = "/storages/track/points";
	
	private final String sourceKey = "source_url";
	
	
	private String section;
	
	private ArrayList<CloudTrackInfoBo> trackInfos;
	
	public CloudTrackReq(){
		super();
	}
	
	/**
	 * Batch form: the position arguments of uploadTrack, deleteTrack and getTrackInfo index into
	 * trackInfos.
	 */
	public CloudTrackReq(ArrayList<CloudTrackInfoBo> trackInfos,int type){
		super();
		this.syncType = type;
		this.trackInfos = trackInfos;
	}
	
	/**
	 * Sync form: the last update time becomes the section value that getDataType puts in the
	 * query.
	 */
	public CloudTrackReq(double lastUpdTime) {
		super();
		this.syncType = 4;
		this.section = String.valueOf(lastUpdTime);
	}
	
	public final CloudResultCode uploadTrack(int position){
		String url = String.format(trackUrlFormat, trackInfos.get(position).getTrackId());
		JSONObject tojsonobj = null;
		try {
			
			// 将APP中的点 转换为json用于服务器传递 start
			final CloudTrackInfoBo trackInfoBo = trackInfos.get(position);
			tojsonobj = new JSONObject();
			JSONArray travel_array = new JSONArray();
			ArrayList<TrackPointBo> travel_points = new ArrayList<TrackPointBo>();
			tojsonobj.put("infoid", trackInfoBo.getTrackId());
			tojsonobj.put("name", trackInfoBo.getTrackNote());
			tojsonobj.put("infotype", "");
			tojsonobj.put("start_time", trackInfoBo.getStartTime());
			tojsonobj.put("travel_time", trackInfoBo.getTravelTime());
			tojsonobj.put("distince", trackInfoBo.getDistance());
			
			String pointUrl = trackInfoBo.getPointsUrl();
			// Points are uploaded separately only when no points URL is known; an existing URL
			// goes straight to building the track JSON.
			if(pointUrl == null || "".equals(pointUrl)) {
				//上传原始点
				RequestContentResult<String> result = new RequestContentResult<String>();
				executeString(new IContentStringRequest(){

					@Override
					public RequestInfo buildRequestInfo() throws Exception {
						RequestInfo r = new RequestInfo();
						r.setUrl(Configure.getInstance().getServerUrl() + pointsPath);
						r.setMethod(2);
						
						JSONArray points = new JSONArray();
						//添加必要参数
						try {
							ArrayList<TrackPointBo> points2 = trackInfoBo.getPoints();
							for(int i = 0; i<points2.size();i++){
								TrackPointBo p = points2.get(i);
								GeoPoint g = p.getPoint();
								
								JSONObject jsonObj = new JSONObject();
								// Reverses the parser's scaling: 367,718,400 / 2560 / 3600 = 39.9
								// degrees.
								double lat = g.latitude / 2560.0 / 3600.0;
								double lon = g.longitude / 2560.0 / 3600.0;
								jsonObj.put("lat", lat);
								jsonObj.put("lon", lon);
								
								points.put(jsonObj);
							}
							// With no points, no stream bytes are set on the request.
							if(points.length() > 0) {
								//压缩数据
								byte[] bytes = points.toString().getBytes();
								ByteArrayOutputStream os = new ByteArrayOutputStream();
								GZIPOutputStream gout = new GZIPOutputStream(os);
								gout.write(bytes);
								// Closing the GZIP stream writes its trailer, so the bytes are
								// taken only after close.
								gout.close();
								r.setStreamBytes(os.toByteArray());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
						
						r.setHeaders(getGzipHeaders());
						return r;
					}

					@Override
					public Object parseContent(int resultCode, String content)
							throws Exception {
						JSONObject jsonObj = new JSONObject(content);
						String source = "";
						if(jsonObj.has(sourceKey) && !jsonObj.isNull(sourceKey)) {
							source = jsonObj.getString(sourceKey);
						}
						return source;
					}}, result);
				// The parsed content is source_url, or empty text when the response lacks that
				// field.
				pointUrl = result.getContent();
			}
			
			//将点信息添加到json中
			if(pointUrl != null && !"".equals(pointUrl)) {
	        	tojsonobj.put("points_url", pointUrl);
	        	ArrayList<TrackPointBo> points2 = trackInfoBo.getPoints();
				for(int i = 0; i<points2.size();i++){
					TrackPointBo p = points2.get(i);
					GeoPoint g = p.getPoint();
					
					JSONObject jsonObj = new JSONObject();
					double lat = g.latitude / 2560.0 / 3600.0;
					double lon = g.longitude / 2560.0 / 3600.0;
					jsonObj.put("lat", lat);
					jsonObj.put("lon", lon);
					
					travel_array.put(jsonObj);
				}
	        	tojsonobj.put("points", travel_array);
			} else {
				tojsonobj = null;
			}
			
			// 将APP中的点 转换为json用于服务器传递 end
			if(tojsonobj == null) {
				return null;
			}
		} catch (JSONException e1) {
			tojsonobj = null;
			e1.printStackTrace();
		}
		return sendJsonRequest(url, tojsonobj);
	}
	
	public final CloudResultCode deleteTrack(int position){
		String url = String.format(trackUrlFormat, trackInfos.get(position).getTrackId());
		// Uses the same per-track URL as uploadTrack; the request itself is handled by the
		// parent's parseUnprocessableEntity.
		return parseUnprocessableEntity(url);
	}

	public final int getCount(){
		// Zero for instances built without a track list.
		return (trackInfos == null) ? 0 : trackInfos.size();
	}
	
	public final CloudTrackInfoBo getTrackInfo(int position){
		CloudTrackInfoBo info = null;
		try {
			// An out-of-range position or a missing list yields null instead of an exception.
			info = trackInfos.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	
	@Override
	public final String getUrlPath() {
		return "track";
	}

	@Override
	public final String getDataType() {
		// For lastUpdTime 1234.5 this gives the tracks URL followed by ?section=1234.5, with the
		// trailing comma.
		return tracksUrl + "?section=" + section + ",";
	}
	
	// 在通用请求头上增加gzip内容类型
	public final ArrayList<Header> getGzipHeaders() {

		ArrayList<Header> headers = super.getHeaders();

		// Marks the body as gzip for the point upload, whereas fetchPoints sends the plain
		// headers.
		headers.add(new BasicHeader("Content-Type", "application/x-gzip"));
		return headers;
	}
	
	public final String fetchPoints(final String url){
		RequestContentResult<String> result = new RequestContentResult<String>();
		executeString(new IContentStringRequest(){

			@Override
			public RequestInfo buildRequestInfo() throws Exception {
				RequestInfo r = new RequestInfo();
				r.setUrl(url);
				r.setMethod(3);
				// CloudTrackReq.this reaches the outer instance's plain headers, not the gzip
				// variant.
				r.setHeaders(CloudTrackReq.this.getHeaders());
				return r;
			}

			@Override
			public Object parseContent(int resultCode, String content)
					throws Exception {
				return content;
			}}, result);
		// Returns the response body as received; loadTrackPoints parses it as a JSON array of
		// lat/lon objects.
		return result.getContent();
	}
}
