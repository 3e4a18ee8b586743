package com.uu.common.sqlite;

/**
 * 数据访问对象.
 */
public class SqliteDao {

	/**
	 * 数据库监听器.
	 */
	public static interface ISqliteListener {
	}

}
