/*
 * Persists user settings as one JSON object, {"android":{key:value,...}}, in an encrypted file
 * under the app path's config directory, read and written through FileUtil. The decrypted text
 * lives in a static cache that each get or put method parses, edits and writes back whole. If that
 * text can't be parsed, the four get/put methods reset the file to an empty android object and
 * refill it with initDefaults. getInt and both put methods then retry the call. The user location
 * is saved as a JSON string under user_loc_info through putString and getString.
 */
package com.uu.uunavi.biz.mine.setting;

import com.uu.common.geometry.bean.GeoPoint;
import com.uu.uunavi.config.FileConfig;
import com.uu.uunavi.config.SystemCharactersConfig;
import com.uu.uunavi.util.FileUtil;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用户设置类
 * 
 */
public class UserSettingManager {

	/**
	 * Decrypted settings text, read from the file only on first access and replaced after every
	 * write.
	 */
	private static String cache;

	/**
	 * 获得用户当前位置位置
	 * 
	 * @return
	 */
	public static GeoPoint getUserLocation() {

		GeoPoint mapPoint = null;
		String pointInfo = getString("user_loc_info");
		// getString returns "" for a missing key, so with no saved location the method returns
		// null.
		if ("".equals(pointInfo)) {
		} else {
			try {
				JSONTokener jSONTokener = new JSONTokener(pointInfo);
				// A value that isn't a JSON object makes the cast throw; the exception is printed
				// and null is returned.
				JSONObject jSONObject = (JSONObject) jSONTokener.nextValue();
				if (jSONObject == null) {
				} else {

					// The point is created before the coordinates are read, so a missing longitude
					// or latitude returns a (0,0) or partly filled point, not null.
					mapPoint = new GeoPoint(0, 0);
					mapPoint.longitude = jSONObject.getInt("longitude");
					mapPoint.latitude = jSONObject.getInt("latitude");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mapPoint;
	}

	/**
	 * 保存用户当前位置信息
	 * 
	 * @param mapPoint
	 */
	public static void saveUserLocation(GeoPoint mapPoint) {

		// A null point is ignored, leaving any earlier saved location in place.
		if (mapPoint != null) {

			JSONObject jSONobject = new JSONObject();

			try {
				jSONobject.put("longitude", mapPoint.longitude);
				jSONobject.put("latitude", mapPoint.latitude);

			} catch (Exception e) {
				e.printStackTrace();
			}
			// The coordinates are stored as JSON text inside a string value, which getUserLocation
			// parses again.
			putString("user_loc_info", jSONobject.toString());
		}
	}

	/**
	 * Creates appPath/config and an empty user_setting file when they are absent. Errors are only
	 * printed.
	 */
	private static File getSettingFile() {
		File file = null;
		try {
			File dir = new File(FileConfig.appPath + SystemCharactersConfig.separator + "config");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			file = new File(dir, "user_setting");
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * The cache is updated before the encrypted write, so later reads see the new value even if
	 * the write fails.
	 */
	public static synchronized void putInt(String key, int value) {
		File file = new File(getSettingFile().getPath());
		if (cache == null) {
			cache = FileUtil.readDecryptedFile(file);
		}
		try {
			JSONObject dataObj = new JSONObject(cache);
			JSONObject adrObj = dataObj.getJSONObject("android");
			adrObj.put(key, value);
			cache = dataObj.toString();
			FileUtil.writeEncryptedFile(file, dataObj.toString());
		} catch (Exception e) {
			// Reached when the cache isn't JSON or has no "android" object. Every stored setting
			// is discarded. org.json accepts the single quotes here.
			cache = "{'android':{}}";
			FileUtil.writeEncryptedFile(file, cache);
			try {
				// Reads the new file back and parses it. If that throws, the retry is skipped and
				// the error only printed, so a file that can't round-trip does not recurse
				// forever.
				new JSONObject(FileUtil.readDecryptedFile(file));
				// initDefaults now sees -1 for every key and writes each default. The fresh cache
				// parses, so the retry takes the normal path: putInt("map_color", 2) on a damaged
				// file ends with all defaults plus map_color 2.
				initDefaults();
				putInt(key, value);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public static synchronized void putString(String key, String value) {
		File file = new File(getSettingFile().getPath());
		if (cache == null) {
			cache = FileUtil.readDecryptedFile(file);
		}
		try {
			JSONObject dataObj = new JSONObject(cache);
			JSONObject adrObj = dataObj.getJSONObject("android");
			adrObj.put(key, value);
			cache = dataObj.toString();
			FileUtil.writeEncryptedFile(file, dataObj.toString());
		} catch (Exception e) {
			// Same recovery as putInt.
			cache = "{'android':{}}";
			FileUtil.writeEncryptedFile(file, cache);
			try {
				new JSONObject(FileUtil.readDecryptedFile(file));
				initDefaults();
				putString(key, value);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	public static int getInt(String key) {
		// -1 is the not-set marker that initDefaults tests for, so a stored -1 also counts as
		// missing.
		int value = -1;
		File file = new File(getSettingFile().getPath());
		if (cache == null) {
			cache = FileUtil.readDecryptedFile(file);
		}
		try {
			JSONObject dataObj = new JSONObject(cache);
			JSONObject adrObj = dataObj.getJSONObject("android");
			if (adrObj.has(key)) {
				value = adrObj.getInt(key);
			}
		} catch (Exception e) {
			cache = "{'android':{}}";
			FileUtil.writeEncryptedFile(file, cache);
			try {
				new JSONObject(FileUtil.readDecryptedFile(file));
				initDefaults();
				value = getInt(key);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}

	public static String getString(String key) {
		// "" means the key is absent.
		String value = "";
		File file = new File(getSettingFile().getPath());
		if (cache == null) {
			cache = FileUtil.readDecryptedFile(file);
		}
		try {
			JSONObject dataObj = new JSONObject(cache);
			JSONObject adrObj = dataObj.getJSONObject("android");
			if (adrObj.has(key)) {
				value = adrObj.getString(key);
			}
		} catch (Exception e) {
			cache = "{'android':{}}";
			FileUtil.writeEncryptedFile(file, cache);
			try {
				new JSONObject(FileUtil.readDecryptedFile(file));
				// Unlike getInt there is no retry, so this call returns "" even for a key
				// initDefaults just wrote.
				initDefaults();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}

	public static class SimpleSetting {

		private static boolean loaded = false;
		private static boolean pending = false;
		private static boolean enabled = false;

		public static void enable() {
			enabled = true;
		}
	}

	/**
	 * Writes a default only for keys whose getInt is -1, so repeated runs never overwrite values
	 * already stored. Each check and each write goes through the file.
	 */
	public static void initDefaults() {

		/**
		 * 网络连接提示 0=>不显示，可继续 1=>显示，可继续
		 */
		if (getInt("network_show") == -1) {
			putInt("network_show", 1);
		}

		if (getInt("media_volume_show") == -1) {
			putInt("media_volume_show", 1);
		}

		/**
		 * 保持前台 0=>不保持 1=>保持
		 */
		if (getInt("screen_switch") == -1) {
			putInt("screen_switch", 0);
		}

		/**
		 * 地图样式 0=>自动 1=>日间 2=>夜间
		 */
		if (getInt("map_color") == -1) {
			putInt("map_color", 0);
		}

		/**
		 * 跟踪节点 0=>不启用 1=>启用
		 */
		if (getInt("track_node") == -1) {
			putInt("track_node", 0);
		}

		/**
		 * 标记符号 0=>不更新 1=>更新
		 */
		if (getInt("mark_point") == -1) {
			putInt("mark_point", 1);
		}

		/**
		 * 周边电子眼 0=>不启用 1=>启用
		 */
		if (getInt("around_eeye") == -1) {
			putInt("around_eeye", 0);
		}

		/**
		 * 周边加油站 0=>不启用 1=>启用
		 */
		if (getInt("around_gas") == -1) {
			putInt("around_gas", 0);
		}

		/**
		 * 历史目的地 0=>不启用 1=>启用
		 */
		if (getInt("histroy_dest") == -1) {
			putInt("histroy_dest", 0);
		}

		/**
		 * 路线静音 0=>不静音 1=>静音
		 */
		if (getInt("media_volume") == -1) {
			putInt("media_volume", 0);
		}

		/**
		 * 多路线 0=>不启用 1=>启用
		 */
		if (getInt("drive_calc") == -1) {
			putInt("drive_calc", 1);
		}

		/**
		 * 速度看板 0=>不显示 1=>显示
		 */
		if (getInt("speed_board_show") == -1) {
			putInt("speed_board_show", 1);
		}

		/**
		 * 目的地停车场推荐 0=>不启用 1=>启用
		 */
		if (getInt("destation_park_recommend") == -1) {
			putInt("destation_park_recommend", 1);
		}

		/**
		 * 电子眼播放红绿灯 0=>不启用 1=>启用
		 */
		if (getInt("traffic_light_eeye") == -1) {
			putInt("traffic_light_eeye", 0);
		}

		/**
		 * 超速提醒 0=>不启用 1=>启用
		 */
		if (getInt("over_speed") == -1) {
			putInt("over_speed", 0);
		}

		/**
		 * 高速公路限速 120
		 */
		if (getInt("express_road_speed") == -1) {
			putInt("express_road_speed", 120);
		}
		/**
		 * 国家及各省道路限速 80
		 */
		if (getInt("nation_and_province_road_speed") == -1) {
			putInt("nation_and_province_road_speed", 80);
		}
		/**
		 * 市内限速 80
		 */
		if (getInt("city_road_speed") == -1) {
			putInt("city_road_speed", 80);
		}
		/**
		 * 其他道路限速 60
		 */
		if (getInt("other_road_speed") == -1) {
			putInt("other_road_speed", 60);
		}
	}

	/**
	 * Runs when verCode is anything but 2, including absent (-1). Because initDefaults skips keys
	 * already set, existing choices survive.
	 */
	public static void upgradeDefaults() {
		if (UserSettingManager.getInt("verCode") != 2) {
			initDefaults();
		}
	}
}
