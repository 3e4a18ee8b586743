/*
 * Single shared entry that removes one stored place-feedback record by id, passing the call on to
 * the engine context.
 */
package com.uu.engine.data.ugc;

import com.uu.engine.core.ugc.data.EngineContextInitializer;

/**
 * 本机的地点反馈记录的管理：删掉一条记录
 */
public class UgcRecordManager {

	private static final UgcRecordManager INSTANCE = new UgcRecordManager();

	public static UgcRecordManager getInstance() {
		return INSTANCE;
	}

	/** 删掉编号为 id 的反馈记录。删掉时为true */
	public static boolean removeRecord(String id) {
		return EngineContextInitializer.removeRecord(id);
	}
}
