/*
 * Maps Nearby objects to and from rows of the SQLite "entity_nearby" table, where each row points
 * to its owning entity through parentid. createContentValues builds rows for EntityTable to
 * collect and takes the type from the search criteria. parseCursorToObject reads every cursor row
 * back into a Nearby and closes the cursor.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Nearby;
import com.selbetia.kerala.filter.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

public class NearbyTable {


    /**
     * Referring to NearBYEntry before its declaration is legal here. Because every part is a
     * compile-time constant string, the whole statement is a constant too.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + NearBYEntry.TABLE_NAME + " (" +
                    NearBYEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    NearBYEntry.COLUMN_NEARBY_ID + " INTEGER," +
                    NearBYEntry.COLUMN_PARENT_ID + " INTEGER," +
                    NearBYEntry.COLUMN_NAME + " TEXT," +
                    NearBYEntry.COLUMN_TYPE + " TEXT," +
                    NearBYEntry.COLUMN_IMAGE_THUMB + " TEXT )";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS "+ NearBYEntry.TABLE_NAME;

    // Table contents
    public static abstract class NearBYEntry implements BaseColumns {
        public static final String TABLE_NAME = "entity_nearby";

        /**
         * Local key from SQLite. The nearby item's own id is kept in the "id" column, which is not
         * unique, so saving an item twice stores two rows.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_PARENT_ID = "parentid";
        public static final String COLUMN_NEARBY_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
        public static final String COLUMN_TYPE = "type";

    }
    /**
     * Lists all six columns, including _id, which parseCursorToObject does not read.
     */
    public static final String[] projection = {
            NearBYEntry.COLUMN_ID,
            NearBYEntry.COLUMN_NEARBY_ID,
            NearBYEntry.COLUMN_PARENT_ID,
            NearBYEntry.COLUMN_NAME,
            NearBYEntry.COLUMN_IMAGE_THUMB,
            NearBYEntry.COLUMN_TYPE };
     /**
      * Starts with moveToNext, so a fresh cursor is read from its first row, and the finally block
      * closes the cursor whatever happens. Null or empty input yields an empty list, and an
      * exception keeps the items read before it.
      */
     public ArrayList<Nearby> parseCursorToObject(Cursor cursor){
         ArrayList<Nearby> nearbyList = new ArrayList<>();
         try {
             if(cursor!=null&&cursor.moveToNext()) {
                 do {
                     Nearby nearby = new Nearby();
                     nearby.setId(cursor.getInt(cursor.getColumnIndex(NearBYEntry.COLUMN_NEARBY_ID)));
                     nearby.setParentId(cursor.getInt(cursor.getColumnIndex(NearBYEntry.COLUMN_PARENT_ID)));
                     nearby.setName(cursor.getString(cursor.getColumnIndex(NearBYEntry.COLUMN_NAME)));
                     nearby.setThumbImage(cursor.getString(cursor.getColumnIndex(NearBYEntry.COLUMN_IMAGE_THUMB)));
                     nearby.setType(cursor.getString(cursor.getColumnIndex(NearBYEntry.COLUMN_TYPE)));
                     nearbyList.add(nearby);
                 }while (cursor.moveToNext());
             }
         } catch (Exception e) {
             MyApplication.print(e);
         } finally {
             if (cursor != null && !cursor.isClosed()) {
                 cursor.close();
             }
         }
         return nearbyList;

     }


     /**
      * Builds one row per Nearby in input order. The parent id comes from each item, while the
      * type is the untrimmed search type shared by every row of the call. EntityTable appends the
      * returned list to the rows of the other entities. If one row fails, the rows built before it
      * are still returned.
      */
     public final ArrayList<ContentValues> createContentValues(List<Nearby> nearbyList, SearchCriteria searchCriteria) {

         ArrayList<ContentValues> contentValueNearbyList = new ArrayList<>();

         try {
             for (int j = 0; j < nearbyList.size(); j++) {
                 Nearby nearby = nearbyList.get(j);
                 ContentValues contentValueNearby = new ContentValues();
                 contentValueNearby.put(NearBYEntry.COLUMN_NEARBY_ID, nearby.getId());
                 contentValueNearby.put(NearBYEntry.COLUMN_PARENT_ID, nearby.getParentId());
                 contentValueNearby.put(NearBYEntry.COLUMN_NAME, nearby.getName());
                 contentValueNearby.put(NearBYEntry.COLUMN_IMAGE_THUMB, nearby.getThumbImage());
                 contentValueNearby.put(NearBYEntry.COLUMN_TYPE, searchCriteria.getSearchType());
                 contentValueNearbyList.add(contentValueNearby);
             }
         } catch (Exception e) {
             MyApplication.print(e);
         }
         return contentValueNearbyList;
     }

}
