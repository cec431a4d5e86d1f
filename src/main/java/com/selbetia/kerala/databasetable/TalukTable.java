/*
 * Maps taluk rows between the SQLite table taluk and Taluk objects, in the same way as the
 * sub-category table. SQL_CREATE_ENTRIES builds the table definition that DbWrapper runs on
 * creation. createContentValues prepares rows for inserting, and parseCursorToObject reads query
 * results back using the same TalukEntry column names.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.category.Taluk;

import java.util.ArrayList;
import java.util.List;

public class TalukTable {

	/**
	 * Query column list; it must contain every column parseCursorToObject looks up by name. _id is
	 * included but never read.
	 */
	public static final String[] projection = {
			TalukTable.TalukEntry.COLUMN_ID, TalukTable.TalukEntry.COLUMN_TALUK_ID,
			TalukTable.TalukEntry.COLUMN_DISTRICT_ID, TalukTable.TalukEntry.COLUMN_NAME,
			TalukTable.TalukEntry.COLUMN_IMAGE_THUMB
	};

	/* Inner class that defines the table contents */
	public static abstract class TalukEntry implements BaseColumns {
		public static final String TABLE_NAME = "taluk";
		public static final String COLUMN_ID = "_id";
		/**
		 * The taluk's own id goes in id, separate from the auto-assigned _id row key.
		 */
		public static final String COLUMN_TALUK_ID = "id";
		public static final String COLUMN_DISTRICT_ID = "district_id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_IMAGE_THUMB = "image_thumb";
	}


	/**
	 * Concatenates to CREATE TABLE taluk (_id INTEGER PRIMARY KEY AUTOINCREMENT, id
	 * INTEGER,district_id INTEGER,name TEXT,image_thumb TEXT ). There is no unique constraint, so
	 * repeated inserts of one taluk duplicate it.
	 */
	public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "+ TalukTable.TalukEntry.TABLE_NAME +" ("
														+ TalukTable.TalukEntry.COLUMN_ID +TableUtil.INTEGER_TYPE+ " PRIMARY KEY AUTOINCREMENT"
														+ TableUtil.COMMA_SEP + " "
														+ TalukTable.TalukEntry.COLUMN_TALUK_ID +TableUtil.INTEGER_TYPE
														+ TableUtil.COMMA_SEP
														+ TalukTable.TalukEntry.COLUMN_DISTRICT_ID +TableUtil.INTEGER_TYPE
														+ TableUtil.COMMA_SEP
														+ TalukEntry.COLUMN_NAME +TableUtil.TEXT_TYPE
														+ TableUtil.COMMA_SEP
														+ TalukEntry.COLUMN_IMAGE_THUMB +TableUtil.TEXT_TYPE
														+ " )";

	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + TalukTable.TalukEntry.TABLE_NAME;


	/**
	 * Walks the cursor from its current position to the end and always closes it. A null cursor
	 * gives an empty list, and an exception is logged, returning the taluks read up to that point.
	 */
	public List<Taluk> parseCursorToObject(Cursor databaseCursor) {
		List<Taluk> list = new ArrayList<>();
		try {
			if (null != databaseCursor) {
				while (databaseCursor.moveToNext()) {
					Taluk taluk = new Taluk();
					taluk.setId(databaseCursor.getInt(databaseCursor.getColumnIndex(TalukEntry.COLUMN_TALUK_ID)));
					// A taluk's parent id is stored in district_id, and createContentValues writes
					// it back from getParentId.
					taluk.setParentId(databaseCursor.getInt(databaseCursor.getColumnIndex(TalukEntry.COLUMN_DISTRICT_ID)));
					taluk.setName(databaseCursor.getString(databaseCursor.getColumnIndex(TalukEntry.COLUMN_NAME)));
					taluk.setImageThumb(databaseCursor.getString(databaseCursor.getColumnIndex(TalukEntry.COLUMN_IMAGE_THUMB)));
					list.add(taluk);
				}
			}
		} catch (Exception e) {
			MyApplication.print(e);
		} finally {
			if (databaseCursor != null && ! databaseCursor.isClosed()) {
				databaseCursor.close();
			}
		}
		return list;
	}


	/**
	 * This Method will be used to prepare ContentValues object from Taluk List
	 * @param talukList Taluk List
	 */
	public final ArrayList<ContentValues> createContentValues(List<Taluk> talukList) {
		// A null list throws inside the try and an empty list is returned. _id is left out, so
		// SQLite assigns it on insert.
		ArrayList<ContentValues> talukValues = new ArrayList<>();
		try {
			for (int i = 0; i < talukList.size(); i++) {
				Taluk taluk = talukList.get(i);
				ContentValues talukValue = new ContentValues();
				talukValue.put(TalukEntry.COLUMN_TALUK_ID, taluk.getId());
				talukValue.put(TalukEntry.COLUMN_DISTRICT_ID, taluk.getParentId());
				talukValue.put(TalukEntry.COLUMN_NAME, taluk.getName());
				talukValue.put(TalukEntry.COLUMN_IMAGE_THUMB, taluk.getImageThumb());
				talukValues.add(talukValue);
			}
		} catch (Exception e) {
			MyApplication.print(e);
		}
		return talukValues;
	}
}
