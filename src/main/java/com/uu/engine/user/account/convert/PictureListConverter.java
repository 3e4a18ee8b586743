/*
 * Writes each picture with JsonSerializer into one JSONArray and returns the array's text; a
 * picture that throws JSONException is printed and left out, so the array can be shorter than the
 * list.
 */
package com.uu.engine.user.account.convert;

import com.uu.json.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * 相册图片列表与本地存储的JSON数组文本之间的转换
 */
public class PictureListConverter {

	/** 把图片列表写成JSON数组文本；写不出的图片被跳过 */
	public static String convert(List pictures) {
		JSONArray array = new JSONArray();
		for (Object picture : pictures) {
			try {
				array.put(JsonSerializer.write(picture));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array.toString();
	}
}
