/*
 * Manages the private tip_message file, whose expected content is an android object holding
 * verCode 1 and empty update and recommendation objects. readTipMessage returns the stored text
 * when its verCode matches and otherwise rebuilds that default. resetTipMessage rewrites the
 * default unconditionally, and DataUpdateManager calls it after JSON errors.
 */
package com.uu.uunavi.biz.mine.update;

import android.content.Context;

import com.uu.common.util.CopyFile;
import com.uu.uunavi.ui.NormandyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件更新和推荐相关的json文件管理基类
 * 
 */
public class SoftUpdateAndRecomendFile {
	/**
	 * 获取更新和推荐相关的json文件内容，版本不符或读取失败时重新生成。
	 * 
	 * @return 文件内容，重新生成时为新生成的内容
	 */
	public final String readTipMessage() {
		String msg = null;
		JSONObject jsObject = null;
		try {
			msg = CopyFile.readPrivateFile(context, "tip_message");
			jsObject = new JSONObject(msg);
			jsObject = jsObject.getJSONObject("android");

			// A mismatch, a missing verCode, an unreadable file or invalid JSON all lead to the
			// same default content being written and returned.
			if (SoftUpdateAndRecomendFile.verCode != jsObject.getInt("verCode")) {
				JSONObject json = new JSONObject("{'android':{}}");
				JSONObject androidJson = json.getJSONObject("android");
				androidJson.put("verCode", SoftUpdateAndRecomendFile.verCode);
				androidJson.put("update", new JSONObject());
				androidJson.put("recommendation", new JSONObject());
				CopyFile.writePrivateFile(context, "tip_message",
						json.toString());
				msg = json.toString();
			}
		} catch (Exception exception) {
			try {
				JSONObject json = new JSONObject("{'android':{}}");
				JSONObject androidJson = (JSONObject) json.get("android");
				androidJson.put("verCode", SoftUpdateAndRecomendFile.verCode);
				androidJson.put("update", new JSONObject());
				androidJson.put("recommendation", new JSONObject());
				CopyFile.writePrivateFile(context, "tip_message",
						json.toString());
				msg = json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Null is returned only if building the default JSON itself fails.
		return msg;
	}

	/**
	 * 重置tip_message文件为初始状态
	 * 
	 * @return 是否成功
	 */
	public final boolean resetTipMessage() {
		boolean result = true;
		try {
			JSONObject json = new JSONObject("{'android':{}}");
			JSONObject androidJson = json.getJSONObject("android");
			androidJson.put("verCode", SoftUpdateAndRecomendFile.verCode);
			androidJson.put("update", new JSONObject());
			androidJson.put("recommendation", new JSONObject());
			CopyFile.writePrivateFile(context, "tip_message", json.toString());
		} catch (Exception exception) {
			exception.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * json文件的版本号，与文件中记录的不一致时将重新生成文件
	 */
	private final static int verCode = 1;

	/**
	 * 用于私有模式文件操作的环境
	 */
	private Context context;

	/**
	 * The application context is captured once here, so an instance keeps the appContext value
	 * from the time it was constructed.
	 */
	public SoftUpdateAndRecomendFile() {
		context = NormandyApplication.appContext;
	}



}
