/*
 * Maps Category objects to and from rows of the SQLite "category" table, and also gathers the
 * sub-category rows nested under each category. createContentValues builds one row per category,
 * asks SubCategoryTable for the rows of its sub-categories, and returns both sets as arrays for a
 * bulk insert. parseCursorToObject turns every row of a query cursor back into a Category and
 * closes the cursor. The column names in CategoryEntry are shared by the create statement, the
 * projection and both conversions.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.category.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryTable {

    // Table contents
    public static abstract class CategoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "category";
        /**
         * Local row key generated by SQLite on insert; the category's own id is kept separately in
         * the "id" column, and only that one is read back into Category.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_CATEGORY_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
        public static final String COLUMN_SUB_CATEGORY_VISIBILITY = "subCategoryVisibility";
        public static final String COLUMN_DISTRICT_VISIBILITY = "districtVisibility";
        public static final String COLUMN_TALUK_VISIBILITY = "talukVisibility";
    }

    /**
     * Includes the local _id column, which parseCursorToObject does not read.
     */
    public static final String[] projection = {
            CategoryEntry.COLUMN_ID,
            CategoryEntry.COLUMN_CATEGORY_ID,
            CategoryEntry.COLUMN_NAME,
            CategoryEntry.COLUMN_TYPE,
            CategoryEntry.COLUMN_IMAGE_THUMB,
            CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY,
            CategoryEntry.COLUMN_DISTRICT_VISIBILITY,
            CategoryEntry.COLUMN_TALUK_VISIBILITY };

    /**
     * The three visibility columns are INTEGER, matching the int values written by
     * createContentValues and read back with getInt.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + CategoryEntry.TABLE_NAME + " (" +
                    CategoryEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    CategoryEntry.COLUMN_CATEGORY_ID + " INTEGER," +
                    CategoryEntry.COLUMN_NAME + " TEXT," +
                    CategoryEntry.COLUMN_TYPE + " TEXT," +
                    CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY + " INTEGER," +
                    CategoryEntry.COLUMN_DISTRICT_VISIBILITY + " INTEGER," +
                    CategoryEntry.COLUMN_TALUK_VISIBILITY + " INTEGER," +
                    CategoryEntry.COLUMN_IMAGE_THUMB + " TEXT )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + CategoryEntry.TABLE_NAME;


    /**
     * Starts with moveToNext, so a fresh cursor positioned before its first row is read from that
     * first row, while a cursor already moved forward skips the rows behind it. The cursor is
     * closed here in every case, so callers must not use it afterwards. A null or empty cursor
     * gives an empty list; if a row throws, the exception is logged and the categories parsed
     * before it are returned.
     */
    public ArrayList<Category> parseCursorToObject(Cursor cursor) {
        ArrayList<Category> arrayList = new ArrayList<>();
        try {
            if (cursor != null && cursor.moveToNext()) {
                do {
                    Category category = new Category();
                    category.setId(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_CATEGORY_ID)));
                    category.setName(cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_NAME)));
                    category.setType(cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_TYPE)));
                    category.setImageThumb(cursor.getString(cursor.getColumnIndex(CategoryEntry.COLUMN_IMAGE_THUMB)));
                    category.setSubCategoryVisibility(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY)));
                    category.setDistrictVisibility(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_DISTRICT_VISIBILITY)));
                    category.setTalukVisibility(cursor.getInt(cursor.getColumnIndex(CategoryEntry.COLUMN_TALUK_VISIBILITY)));
                    arrayList.add(category);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return arrayList;
    }

    /**
     * Returns two arrays: index 0 holds one row per category in input order, and index 1 holds the
     * sub-category rows of all categories joined in that same order. For example, categories with
     * 3 and 1 sub-categories give arrays of 2 and 4 rows. If anything in the loop throws, both
     * adds are skipped and the returned list is empty.
     */
    public final List<ContentValues[]> createContentValues(List<Category> categoryList) {
        List<ContentValues[]> contentValuesList = new ArrayList<>();

        ContentValues[] contentValuesCategory = new ContentValues[categoryList.size()];
        ArrayList<ContentValues> contentValuesSubCategory = new ArrayList<>();
        SubCategoryTable subCategoryTable = new SubCategoryTable();

        try {
            for (int i = 0; i < categoryList.size(); i++) {
                Category category = categoryList.get(i);

                ContentValues contentValues = new ContentValues();
                contentValues.put(CategoryEntry.COLUMN_CATEGORY_ID, category.getId());
                contentValues.put(CategoryEntry.COLUMN_NAME, category.getName());
                contentValues.put(CategoryEntry.COLUMN_TYPE, category.getType());
                contentValues.put(CategoryEntry.COLUMN_IMAGE_THUMB, category.getImageThumb());
                contentValues.put(CategoryEntry.COLUMN_SUB_CATEGORY_VISIBILITY, category.getSubCategoryVisibility());
                contentValues.put(CategoryEntry.COLUMN_DISTRICT_VISIBILITY, category.getDistrictVisibility());
                contentValues.put(CategoryEntry.COLUMN_TALUK_VISIBILITY, category.getTalukVisibility());
                contentValuesCategory[i] = contentValues;

                // Sub-category rows are collected in the same pass as the category rows, so their
                // order follows the category order.
                contentValuesSubCategory.addAll(subCategoryTable.createContentValues(category.getSubCategories()));
            }
            contentValuesList.add(convertArrayListToArray(contentValuesSubCategory));
            // Inserting at index 0 puts the category array ahead of the sub-category array that
            // was added first.
            contentValuesList.add(0, contentValuesCategory);

        } catch (Exception e) {
            MyApplication.print(e);
        }

        return contentValuesList;
    }

    /**
     * Copies the list one element at a time into an array of exactly its size; an empty list gives
     * an empty array.
     */
    private ContentValues[] convertArrayListToArray(ArrayList<ContentValues> contentValues){

        ContentValues[] array = new ContentValues[contentValues.size()];
        for(int i= 0; i < contentValues.size();i++){
            array[i] = contentValues.get(i);
        }

        return array;
    }
}
