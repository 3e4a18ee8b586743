package com.uu.rm.cache;

import android.content.Context;

import com.uu.rm.matchdata.MatchState;

import java.io.File;

/**
 * Keeps the road match tiles on storage: load() takes in the tiles stored under the app's cache
 * folder, in the folder named by cacheKey, and has tiles put there from then on.
 */
public class CacheManager {
	public String cacheKey = "rm_tiles";

	private final Context context;

	public CacheManager(Context context) {
		this.context = context;
	}

	public final void load() {
		File folder = new File(context.getCacheDir(), cacheKey);
		folder.mkdirs();
		MatchState.cache.setFolder(folder);
	}
}
