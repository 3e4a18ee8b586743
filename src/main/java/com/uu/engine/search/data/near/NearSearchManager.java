/*
 * Holds the search tags for the search pages, grouped by the top-level keys of one JSON asset, and
 * hands out copies of a group on request. The singleton loads the asset lazily on the first
 * getCategories call under its own lock and keeps the map for the life of the instance. load reads
 * each top-level key as a group name, and parse turns each array into FilterItem objects,
 * recursing into sub_tag to build nested tags.
 */
package com.uu.engine.search.data.near;

import android.content.Context;
import android.util.Log;

import com.uu.engine.search.bean.PoiCategory;
import com.uu.engine.search.filter.FilterItem;
import com.uu.uunavi.uicell.base.GlobalApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检索标签，按分组（{@link NearSearchTag}）读自程序的 search/search_tags.json：
 * 每个标签 name、keyword、action（检索方式）、style（hot 为热门）、sub_tag（下一级）
 */
public class NearSearchManager {

	static final String TAGS_FILE = "search/search_tags.json";

	private static NearSearchManager instance;

	private Map<String, List<PoiCategory>> groups;

	public static synchronized NearSearchManager getInstance() {
		// Creation is synchronized on the class, so concurrent first callers share one instance.
		if (instance == null) {
			instance = new NearSearchManager();
		}
		return instance;
	}

	/** 一组标签；没有这一组时为空 */
	public synchronized List<PoiCategory> getCategories(String group) {
		if (groups == null) {
			// The result is cached even when it is empty, so a missing asset or context leaves
			// every group null until the process restarts.
			groups = load(GlobalApplication.appContext);
		}
		List<PoiCategory> tags = groups.get(group);
		// The list is copied, but the tag objects and their sub-tag lists are shared with the
		// cache.
		return tags == null ? null : new ArrayList<PoiCategory>(tags);
	}

	public List<PoiCategory> getTags(String group) {
		return getCategories(group);
	}

	static Map<String, List<PoiCategory>> load(Context context) {
		Map<String, List<PoiCategory>> result = new HashMap<String, List<PoiCategory>>();
		if (context == null) {
			return result;
		}
		try {
			InputStream in = context.getAssets().open(TAGS_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			JSONObject all = new JSONObject(out.toString("UTF-8"));
			// names() returns null for an empty object, which the loop condition handles.
			JSONArray names = all.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				String group = names.getString(i);
				// On a JSON error, groups already put in the map are kept and the rest are
				// skipped.
				result.put(group, parse(all.getJSONArray(group)));
			}
		} catch (IOException e) {
			Log.w("NearSearchManager", "no search tags: " + e);
		} catch (JSONException e) {
			Log.w("NearSearchManager", "bad search tags: " + e);
		}
		return result;
	}

	private static List<PoiCategory> parse(JSONArray tags) throws JSONException {
		List<PoiCategory> list = new ArrayList<PoiCategory>();
		for (int i = 0; i < tags.length(); i++) {
			JSONObject o = tags.getJSONObject(i);
			// A missing keyword falls back to the name, a missing action to an empty string and a
			// missing style to null. A missing name throws and ends loading of the whole file.
			PoiCategory tag = new FilterItem(o.getString("name"), o.optString("keyword", o.getString("name")),
					o.optString("action", ""), o.optString("style", null));
			JSONArray sub = o.optJSONArray("sub_tag");
			if (sub != null) {
				// Nested tags are added to the live child list, so any depth is kept.
				tag.getSubCategories().addAll(parse(sub));
			}
			list.add(tag);
		}
		return list;
	}
}
