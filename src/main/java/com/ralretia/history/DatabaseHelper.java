/*
 * Creates the history table the first time the database is opened, and rebuilds it when the
 * version number rises.
 */
package com.ralretia.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "MyNotes";
	public static final String TABLE_NAME = "tablenotes";
	public static final String TITLE = "title";
	public static final String NOTE = "note";
	private static final String TIME = "time";
	private static final String APP_NAME = "appname";
	private static final String ICON = "icon";
	private static final String LOCKEDWITH = "lockedwith";
	private static final String FAILED_ATMPT = "failed";
	private static final String TIMESTAMP = "timeStamp";

	/**
	 * The name argument is ignored; the database file is always DB_NAME.
	 */
	public DatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, DB_NAME, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Create table storing notes.
		String createQuery = "CREATE TABLE " + TABLE_NAME + " ("
				+ "_id integer primary key autoincrement," + TITLE + ", " + NOTE
				+ ", " + TIME + ", " + APP_NAME + ", " + ICON + ", " + LOCKEDWITH+ " ," 
				+ FAILED_ATMPT+ " ," + TIMESTAMP +" );";
		// Apart from _id, the columns are declared without a type, so SQLite stores each value
		// with whatever type it has.
		db.execSQL(createQuery);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// An upgrade discards every stored row, because the table is dropped before onCreate runs
		// again.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME); // remove old table

		onCreate(db);

	}

}
