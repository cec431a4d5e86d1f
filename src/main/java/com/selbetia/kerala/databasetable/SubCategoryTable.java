/*
 * Maps sub-category rows between the SQLite table sub_category and SubCategory objects.
 * SQL_CREATE_ENTRIES builds the table definition from the SubCategoryEntry column names and the
 * TableUtil type strings, and DbWrapper runs it when the database is first created.
 * createContentValues turns objects into one ContentValues per row for inserting, and
 * parseCursorToObject reads query results back. Both methods look up the same column constants, so
 * a column renamed here changes the schema, the writes and the reads together.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.category.SubCategory;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryTable {

	/**
	 * Column list for queries on this table. It includes _id, which parseCursorToObject never
	 * reads, and it must hold every column that method looks up by name.
	 */
	public static final String[] projection = {
			SubCategoryEntry.COLUMN_ID, SubCategoryEntry.COLUMN_SUB_CATEGORY_ID,
			SubCategoryEntry.COLUMN_CATEGORY_ID, SubCategoryEntry.COLUMN_NAME,
			SubCategoryEntry.COLUMN_TYPE,SubCategoryEntry.COLUMN_IMAGE_THUMB
	};

	/* Inner class that defines the table contents */
	public static abstract class SubCategoryEntry implements BaseColumns {
		public static final String TABLE_NAME = "sub_category";
		/**
		 * _id is the auto-increment row key that SQLite assigns. The sub-category's own id is kept
		 * separately in the id column, so these two constants must not be swapped.
		 */
		public static final String COLUMN_ID = "_id";
		public static final String COLUMN_SUB_CATEGORY_ID = "id";
		public static final String COLUMN_CATEGORY_ID = "category_id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_IMAGE_THUMB = "image_thumb";
	}


	/**
	 * Concatenates to CREATE TABLE sub_category (_id INTEGER PRIMARY KEY AUTOINCREMENT, id
	 * INTEGER,category_id INTEGER,name TEXT,type TEXT,image_thumb TEXT ). No column is unique, so
	 * inserting the same id twice stores two rows.
	 */
	public static final String SQL_CREATE_ENTRIES = "CREATE TABLE "+ SubCategoryEntry.TABLE_NAME +" ("
			+ SubCategoryEntry.COLUMN_ID +TableUtil.INTEGER_TYPE+ " PRIMARY KEY AUTOINCREMENT"
			+ TableUtil.COMMA_SEP + " "
			+ SubCategoryEntry.COLUMN_SUB_CATEGORY_ID +TableUtil.INTEGER_TYPE
			+ TableUtil.COMMA_SEP
			+ SubCategoryEntry.COLUMN_CATEGORY_ID +TableUtil.INTEGER_TYPE
			+ TableUtil.COMMA_SEP
			+ SubCategoryEntry.COLUMN_NAME +TableUtil.TEXT_TYPE
			+ TableUtil.COMMA_SEP
			+ SubCategoryEntry.COLUMN_TYPE +TableUtil.TEXT_TYPE
			+ TableUtil.COMMA_SEP
			+ SubCategoryEntry.COLUMN_IMAGE_THUMB +TableUtil.TEXT_TYPE
			+ " )";

	private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + SubCategoryEntry.TABLE_NAME;


	/**
	 * Reads from the cursor's current position to its end, building one SubCategory per row, and
	 * always closes the cursor, so callers must not use it afterwards. A null cursor gives an
	 * empty list. If a read throws, the exception is logged and the rows built so far are
	 * returned.
	 */
	public List<SubCategory> parseCursorToObject(Cursor databaseCursor) {
		List<SubCategory> list = new ArrayList<>();
		try {
			if (null != databaseCursor) {
				while (databaseCursor.moveToNext()) {
					SubCategory subCategory = new SubCategory();
					// Columns are found by name, so the query that made the cursor must include
					// each of them; projection above does.
					subCategory.setId(databaseCursor.getInt(databaseCursor.getColumnIndex(SubCategoryEntry.COLUMN_SUB_CATEGORY_ID)));
					subCategory.setCategoryId(databaseCursor.getInt(databaseCursor.getColumnIndex(SubCategoryEntry.COLUMN_CATEGORY_ID)));
					subCategory.setName(databaseCursor.getString(databaseCursor.getColumnIndex(SubCategoryEntry.COLUMN_NAME)));
					subCategory.setType(databaseCursor.getString(databaseCursor.getColumnIndex(SubCategoryEntry.COLUMN_TYPE)));
					subCategory.setImageThumb(databaseCursor.getString(databaseCursor.getColumnIndex(SubCategoryEntry.COLUMN_IMAGE_THUMB)));
					list.add(subCategory);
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
	 * This Method will be used to prepare ContentValues object from Sub Category List
	 * @param subCategoryList Sub Category List
	 */
	public final ArrayList<ContentValues> createContentValues(List<SubCategory> subCategoryList) {
		// A null list throws inside the try and yields an empty list. _id is never put, so SQLite
		// assigns it on insert.
		ArrayList<ContentValues> subCategoryValues = new ArrayList<>();
		try {
			for (int i = 0; i < subCategoryList.size(); i++) {
				SubCategory subCategory = subCategoryList.get(i);
				ContentValues subCategoryValue = new ContentValues();
				subCategoryValue.put(SubCategoryEntry.COLUMN_SUB_CATEGORY_ID, subCategory.getId());
				subCategoryValue.put(SubCategoryEntry.COLUMN_CATEGORY_ID, subCategory.getCategoryId());
				subCategoryValue.put(SubCategoryEntry.COLUMN_NAME, subCategory.getName());
				subCategoryValue.put(SubCategoryEntry.COLUMN_TYPE, subCategory.getType());
				subCategoryValue.put(SubCategoryEntry.COLUMN_IMAGE_THUMB, subCategory.getImageThumb());
				subCategoryValues.add(subCategoryValue);
			}
		} catch (Exception e) {
			MyApplication.print(e);
		}
		return subCategoryValues;
	}
}
