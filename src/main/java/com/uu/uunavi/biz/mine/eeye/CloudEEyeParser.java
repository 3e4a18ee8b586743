/*
 * Copies one camera record from JSON into a CloudEEyeResultBo through generic setters: infotype to
 * data id, dir to zoom, code to count, speed to rank, and time multiplied by 1000 to bearing.
 */
package com.uu.uunavi.biz.mine.eeye;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.biz.bo.CloudEEyeResultBo;
import com.uu.uunavi.biz.mine.UserBaseParser;

import org.json.JSONObject;

public class CloudEEyeParser {
	
	static public void parseEEyeResult(CloudEEyeResultBo result,JSONObject object){
		result.setDataId(UserBaseParser.getString("infotype", object));
	    result.setDataName(UserBaseParser.getString("name", object));
	    
	    float dir = (float)UserBaseParser.getInt("dir", object);
	    result.setZoom(dir);  
	    int eeyeType =  UserBaseParser.getInt("code", object);
	    result.setCount(eeyeType);
	    int speed = UserBaseParser.getInt("speed", object);
	    result.setRank(speed);
	    double dTimeStamp = UserBaseParser.getDouble("time", object);
	    result.setBearing(dTimeStamp*1000.0);
	    double d_lon = UserBaseParser.getDouble("lon", object);
	    // Degrees times 2560*3600, truncated by the int cast; 1.5 becomes 13824000, the inverse of
	    // the conversion in CloudEEyeReq.uploadInfo.
	    int lon = (int)(d_lon*2560.0*3600.0);	 
	    double d_lat = UserBaseParser.getDouble("lat", object);
	    int lat = (int)(d_lat*2560.0*3600.0);   
	    
	    GeoPoint point = new GeoPoint(lat,lon);
	    
	   
	    result.setLocation(point);
	}

}
