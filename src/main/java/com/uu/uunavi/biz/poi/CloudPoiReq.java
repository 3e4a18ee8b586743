/*
 * Base for cloud favorite-POI sync requests, extending CloudDataReq. One constructor carries a
 * list of beans with a sync type, and the other carries a timestamp with sync type 4. buildJson
 * turns one bean into the JSON to send, and getCount and getInfoAt give indexed access to the
 * list.
 */
package com.uu.uunavi.biz.poi;

import com.uu.account.RequireManager;
import com.uu.uunavi.biz.cloud.CloudDataReq;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class CloudPoiReq extends CloudDataReq {
    protected ArrayList<CloudPoiInfoBean> infoList;
    protected String value;
    
    /**
     * The list is stored by reference, so later changes to it are seen by this request.
     */
    public CloudPoiReq(ArrayList<CloudPoiInfoBean> infoList, int syncType) {
    	this.syncType = syncType;
    	this.infoList = infoList;    	
    }
    
    /**
     * No list is set in this form, so getCount returns 0 and getInfoAt returns null.
     */
    public CloudPoiReq(double timestamp) {
    	syncType = 4;
    	value = String.valueOf(timestamp);
    }
    
	/**
	 * Converts internal units back to degrees, for example 1073664000 / 2560 / 3600 = 116.5. The
	 * time is sent as a string 1000 times smaller than the stored value.
	 */
	protected static JSONObject buildJson(CloudPoiInfoBean poiBean) {
        JSONObject poiInfo = new JSONObject();

        RequireManager.putIfNotNull("name", poiBean.getName(), poiInfo);
        // 内部坐标单位换算为经纬度（度）
        RequireManager.putIfNotNull("lat", 
                String.valueOf(
                        poiBean.getLocation().latitude / 2560.0 / 3600.0), 
                        poiInfo);     
        RequireManager.putIfNotNull("lon", 
                String.valueOf(
                        poiBean.getLocation().longitude / 2560.0 / 3600.0), 
                        poiInfo);
        RequireManager.putIfNotNull("address", poiBean.getAddress(), poiInfo);
        RequireManager.putIfNotNull("phone", poiBean.getPhone(), poiInfo);
        RequireManager.putIfNotNull("appraise", poiBean.getAppraise(), poiInfo);
        RequireManager.putIfNotNull("infoid", poiBean.getInfoId(), poiInfo);
        RequireManager.putIfNotNull("time", Double.toString(poiBean.getTime() / 1000), poiInfo);
        return poiInfo;
    }
	
    public final int getCount() {
        return infoList == null ? 0 : infoList.size();
    }

    /**
     * Logs the exception and returns null, instead of throwing, when the index is out of range or
     * the list is null.
     */
    public final CloudPoiInfoBean getInfoAt(int index) {
        CloudPoiInfoBean ret = null;
        try {
            ret = infoList.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
}
