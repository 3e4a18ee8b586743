/*
 * Keeps marked-point groups in the groups table of collection.db, opened once through a private
 * helper. Every public method is static and synchronized on the class, so reads, the max-type
 * lookup and the insert in add do not interleave between threads. Group names are unique in the
 * table, and types are assigned in increasing order, so ordering by type lists groups in the order
 * they were created.
 */
package com.uu.engine.data.local.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.uu.model.GroupItem;
import com.uu.model.GroupList;
import com.uu.uunavi.uicell.base.GlobalApplication;

/**
 * 本地保存的标记点分组（数据库 collection.db 的 groups 表）：名称不重复，新分组的类型接着已有的最大类型；
 * 建库时有一个默认分组（类型 1）
 */
public class GroupDatabase {

	/** 默认分组的类型 */
	public static final int DEFAULT_TYPE = 1;

	/** 普通标记点所归的分组类型（没选到分组时用它），即默认分组 */
	public static final int GROUP_FLAG_NOMARL = DEFAULT_TYPE;

	/**
	 * Created on the first db() call and then reused; guarded by the class lock.
	 */
	private static Helper helper;

	private static final class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, "collection.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// UNIQUE on name makes the database reject a second group with the same name, whatever
			// exists() returned before.
			db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, type INTEGER NOT NULL)");
			ContentValues v = new ContentValues();
			v.put("name", "默认分组");
			v.put("type", DEFAULT_TYPE);
			// The default group is inserted only when the database file is created, so a new
			// database always starts with one group of type 1.
			db.insert("groups", null, v);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Returns a writable database even for reads; the helper caches the open connection.
	 */
	private static synchronized SQLiteDatabase db() {
		if (helper == null) {
			helper = new Helper(GlobalApplication.appContext);
		}
		return helper.getWritableDatabase();
	}

	/** 分组数 */
	public static synchronized int getLocalGroupQty() {
		Cursor c = db().rawQuery("SELECT COUNT(*) FROM groups", null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/** 同名的分组已有 */
	public static synchronized boolean exists(GroupItem item) {
		Cursor c = db().rawQuery("SELECT 1 FROM groups WHERE name = ?", new String[] { item.getName() });
		try {
			// Any returned row means the name is already taken; the match is exact, as SQLite
			// compares the text.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/** 加一个分组，类型为已有最大类型加1；写好后 item 带上ID与类型 */
	public static synchronized boolean add(GroupItem item) {
		SQLiteDatabase db = db();
		Cursor c = db.rawQuery("SELECT MAX(type) FROM groups", null);
		int type;
		try {
			// The new type is the highest existing type plus 1; for example, types 1 and 3 give 4,
			// and gaps left by removed groups are not filled.
			type = c.moveToFirst() ? c.getInt(0) + 1 : DEFAULT_TYPE;
		} finally {
			c.close();
		}
		ContentValues v = new ContentValues();
		v.put("name", item.getName());
		v.put("type", type);
		long id = db.insert("groups", null, v);
		// A duplicate name makes the insert fail and return -1; then false is returned and item
		// keeps its old id and type.
		if (id < 0) {
			return false;
		}
		item.setId((int) id);
		item.setType(type);
		return true;
	}

	/** 按类型排列的前 count 个分组 */
	public static synchronized GroupList getGroupList(int count) {
		GroupList list = new GroupList();
		Cursor c = db().rawQuery("SELECT _id, name, type FROM groups ORDER BY type LIMIT ?",
				new String[] { String.valueOf(Math.max(0, count)) });
		try {
			while (c.moveToNext()) {
				GroupItem item = new GroupItem();
				item.setId(c.getInt(0));
				item.setName(c.getString(1));
				item.setType(c.getInt(2));
				list.getItems().add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** 全部分组的名称，按类型排列（选分组的对话框用） */
	public static synchronized String[] getGroupNames() {
		// Counts the groups first and then loads that many; since both are synchronized on the
		// same class, no insert can slip in between the two calls.
		java.util.List items = getGroupList(getLocalGroupQty()).getItems();
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((GroupItem) items.get(i)).getName();
		}
		return names;
	}

	/** 名为 name 的分组的类型，没有这个分组时为 otherwise */
	public static synchronized int getType(String name, int otherwise) {
		// A null name skips the query and returns the fallback type.
		if (name == null) {
			return otherwise;
		}
		Cursor c = db().rawQuery("SELECT type FROM groups WHERE name = ?", new String[] { name });
		try {
			return c.moveToFirst() ? c.getInt(0) : otherwise;
		} finally {
			c.close();
		}
	}
}
