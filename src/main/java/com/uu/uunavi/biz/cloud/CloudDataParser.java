/*
 * Turns the JSON body of a cloud sync response into a CloudUpdataDataResultBo. parse reads the
 * text as one JSON object and fills three parts from it: the parsed items from parseItems, the
 * deleted ids from parseDeleted, and the version from the "timestamp" field. parseItems maps the
 * data type to the name of its JSON array. It builds one result per array element, tags it with
 * the element's "infoid", and hands the element to that type's parser. Errors while reading items
 * reach the caller, but errors in the deleted list are only printed.
 */
package com.uu.uunavi.biz.cloud;

import com.uu.uunavi.biz.bo.CloudDataResultBo;
import com.uu.uunavi.biz.bo.CloudEEyeResultBo;
import com.uu.uunavi.biz.bo.CloudPoiResultBo;
import com.uu.uunavi.biz.bo.CloudTrackResultBo;
import com.uu.uunavi.biz.bo.CloudUpdataDataResultBo;
import com.uu.uunavi.biz.bo.CloudVehicleResultBo;
import com.uu.uunavi.biz.mine.UserBaseParser;
import com.uu.uunavi.biz.mine.eeye.CloudEEyeParser;
import com.uu.uunavi.biz.mine.track.CloudTrackParser;
import com.uu.uunavi.biz.mine.vehicle.CloudVehicleParser;
import com.uu.uunavi.biz.poi.CloudPoiParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CloudDataParser {
	
	/**
	 * 解析所有数据
	 */
	public static CloudUpdataDataResultBo parse(String type, String dataContent) throws Exception{
		CloudUpdataDataResultBo resultBo = new CloudUpdataDataResultBo();
		// nextValue yields a JSONObject only when the text is a "{...}" object. An array or a bare
		// value makes the cast throw, and that exception, like any JSONException, leaves parse.
		JSONObject jObject = (JSONObject) new JSONTokener(dataContent).nextValue();
		resultBo.setResults(parseItems(type, jObject)); 
		// This step never throws. If the "deleted" array is missing, the result gets an empty
		// list.
		resultBo.setFailedIds(parseDeleted(jObject));
		resultBo.setVersion(UserBaseParser.getDouble("timestamp", jObject));
		return resultBo;
	}
	
	/**
	 * 解析返回的内容中的每条data数据
	 * @param type:数据类型
	 * @param jObject 每个数据类型的json
	 */
	private static List<CloudDataResultBo> parseItems(String type,JSONObject jObject) throws Exception{
		List<CloudDataResultBo> list = new ArrayList<CloudDataResultBo>();
		// A null type skips all parsing and gives an empty list.
		if (type != null) {
			// Maps each type to its array key, e.g. "eeye_bug" to "eeyebugs". An unknown type
			// leaves the key empty, and the method returns an empty list without touching jObject.
			String startTag="";
			if("marker".equals(type)){
				startTag = "markers";
			}else if("dest".equals(type)){
				startTag = "dests";
			}else if("eeye_bug".equals(type)){
				startTag = "eeyebugs";
			}else if("eeye".equals(type)){
				startTag = "eeyes";
			}else if("track".equals(type)){
			    startTag = "tracks";
			}
			else if("car".equals(type)){
				startTag = "cars";
			}
			if(!"".equals(startTag)){
				// getJSONArray throws if the key is absent or is not an array. Unlike the deleted
				// list, this error leaves parse and no partial result is returned.
				JSONArray jsonarr = jObject.getJSONArray(startTag);
				int len = jsonarr.length();
				JSONObject o;
				for(int i=0;i<len;i++){
					o = jsonarr.getJSONObject(i);
					if("marker".equals(type)){
						CloudPoiResultBo.MarkerResult markResult = CloudDataResultBo.newMarkerResult();
						markResult.setDataTag(UserBaseParser.getString(// InfoId
										"infoid", o));
						CloudPoiParser.fillResult(markResult, o);
						list.add(markResult);
					}else if("dest".equals(type)){
						CloudPoiResultBo.DestResult destResult = CloudDataResultBo.newDestResult();
						destResult.setDataTag(UserBaseParser.getString(// InfoId
										"infoid", o));
						CloudPoiParser.fillResult(destResult, o);
						list.add(destResult);
					}else if("eeye_bug".equals(type)){
						// "eeye_bug" and "eeye" items share the same result type and parser. They
						// differ only in which array they were read from.
						CloudEEyeResultBo eeyeBugResult = CloudDataResultBo.newEEyeResult();
						eeyeBugResult.setDataTag(UserBaseParser.getString(// InfoId
										"infoid", o));
						CloudEEyeParser.parseEEyeResult(eeyeBugResult, o);
						list.add(eeyeBugResult);
					}else if("eeye".equals(type)){
						CloudEEyeResultBo eeyeResult = CloudDataResultBo.newEEyeResult();
						eeyeResult.setDataTag(UserBaseParser.getString(// InfoId
										"infoid", o));
						CloudEEyeParser.parseEEyeResult(eeyeResult, o);
						list.add(eeyeResult);
					}else if("track".equals(type)){
					    CloudTrackResultBo.MyTrackResult trackResult = CloudDataResultBo.newMyTrackResult();
					    trackResult.setDataTag(UserBaseParser.getString("infoid", o));
					    CloudTrackParser.fillTrackResult(trackResult, o);
					    list.add(trackResult);
					}
					else if("car".equals(type)){
						CloudVehicleResultBo vehicleResult = CloudDataResultBo.newVehicleResult();
						vehicleResult.setDataTag(UserBaseParser.getString(// InfoId
										"infoid", o));
						CloudVehicleParser.parseResult(vehicleResult, o);
						list.add(vehicleResult);
					}
				}
			}
		}
		return list;
	}
	
	// 解析已删除的数据 
	private static List<String> parseDeleted(JSONObject jObject){
		// Each id is read in array order. An exception is caught outside the loop, so ids read
		// before a bad element are kept and the ones after it are dropped.
		List<String> deletedIdList = new ArrayList<String>();
		JSONArray deletedJson;
		try {
			deletedJson = jObject.getJSONArray("deleted");
			int len = deletedJson.length();
			for (int i = 0; i < len; i++) {
				String tem_delete = deletedJson.getString(i);
				if (tem_delete != null) {
					deletedIdList.add(tem_delete);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deletedIdList;
	}
	
	

}
