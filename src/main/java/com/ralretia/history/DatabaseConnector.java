/*
 * Wraps the history database. Each write method opens the database, runs one insert, update or
 * delete, and closes it again. The two query methods expect the caller to have called open() first
 * and to close the database after using the cursor. Rows are matched by their _id value, which is
 * appended into the WHERE text.
 */
package com.ralretia.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseConnector {

	private static final String DB_NAME = "MyNotes";
	private static final String TABLE_NAME = "tablenotes";
	private static final int DATABASE_VERSION = 1;
	private static final String TITLE = "title";
	private static final String GEO_LOC = "note";
	private static final String TIME = "time";
	private static final String APP_NAME = "appname";
	private static final String ICON = "icon";
	private static final String LOCKEDWITH = "lockedwith";
	private static final String FAILED_ATMPT = "failed";
	private static final String TIMESTAMP = "timeStamp";
	/**
	 * Set by open() and reused by the query methods; it is null until open() is first called.
	 */
	private SQLiteDatabase database;
	private static final String ID = "_id";
	/**
	 * Static and shared by all instances: each constructor replaces it, and selDb() uses whichever
	 * helper was built last.
	 */
	private static DatabaseHelper dbOpenHelper;

	public DatabaseConnector(Context context) {
		dbOpenHelper = new DatabaseHelper(context, DB_NAME, null, DATABASE_VERSION);
	}

	public void open() throws SQLException {
		database = dbOpenHelper.getWritableDatabase();
	}

	public void close() {
		if (database != null)
			database.close();
	}

	/**
	 * Stores one history entry; note goes into the note column, and atmpts is kept as an integer
	 * in the failed column.
	 */
	public void InsertNote(String title, String note, String Time,
			String appName, String icon, String lockedwith,int atmpts,String timeStamp) {
		ContentValues newCon = new ContentValues();
		newCon.put(TITLE, title);
		newCon.put(GEO_LOC, note);
		newCon.put(TIME, Time);
		newCon.put(APP_NAME, appName);
		newCon.put(ICON, icon);
		newCon.put(LOCKEDWITH, lockedwith);
		newCon.put(FAILED_ATMPT, atmpts);
		newCon.put(TIMESTAMP, timeStamp);
		open();
		database.insert(TABLE_NAME, null, newCon);
		close();
	}

	public void UpdateNote(long id, String title, String note) {
		ContentValues editCon = new ContentValues();
		editCon.put(TITLE, title);
		editCon.put(GEO_LOC, note);
		open();
		database.update(TABLE_NAME, editCon, ID + "=" + id, null);
		close();
	}

	public void DeleteNote(long id) {
		open();
		database.delete(TABLE_NAME, ID + "=" + id, null);
		close();
	}

	public void DeleteAllNote() {
		open();
		database.execSQL("delete from tablenotes");
		close();
	}

	/**
	 * Returns _id, appname, title and time for every row, in ascending _id order.
	 */
	public Cursor ListAllNotes() {
		return database.query(TABLE_NAME, new String[] { ID, APP_NAME, TITLE,
				TIME }, null, null, null, null, ID);
	}

	public Cursor GetOneNote(long id) {
		return database.query(TABLE_NAME, null, ID + "=" + id, null, null,
				null, null);
	}

	public static SQLiteDatabase selDb() {
		return dbOpenHelper.getWritableDatabase();

	}
}
