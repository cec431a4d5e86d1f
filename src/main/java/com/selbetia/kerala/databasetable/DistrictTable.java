/*
 * Maps District objects to and from rows of the SQLite "district" table, and collects the taluk
 * rows nested under each district through TalukTable. createContentValues returns the district
 * rows and the taluk rows as two arrays for bulk insertion. parseCursorToObject reads every cursor
 * row back into a District and closes the cursor.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.category.District;

import java.util.ArrayList;
import java.util.List;

public class DistrictTable {


    // Table contents
    public static abstract class DistrictEntry implements BaseColumns {
        public static final String TABLE_NAME = "district";

        /**
         * Local key assigned by SQLite; the district's own id is stored in the "id" column and is
         * the one read back.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_DISTRICT_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";

    }

    /**
     * Leaves out the local _id column, which parseCursorToObject never reads.
     */
    public static final String[] projection = {
            DistrictEntry.COLUMN_DISTRICT_ID,
            DistrictEntry.COLUMN_NAME,
            DistrictEntry.COLUMN_IMAGE_THUMB };

    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + DistrictEntry.TABLE_NAME + " (" +
                    DistrictEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    DistrictEntry.COLUMN_DISTRICT_ID + " INTEGER," +
                    DistrictEntry.COLUMN_NAME + " TEXT," +
                    DistrictEntry.COLUMN_IMAGE_THUMB + " TEXT )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS "+DistrictEntry.TABLE_NAME ;



    /**
     * Reads from the cursor's next row to the end, so a fresh cursor yields all of its rows, and
     * the cursor is closed in every case. Null or empty input gives an empty list, and an
     * exception part-way is logged while the districts parsed before it are kept.
     */
    public ArrayList<District> parseCursorToObject(Cursor cursor){
        ArrayList<District> list = new ArrayList<>();
        try {
            if(cursor!=null&&cursor.moveToNext()) {
                do {
                    District district = new District();
                    district.setId(cursor.getInt(cursor.getColumnIndex(DistrictEntry.COLUMN_DISTRICT_ID)));
                    district.setName(cursor.getString(cursor.getColumnIndex(DistrictEntry.COLUMN_NAME)));
                    district.setImageThumb(cursor.getString(cursor.getColumnIndex(DistrictEntry.COLUMN_IMAGE_THUMB)));
                    list.add(district);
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
     * Index 0 of the result holds one row per district in input order, and index 1 holds all taluk
     * rows in district order. For example, districts with 2 and 5 taluks give arrays of 2 and 7
     * rows. An exception inside the loop skips both adds and leaves the list empty.
     */
    public final List<ContentValues[]> createContentValues(List<District> districts) {
        List<ContentValues[]> contentValuesList = new ArrayList<>();

        ContentValues[] contentValuesDistrict = new ContentValues[districts.size()];
        ArrayList<ContentValues> contentValuesTaluks = new ArrayList<>();
        TalukTable talukTable = new TalukTable();

        try {
            for (int i = 0; i < districts.size(); i++) {
                District district = districts.get(i);
                ContentValues contentValues = new ContentValues();
                contentValues.put(DistrictEntry.COLUMN_DISTRICT_ID, district.getId());
                contentValues.put(DistrictEntry.COLUMN_NAME, district.getName());
                contentValues.put(DistrictEntry.COLUMN_IMAGE_THUMB, district.getImageThumb());
                contentValuesDistrict[i] = contentValues;

                contentValuesTaluks.addAll(talukTable.createContentValues(district.getTaluks()));

            }
            contentValuesList.add(convertArrayListToArray(contentValuesTaluks));
            // Placed at index 0 after the taluk array was added, so the district rows come first.
            contentValuesList.add(0, contentValuesDistrict);

        } catch (Exception e) {
            MyApplication.print(e);
        }

        return contentValuesList;
    }
    /**
     * Copies the list element by element into an array of exactly the list's size.
     */
    private ContentValues[] convertArrayListToArray(ArrayList<ContentValues> contentValues){

        ContentValues[] array = new ContentValues[contentValues.size()];
        for(int i= 0; i < contentValues.size();i++){
            array[i] = contentValues.get(i);
        }
        return array;
    }
}
