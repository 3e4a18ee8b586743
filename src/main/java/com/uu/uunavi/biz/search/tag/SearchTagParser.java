/*
 * Turns a search-tag response into SearchTagInfo objects. parse pulls the string stored under
 * "data", and parseTags reads that string as a JSON array whose objects become top-level tags,
 * each optionally carrying one level of children from its "sub_tag" array. Any parsing failure
 * yields null rather than a partial list, and SearchTagResManager treats null as the cue to fall
 * back to the bundled asset file.
 */
package com.uu.uunavi.biz.search.tag;

import com.uu.common.json.JsonHelper;
import com.uu.uunavi.biz.search.bean.SearchTagInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索标签解析器
 */
public class SearchTagParser {

	/**
	 * All parsing goes through static methods, so an instance holds no state.
	 */
	SearchTagParser() {

	}
	
	/**
	 *解析搜索标签json字符串
	 */
	public static List<SearchTagInfo> parse(String json){
		List<SearchTagInfo> list = null;
		if (json != null) {
			list = parseTags(JsonHelper.getStringFromJson(json, "data", null));
		}
		return list;
	}
	
	private static List<SearchTagInfo> parseTags(String json){
		List<SearchTagInfo> list = null;
		
		// Empty text returns null, the same result as a null input.
		if(json != null && !"".equals(json)){
			try {
				JSONArray root = JsonHelper.parseArray(json);
				int size = root.length();
				list = new ArrayList<SearchTagInfo>(size);
				JSONObject obj = null;
				SearchTagInfo tag = null;
				for(int i = 0; i < size; i++){
					obj = root.getJSONObject(i);
					tag = new SearchTagInfo();
					
					//distance - action, keyword - icon, address - keyword, id - parent_name, category - style, name - name
					tag.setDistance(JsonHelper.optString(obj, "action", null));
					tag.setKeyword(JsonHelper.optString(obj, "icon", null));
					tag.setAddress(JsonHelper.optString(obj, "keyword", null));
					tag.setId(JsonHelper.optString(obj, "parent_name", null));
					tag.setCategory(JsonHelper.optString(obj, "style", null));
					tag.setName(JsonHelper.optString(obj, "name", null));
					list.add(tag);
					
					// Children are read one level deep, and a "sub_tag" inside a child is not
					// looked at. When optJSONArray gives null, setChildren is not called for this
					// tag.
					JSONArray subTags = JsonHelper.optJSONArray(obj, "sub_tag");
					if(subTags != null){
						int len = subTags.length();
						List<SearchTagInfo> children = new ArrayList<SearchTagInfo>(len);
						for(int j = 0; j < len; j++){
							JSONObject childObj = subTags.getJSONObject(j);
							SearchTagInfo child = new SearchTagInfo();
							
							//distance - action, keyword - icon, address - keyword, id - parent_name, category - style, name - name
							child.setDistance(JsonHelper.optString(childObj, "action", null));
							child.setKeyword(JsonHelper.optString(childObj, "icon", null));
							child.setAddress(JsonHelper.optString(childObj, "keyword", null));
							child.setId(JsonHelper.optString(childObj, "parent_name", null));
							child.setCategory(JsonHelper.optString(childObj, "style", null));
							child.setName(JsonHelper.optString(childObj, "name", null));
							
							children.add(child);
						}
						tag.setChildren(children);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// One bad element, such as a non-object entry in either array, discards the tags
				// already built and returns null.
				list = null;
			}
		}
		
		return list;
	}
}
