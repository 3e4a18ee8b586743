/*
 * Keeps an in-memory list of saved mark points and hands callers copies. refresh replaces the list
 * with a fresh read from MarkPointSync's local store.
 */
package com.uu.engine.user.mark;

import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地收藏的标记点：refresh 从本地存储重新读出
 */
public class MarkPointManager {

	private static final MarkPointManager instance = new MarkPointManager();

	private List<MarkPointInfo> markPoints = new ArrayList<MarkPointInfo>();

	public static MarkPointManager getInstance() {
		return instance;
	}

	public void refresh() {
		// Reads the database before taking the lock, so readers are blocked only for the reference
		// swap.
		List<MarkPointInfo> list = MarkPointSync.loadAll();
		synchronized (this) {
			markPoints = list;
		}
	}

	/** 标记点（副本），新的在前 */
	public synchronized List<MarkPointInfo> getMarkPoints() {
		// Returns a copy, so callers can change their list without affecting the shared one.
		return new ArrayList<MarkPointInfo>(markPoints);
	}
}
