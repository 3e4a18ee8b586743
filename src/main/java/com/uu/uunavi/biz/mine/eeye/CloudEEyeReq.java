/*
 * Builds sync requests for two remote collections, chosen by the type string "eeye" or "eeye_bug".
 * The date constructor prepares a fetch with a section value and syncType 4. The list constructor
 * prepares per-item uploads or deletes, each addressed by appending the item's title to the
 * collection URL. uploadInfo turns one item into JSON, converting integer coordinates back to
 * degrees and distance into time. Any other type string leaves the URL empty.
 */
package com.uu.uunavi.biz.mine.eeye;

import com.uu.uunavi.biz.bo.CloudEEyeInfoBo;
import com.uu.uunavi.biz.bo.CloudResultCode;
import com.uu.uunavi.biz.cloud.CloudDataReq;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudEEyeReq extends CloudDataReq {	
	/**
	 * Field initializers run before the constructor body, so getBaseUrl is called during
	 * construction.
	 */
	public final String eeyeUrl = getBaseUrl() + "/favorites/eeyes";
	public final String eeyeItemUrl = eeyeUrl + "/%s";
    public final String eeyeBugUrl  = getBaseUrl() + "/favorites/eeyebugs";
	public final String eeyeBugItemUrl  = eeyeBugUrl + "/%s";
	
	private String type;
	private String section;
	private ArrayList<CloudEEyeInfoBo> infos;
	

	public CloudEEyeReq(String type,double date){
		this.type = type;
		// Double.toString uses exponent form from 10^7 upward, so a date of 1700000000.0 becomes
		// "1.7E9".
		this.section = String.valueOf(date);
		syncType = 4;		
	}
	
	public CloudEEyeReq(String type,ArrayList<CloudEEyeInfoBo> infos,int method){
		this.type = type;
		this.infos = infos;
		this.syncType = method;
	}
	
	
	@Override
	public final String getDataType() {
		String urlPath = "";
		if(type.equals("eeye")){
			urlPath = eeyeUrl + "?section=" + section + ",";
		}
		else if(type.equals("eeye_bug")){
			urlPath = eeyeBugUrl + "?section=" + section + ",";
		}
		return urlPath;
	}
	
	@Override
	public final String getUrlPath() {
		// Returns the type key itself; the full query URL comes from getDataType.
		return type;
	}
	
	public final CloudResultCode uploadInfo(int index) {
    	String urlPath = "";
    	if(type.equals("eeye")){
			// Needs the list constructor; with the date constructor infos is null, and this call
			// throws outside the try.
			urlPath = String.format(eeyeItemUrl, infos.get(index).getTitle()); 
		}
		else if(type.equals("eeye_bug")){
			urlPath = String.format(eeyeBugItemUrl, infos.get(index).getTitle());
		}
		JSONObject object = null;
		try {
			CloudEEyeInfoBo info = infos.get(index);
			object = new JSONObject();
			object.put("infoid",info.getTitle());
			object.put("name", info.getSummary());
			// Divides by 2560 and 3600; for example, 13824000 becomes 1.5.
			double dLat = info.getLocation().latitude/2560.0/3600.0;
			double dLon = info.getLocation().longitude/2560.0/3600.0;
			object.put("lat",dLat);
			object.put("lon", dLon);
			object.put("dir", info.getHeading());
			object.put("code", info.getType());
			object.put("speed", info.getStatus());
			// For example, a distance of 1500000 is sent as a time of 1500.0.
			double time = info.getDistance()/1000.0;
			object.put("time", time);
		} 
		catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error, the request is still sent, with a null object.
			object = null;
		}
		return sendJsonRequest(urlPath, object);

    }
	
	public final CloudResultCode deleteInfo(int index) {
		String pathHeader = "";
		if(type.equals("eeye")){
			pathHeader = String.format(eeyeItemUrl, infos.get(index).getTitle()); 
		}
		else if(type.equals("eeye_bug")){
			pathHeader = String.format(eeyeBugItemUrl, infos.get(index).getTitle());
		}
		return parseUnprocessableEntity(pathHeader);
	}
	
	public final int getInfoCount() {
    	if (infos == null)
    		return 0;
    	return infos.size();
    }
	
	public final CloudEEyeInfoBo getInfo(int index) {
		CloudEEyeInfoBo info = null;
		try
		{
			// An out-of-range index is printed, and null is returned.
			info = infos.get(index);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}	
	
}
