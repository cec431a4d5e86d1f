/*
 * Opens the app's SQLite database Kerala.db through SQLiteOpenHelper and defines its seven tables.
 * Callers get the shared instance from getInstance, then call openWrite or openRead to set the
 * public database field before using it. onCreate builds the schema on first open, taking the
 * sub_category and taluk definitions from their table classes. onUpgrade discards every table and
 * rebuilds it when the stored version is older than DATABASE_VERSION.
 */
package com.selbetia.kerala.datamanager;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbetia.kerala.databasetable.SubCategoryTable;
import com.selbetia.kerala.databasetable.TalukTable;

public class DbWrapper extends SQLiteOpenHelper {
	// If you change the database schema, you must increment the database
	// version.
	private static final int DATABASE_VERSION = 10;
	private static final String DATABASE_NAME = "Kerala.db";
	public SQLiteDatabase database;
	private static DbWrapper mInstance = null;

	/**
	 * Creates the single instance on the first call that has a context. With a null context and no
	 * instance yet, it returns null. synchronized stops two threads from creating two helpers.
	 */
	public static synchronized DbWrapper getInstance(Context context) {

		if (mInstance == null && context != null) {
			mInstance = new DbWrapper(context);
		}

		return mInstance;
	}

	/**
	 * Works on mInstance rather than this, so getInstance must have run first. Each call replaces
	 * the shared database field and may create or upgrade the file.
	 */
	public void openWrite() throws SQLException {
		database = mInstance.getWritableDatabase();
	}

	public void openRead() throws SQLException {
		database = mInstance.getReadableDatabase();
	}


	public DbWrapper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE category (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,type TEXT,subCategoryVisibility INTEGER,districtVisibility INTEGER,talukVisibility INTEGER,image_thumb TEXT )");
		db.execSQL(SubCategoryTable.SQL_CREATE_ENTRIES);
		db.execSQL("CREATE TABLE district (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,image_thumb TEXT )");
		db.execSQL(TalukTable.SQL_CREATE_ENTRIES);
		// Only entity has a unique key: inserting a row whose id already exists replaces the old
		// row rather than adding a duplicate.
		db.execSQL("CREATE TABLE entity (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,name TEXT,category_id INTEGER,sub_category_id TEXT,priority INTEGER,type TEXT,description TEXT,time TEXT,contact TEXT,district_id INTEGER,taluk_id INTEGER,district_name TEXT,taluk_name TEXT,image_thumb TEXT,email TEXT,longitude TEXT,latitude TEXT, UNIQUE (id) ON CONFLICT REPLACE)");
		db.execSQL("CREATE TABLE entity_image (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,parentid INTEGER,type TEXT,url TEXT )");
		db.execSQL("CREATE TABLE entity_nearby (_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER,parentid INTEGER,name TEXT,type TEXT,image_thumb TEXT )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping every table loses all stored rows on a version change. A table added to
		// onCreate needs a matching drop here.
		db.execSQL("DROP TABLE IF EXISTS category");
		db.execSQL("DROP TABLE IF EXISTS sub_category");
		db.execSQL("DROP TABLE IF EXISTS district");
		db.execSQL("DROP TABLE IF EXISTS taluk");
		db.execSQL("DROP TABLE IF EXISTS entity");
		db.execSQL("DROP TABLE IF EXISTS entity_image");
		db.execSQL("DROP TABLE IF EXISTS entity_nearby");
		onCreate(db);
	}
}
