package com.uu.common.sqlite;

/**
 * Cursor processor that reduces a query to a Boolean result.
 */
class SQLiteHelper$1 extends SQLiteHelper.IProcessCursor<Boolean>{
	
}
