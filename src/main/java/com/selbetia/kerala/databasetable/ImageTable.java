/*
 * Maps Image objects to and from rows of the SQLite "entity_image" table, where each row points to
 * its owner through the parentid column. createContentValues turns a list of images into rows for
 * EntityTable to gather, stamping each with the current search type. parseCursorToObject reads
 * every cursor row back into an Image and closes the cursor.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Image;
import com.selbetia.kerala.filter.SearchCriteria;

import java.util.ArrayList;

public class ImageTable {


    // Table contents
    public static abstract class ImageEntry implements BaseColumns {
        public static final String TABLE_NAME = "entity_image";

        /**
         * Local key generated by SQLite. The image's own id is kept in the "id" column, which has
         * no unique constraint, so storing the same image twice gives two rows.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_PARENT_ID = "parentid";
        public static final String COLUMN_IMGAE_ID = "id";
        public static final String COLUMN_URL = "url";
        public static final String COLUMN_TYPE = "type";

    }

    public static final String[] projection = {
            ImageEntry.COLUMN_ID,
            ImageEntry.COLUMN_IMGAE_ID,
            ImageEntry.COLUMN_PARENT_ID,
            ImageEntry.COLUMN_URL,
            ImageEntry.COLUMN_TYPE};

    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + ImageEntry.TABLE_NAME + " (" +
                    ImageEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    ImageEntry.COLUMN_IMGAE_ID + " INTEGER," +
                    ImageEntry.COLUMN_PARENT_ID + " INTEGER," +
                    ImageEntry.COLUMN_TYPE + " TEXT," +
                    ImageEntry.COLUMN_URL + " TEXT )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS "+ ImageEntry.TABLE_NAME ;
    /**
     * Reads from the cursor's next row to the end and closes the cursor in every case. Null or
     * empty input gives an empty list, and a failure part-way returns the images read before it.
     */
    public ArrayList<Image> parseCursorToObject(Cursor cursor){
        ArrayList<Image> list = new ArrayList<>();
        try {
            if(cursor!=null&&cursor.moveToNext()) {
                do {
                    Image image = new Image();
                    image.setId(cursor.getInt(cursor.getColumnIndex(ImageEntry.COLUMN_IMGAE_ID)));
                    image.setParentId(cursor.getInt(cursor.getColumnIndex(ImageEntry.COLUMN_PARENT_ID)));
                    image.setUrl(cursor.getString(cursor.getColumnIndex(ImageEntry.COLUMN_URL)));
                    image.setType(cursor.getString(cursor.getColumnIndex(ImageEntry.COLUMN_TYPE)));
                    list.add(image);
                }while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Returns a list, which EntityTable appends to the rows of the other entities before turning
     * everything into one array. The type column gets the untrimmed search type from
     * searchCriteria, not a value from the Image. An exception stops the loop, and the rows built
     * before it are returned.
     */
    public final ArrayList<ContentValues> createContentValues(ArrayList<Image> imageList, SearchCriteria searchCriteria) {

        ArrayList<ContentValues> contentValuesList = new ArrayList<>();

        try {
            for (int j = 0; j < imageList.size(); j++) {
                Image image = imageList.get(j);
                ContentValues contentValue = new ContentValues();
                contentValue.put(ImageEntry.COLUMN_IMGAE_ID, image.getId());
                contentValue.put(ImageEntry.COLUMN_PARENT_ID, image.getParentId());
                contentValue.put(ImageEntry.COLUMN_URL, image.getUrl());
                contentValue.put(ImageEntry.COLUMN_TYPE, searchCriteria.getSearchType());
                contentValuesList.add(contentValue);
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }
        return contentValuesList;
    }

}
