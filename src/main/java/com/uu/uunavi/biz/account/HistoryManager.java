/*
 * Keeps recent inputs in an encoded JSON file of the form
 * {"android":{"verCode":1,"userHistory":[{"input","time"}]}} and passes categorized session saves
 * and clears to a shared SearchHistory. addHistoryAt merges one input into the file and
 * loadHistory reads the entries back sorted. Both call resetHistory when an exception is thrown,
 * which empties the file. Category 2 saves and clears also go to HistoryApi when syncing is on.
 */
package com.uu.uunavi.biz.account;

import android.content.Context;

import com.uu.uunavi.base.BaseApplication;
import com.uu.uunavi.biz.history.HistoryApi;
import com.uu.uunavi.biz.model.RankedItem;
import com.uu.uunavi.biz.model.RankedItemList;
import com.uu.uunavi.biz.model.UserProfile;
import com.uu.uunavi.util.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryManager {

	private static Context context = BaseApplication.appContext;
	private static SearchHistory store = new SearchHistory();

	public static void addHistory(String inputString) {
		// Stamps the entry with the current epoch milliseconds as a decimal string, which
		// addHistoryAt later compares through Long.valueOf.
		addHistoryAt(inputString, "" + System.currentTimeMillis());
	}

	public static void addHistoryAt(String input, String time) {
		try {
			List<RankedItem> history = new ArrayList<RankedItem>();
			File f = FileUtils.getAccountHistoryFile();
			String plainText = FileUtils.readDecodedFile(f);
			JSONArray array = new JSONArray();
			// When the read returns null, an empty history is written first and the file is read
			// again.
			if (plainText == null) {
				resetHistory();
				plainText = FileUtils.readDecodedFile(f);
			}
			JSONObject jsonObj = new JSONObject(plainText);
			JSONObject abc = jsonObj.getJSONObject("android");
			int version = 1;
			array = abc.getJSONArray("userHistory");
			boolean exists = false;
			for (int i = 0; i < array.length(); i++) {
				RankedItem item = new RankedItem();
				JSONObject iterator1 = array.getJSONObject(i);
				item.setName(iterator1.getString("input"));
				item.setScore(iterator1.getString("time"));
				// A repeated input keeps its single entry, and only that entry's time moves to the
				// new value.
				if (input.equals(iterator1.getString("input"))) {
					item.setScore(time);
					exists = true;
				}
				history.add(item);

			}
			Collections.sort(history);
			if (exists != true) {
				RankedItem item = new RankedItem();
				item.setName(input);
				item.setScore(time);
				// With five or more stored entries, the new item replaces the last element of the
				// sorted list only if its time is numerically larger, so the count stays fixed.
				// For example, if that element's time is 500, time 600 replaces it and time 400 is
				// dropped. With fewer entries the new item goes in at index 0.
				if (array.length() >= 5) {
					if (Long.valueOf(item.getScore()) > Long
							.valueOf(history.get(history.size() - 1).getScore())) {
						history.set(history.size() - 1, item);
					}
				} else {
					history.add(0, item);
				}
			}
			// put(i, ...) overwrites the existing slots in order, and the list is at least as long
			// as the array, so no old entry is left behind.
			for (int i = 0; i < history.size(); i++) {
				RankedItem iterator2 = history.get(i);
				array.put(
						i,
						new JSONObject().put("input", iterator2.getName())
								.put("time", iterator2.getScore()));
			}

			abc.put("userHistory", array);
			abc.put("verCode", version);
			FileUtils.writeEncodedFile(f, jsonObj.toString());
		} catch (Exception e){
			resetHistory();
		}
		
	}

	/**
	 * When readDecodedFile returns null, the list is returned as constructed. Otherwise entries
	 * are sorted and passed to truncateArray with 3, and a parse failure resets the file.
	 */
	public static RankedItemList loadHistory() {
		RankedItemList list = new RankedItemList();
		File f = FileUtils.getAccountHistoryFile();
		String plainText = FileUtils.readDecodedFile(f);
		if (plainText != null) {
			try {
				JSONObject jsonObj = new JSONObject(plainText);
				JSONObject abc = jsonObj.getJSONObject("android");
				JSONArray array = abc.getJSONArray("userHistory");
				RankedItem[] history = new RankedItem[array.length()];
				for (int i = 0; i < history.length; i++) {
					history[i] = new RankedItem();
					history[i].setName(array.getJSONObject(i)
							.getString("input"));
					history[i]
							.setScore(array.getJSONObject(i).getString("time"));
				}
				Arrays.sort(history);
				list.setItems(store.truncateArray(history, 3));
				// Set to the full stored count, not the truncated length.
				list.setSelectedIndex(array.length());
			} catch (Exception e){
				resetHistory();
			}
		}
		return list;
	}

	/**
	 * Whether or not the old file parses, it is replaced by an empty userHistory with verCode 1. A
	 * failure of the fallback write is only printed.
	 */
	public static void resetHistory() {
		try {
			File f = FileUtils.getAccountHistoryFile();
			String plainText = FileUtils.readDecodedFile(f);
			JSONObject jsonObj = new JSONObject(plainText);
			JSONObject abc = jsonObj.getJSONObject("android");
			int version = abc.getInt("verCode");
			JSONArray array = abc.getJSONArray("userHistory");
			JSONObject newJson = new JSONObject("{'android':{}}");
			JSONObject newObj = newJson.getJSONObject("android");
			newObj.put("verCode", 1);
			newObj.put("userHistory", new JSONArray());
			FileUtils.writeEncodedFile(FileUtils.getAccountHistoryFile(),
					newJson.toString());
		} catch (Exception e) {
			try {
				JSONObject newJson = new JSONObject("{'android':{}}");
				JSONObject newObj = newJson.getJSONObject("android");
				newObj.put("verCode", 1);
				newObj.put("userHistory", new JSONArray());
				FileUtils.writeEncodedFile(FileUtils.getAccountHistoryFile(),
						newJson.toString());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public static boolean saveSession(int category, String command) {
		return saveSessionAndSync(category, command, true);
	}

	/**
	 * Returns the local save result alone. HistoryApi.upload runs only after a successful save
	 * with andSync true and category 2.
	 */
	public static boolean saveSessionAndSync(int category, String command,
			boolean andSync) {
		boolean result = store.saveHistory(category, command);
		if (result && andSync
				&& category == 2) {
			UserProfile stash = new UserProfile();
			stash.setName(command);
			HistoryApi api = new HistoryApi();
			api.upload(stash);
		}
		return result;
	}

	public static boolean clearSessionAndSync(int category, String id,
			boolean andSync) {
		boolean result = store.removeHistory(category);
		if (result && andSync
				&& category == 2) {
			HistoryApi api = new HistoryApi();
			api.delete(id);
		}
		return result;
	}

	/**
	 * Syncs with an empty id, so for category 2 HistoryApi.delete receives an empty string.
	 */
	public static boolean clearSession(int category) {
		return clearSessionAndSync(category, "", true);
	}

	/** Load saved sessions of the given category. */
	public static RankedItemList getSession(int category) {
		return store.loadHistory(category);
	}
}
