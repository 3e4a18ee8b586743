/*
 * Loads the region list used for violation search into SrchViolationInfoProvider.items from a JSON
 * file under the violation data path. loadAddressInfo reads that file, first seeding it from the
 * bundled asset when it is absent, and then parses it. applyPendingUpdate parses a downloaded temp
 * file and lets AddrInfoUpdater promote or discard it. AddrInfoUpdater.addressDataValid gates
 * loading: a successful load clears it, and a successful server download sets it again. Failures
 * are printed and reported as false or null rather than thrown.
 */
package com.uu.uunavi.biz.area;

import android.app.Activity;

import com.uu.common.json.JsonHelper;
import com.uu.common.util.CopyFile;
import com.uu.common.util.DenotationUtil;
import com.uu.common.util.ExStorageFileConfig;
import com.uu.uunavi.biz.bo.SearchViolationBO;
import com.uu.uunavi.config.FileConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import uu.com.area.AreaComponent;

/**
 * @description 查询区域信息的类
 */
public class AddrInfoProvider {

	private AddrInfoProvider() {
	}

	/**
	 * True for exactly six fixed area codes and false for any other value.
	 */
	public static boolean isMunicipality(int type) {
		return type == 110000 || type == 120000 || type == 310000
				|| type == 810000 || type == 820000 || type == 500000;
	}

	public static boolean loadAddressInfo(Activity activity) {
		boolean loaded = false;
		if (AddrInfoUpdater.addressDataValid) {
			String dataPath = FileConfig.getViolationPath() + "address_data";
			byte[] jsonData = readAddressData(dataPath, activity);
			if (jsonData != null && jsonData.length != 0) {
				try {
					loaded = parseAddressJson(new String(jsonData, "UTF-8"));
					// A file that reads but does not parse is deleted and the load retried, so the
					// next read finds no file and seeds a fresh copy from the bundled asset.
					if (!loaded) {
						new File(dataPath).delete();
						loaded = loadAddressInfo(activity);
					} else {
						// Clearing the flag makes later calls skip reloading until a server
						// refresh sets it again.
						AddrInfoUpdater.addressDataValid = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return loaded;
	}

	public static boolean applyPendingUpdate() {
		byte[] bFromServer = AddrInfoUpdater.readPendingFile();

		boolean applied = false;
		if (bFromServer != null && bFromServer.length > 0) {
			try {
				applied = parseAddressJson(new String(bFromServer, "UTF-8"));
				// Called with the parse result: the temp file replaces the data file only when it
				// parsed, and is deleted either way.
				AddrInfoUpdater.commitPending(applied);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return applied;
	}

	private static byte[] readAddressData(String dataPath, Activity activity) {
		File addressDataFile = new File(dataPath);

		if (addressDataFile.exists()
				&& addressDataFile.canRead()) {
			// The buffer is one byte longer than the file and is filled by a single read, so its
			// last byte stays zero.
			byte[] cache = new byte[((int) addressDataFile.length()) + 1];
			FileInputStream input = null;
			try {
				input = new FileInputStream(addressDataFile);
				input.read(cache);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != input) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return cache;
		} else {

			InputStream input = null;
			try {
				input = ExStorageFileConfig.openVersionAsset(activity);
				byte[] data = new byte[input.available()];
				input.read(data);

				String string = new String(data);
				JSONObject jsonObject = new JSONObject(string);
				JSONObject androidJsonObject = jsonObject
						.getJSONObject("android");
				JSONObject codeJsonObject;
				String codeObj = CopyFile.readDecodedFileText(ExStorageFileConfig.getDataCodeFile());
				// A missing or empty code file is replaced by a skeleton with an empty android
				// object, so the getJSONObject call below has a target.
				if (codeObj == null || codeObj.trim().equals("{}")) {
					codeObj = "{'android':{}}";
					CopyFile.writeFileText(ExStorageFileConfig.getDataCodeFile(), codeObj);
				}
				codeJsonObject = new JSONObject(codeObj);
				JSONObject codeAndoridJsonObj = codeJsonObject.getJSONObject("android");
				// Copies the android.violation number from the version asset into the code file's
				// android object.
				codeAndoridJsonObj.put("violation", androidJsonObject.getInt("violation"));
				InputStream preInstalledAddressFile;
				preInstalledAddressFile = activity.getAssets().open(
						"swap" + DenotationUtil.slash + "violation_data");
				CopyFile.copyStreamToFile(preInstalledAddressFile, new File(
						FileConfig.getViolationPath() + "address_data"));
				String content = codeJsonObject.toString();
				content = CopyFile.writeFileText(ExStorageFileConfig.getDataCodeFile(), content) ? content
						: null;
				// If the code file cannot be written, the copied data is not read and null is
				// returned, so loadAddressInfo reports false.
				if (null == content) {
					return null;
				}
				// Reads again now that the asset copy exists, which takes the file branch above.
				return readAddressData(dataPath, activity);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}
	}

	/**
	 * Replaces the shared items list only when the whole array parses, so an empty array or an
	 * error partway through returns false and keeps the old data.
	 */
	private synchronized static boolean parseAddressJson(String string) {
		boolean parsed = false;
		try {
			JSONTokener jsontokener = new JSONTokener(string);
			JSONArray jsonArray = (JSONArray) jsontokener.nextValue();
			if (jsonArray.length() > 0) {
				List<SearchViolationBO> parsedItems = new ArrayList<SearchViolationBO>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject ob = jsonArray.getJSONObject(i);
					SearchViolationBO provinceBO = new SearchViolationBO();
					// admin_code goes through Integer.valueOf and back, so "0320100" becomes
					// "320100"; a missing or non-numeric code throws and fails the whole parse,
					// keeping the old items.
					provinceBO.setCode(String.valueOf(Integer.valueOf(JsonHelper.optString(ob, "admin_code",
							"")).intValue()));
					provinceBO.vioChecked = JsonHelper.optBoolean(ob,
							"violation", false);
					provinceBO.setAlias(JsonHelper.optString(ob, "pinyin", ""));
					provinceBO.setName(JsonHelper.optString(ob, "name", ""));

					if (ob.has("cities")) {
						JSONArray cities = ob.getJSONArray("cities");
						SearchViolationBO cityBO;

						int citiesLength = cities.length();
						List<AreaComponent> areaCom = new ArrayList<AreaComponent>();
						for (int j = 0; j < citiesLength; j++) {
							JSONObject city = cities.getJSONObject(j);
							cityBO = new SearchViolationBO();
							cityBO.setCode(String.valueOf(Integer.valueOf(JsonHelper.optString(city,
									"admin_code", "")).intValue()));
							cityBO.vioChecked = JsonHelper.optBoolean(city,
									"violation", false);
							cityBO.setAlias(JsonHelper.optString(city,
									"pinyin", ""));
							cityBO.setName(JsonHelper.optString(city, "name", ""));
							areaCom.add(cityBO);
						}
						// Cities are stored as the province's children in array order.
						provinceBO.setChildren(areaCom);
					}
					
					parsedItems.add(provinceBO);
				}
				// Runs under the class lock, so two parses cannot interleave their clear and
				// addAll.
				SrchViolationInfoProvider.items.clear();
				SrchViolationInfoProvider.items.addAll(parsedItems);
				parsed = true;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return parsed;
	}
}
