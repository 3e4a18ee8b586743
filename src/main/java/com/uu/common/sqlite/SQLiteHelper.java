/*
 * Eager singleton grouping the cursor-processor base classes callers extend, a
 * ContentValuesGenerator interface and a package-private Boolean cursor processor.
 */
package com.uu.common.sqlite;

public class SQLiteHelper {

	public static SQLiteHelper instance = new SQLiteHelper();
	private SQLiteHelper() {
	}
	public static interface ContentValuesGenerator{
		
	}
	/**
	 * cursor处理器模版，需要使用方继承.
	 */
	public static abstract class IProcessCursor<T> {
	}
	/**
	 * cursor处理器模版，需要使用方继承.
	 */
	public static abstract class ICollectionProcessCursor<T> {
	}
	static class BooleanProcessCursor extends SQLiteHelper.IProcessCursor<Boolean>{
	
	}

	
}
