/*
 * Opens a SQLite database, first through the helper's getWritableDatabase. If that throws
 * SQLiteException, it falls back to opening the named file in the app's database directory
 * directly. A database opened by the fallback is cached and returned on later calls while it stays
 * open. The public helper field must be assigned before getDatabase is called, because both paths
 * use it.
 */
package com.uu.uunavi.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

public class DatabaseOpener {
	public SQLiteOpenHelper helper;
	private SQLiteDatabase.CursorFactory factory;
	private Context context;
	private String name;
	private int version;
	private SQLiteDatabase database = null;

	/**
	 * True only while the fallback runs, so a nested getDatabase call during it throws
	 * IllegalStateException.
	 */
	private boolean opening = false;

	public DatabaseOpener(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		this.context = context;
		this.name = name;
		this.factory = factory;
		this.version = version;
	}

	/**
	 * The fallback returns null on any failure except a file version newer than the version field,
	 * which throws a bare Exception instead. For example, a file at version 5 against a version of
	 * 4 throws.
	 */
	public synchronized SQLiteDatabase getDatabase() throws Exception {
		if (database != null && database.isOpen())
			return database;

		if (opening)
			throw new IllegalStateException(
					"getReadableDatabase called recursively");

		try {
			// The helper's database is returned without being stored in database, so every call
			// goes through the helper again.
			return openWritable();
		} catch (SQLiteException ex) {
			if (name == null)
				throw ex; // no file to fall back to

			SQLiteDatabase db = null;
			try {
				opening = true;
				String path = context.getDatabasePath(name).getPath();
				File file = new File(path);
				try {
					db = openFile(path);
				} catch (Exception e) {

					// The second attempt runs after creating the parent directory, in case the
					// first open failed because that directory did not exist.
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					db = openFile(path);
				}
				if (db.getVersion() > version)
					throw new Exception("tordavik version exception");
				helper.onOpen(db);
				database = db;
				return database;
			} catch (Exception e) {
				if ("tordavik version exception".equals(e.getMessage()))
					throw new Exception();
				// any other failure leaves the database unopened
				return null;
			} finally {
				opening = false;
				// Closes a connection that was opened but not kept, such as one rejected for its
				// version.
				if (db != null && db != database) {
					db.close();

				}
			}
		} catch (StackOverflowError e) {
			return null;
		}
	}

	private SQLiteDatabase openFile(String file) {
		// Creates the file if it is absent and opens it without locale-specific collators.
		int mode = SQLiteDatabase.CREATE_IF_NECESSARY
				| SQLiteDatabase.NO_LOCALIZED_COLLATORS;

		return SQLiteDatabase.openDatabase(file, factory, mode);
	}

	private SQLiteDatabase openWritable() {
		return helper.getWritableDatabase();
	}
}
