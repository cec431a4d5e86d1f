/*
 * Maps Entity objects to and from rows of the SQLite "entity" table, and gathers each entity's
 * images and nearby items through ImageTable and NearbyTable. createContentValues builds the
 * entity rows plus the image and nearby rows of all entities, and returns the three sets as arrays
 * in a fixed order for bulk insertion. parseCursorToObjects reads every row of a cursor into a
 * list, while parseCursorToObject reads only the first row into one Entity; both close the cursor
 * they are given. The type stored with each row comes from the SearchCriteria passed in, not from
 * the Entity itself.
 */
package com.selbetia.kerala.databasetable;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.filter.SearchCriteria;

import java.util.ArrayList;

public class EntityTable {

    // Table contents
    public static abstract class EntityEntry implements BaseColumns {
        public static final String TABLE_NAME = "entity";

        /**
         * Local row key assigned by SQLite; the entity's own id is kept in the "id" column, which
         * the create statement makes unique.
         */
        public static final String COLUMN_ID = "_id";
        public static final String COLUMN_CATEGORY_ID = "category_id";
        public static final String COLUMN_SUB_CATEGORY_ID = "sub_category_id";
        public static final String COLUMN_PRIORITY = "priority";
        public static final String COLUMN_ENTITY_ID = "id";
        public static final String COLUMN_NAME = "name";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_DESCRIPTION = "description";
        public static final String COLUMN_TIME = "time";
        public static final String COLUMN_CONTACT = "contact";
        public static final String COLUMN_DISTRICT_ID = "district_id";
        public static final String COLUMN_TALUK_ID = "taluk_id";
        public static final String COLUMN_DISTRICT_NAME = "district_name";
        public static final String COLUMN_TALUK_NAME = "taluk_name";
        public static final String COLUMN_IMAGE_THUMB = "image_thumb";
        public static final String COLUMN_EMAIL = "email";
        /**
         * Longitude and latitude are stored as TEXT and turned back into doubles with
         * Double.parseDouble when read.
         */
        public static final String COLUMN_LONGITUDE = "longitude";
        public static final String COLUMN_LATITUDE = "latitude";
    }

    public static final String[] projection = {
            EntityEntry.COLUMN_ID,
            EntityEntry.COLUMN_CATEGORY_ID,
            EntityEntry.COLUMN_SUB_CATEGORY_ID,
            EntityEntry.COLUMN_PRIORITY,
            EntityEntry.COLUMN_ENTITY_ID,
            EntityEntry.COLUMN_NAME,
            EntityEntry.COLUMN_TYPE,
            EntityEntry.COLUMN_DESCRIPTION,
            EntityEntry.COLUMN_TIME,
            EntityEntry.COLUMN_CONTACT,
            EntityEntry.COLUMN_DISTRICT_ID,
            EntityEntry.COLUMN_TALUK_ID,
            EntityEntry.COLUMN_DISTRICT_NAME,
            EntityEntry.COLUMN_TALUK_NAME,
            EntityEntry.COLUMN_IMAGE_THUMB,
            EntityEntry.COLUMN_EMAIL,
            EntityEntry.COLUMN_LONGITUDE,
            EntityEntry.COLUMN_LATITUDE   };

    /**
     * UNIQUE on the entity id with ON CONFLICT REPLACE means that inserting an entity whose id is
     * already stored deletes the old row and inserts the new one. Saving the same entities again
     * therefore updates them instead of duplicating them, and each replaced row receives a new
     * _id.
     */
    public static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + EntityEntry.TABLE_NAME + " (" +
                    EntityEntry.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    EntityEntry.COLUMN_ENTITY_ID + " INTEGER," +
                    EntityEntry.COLUMN_NAME + " TEXT," +
                    EntityEntry.COLUMN_CATEGORY_ID + " INTEGER," +
                    EntityEntry.COLUMN_SUB_CATEGORY_ID+ " TEXT," +
                    EntityEntry.COLUMN_PRIORITY + " INTEGER," +
                    EntityEntry.COLUMN_TYPE + " TEXT," +
                    EntityEntry.COLUMN_DESCRIPTION + " TEXT," +
                    EntityEntry.COLUMN_TIME + " TEXT," +
                    EntityEntry.COLUMN_CONTACT + " TEXT," +
                    EntityEntry.COLUMN_DISTRICT_ID + " INTEGER," +
                    EntityEntry.COLUMN_TALUK_ID + " INTEGER," +
                    EntityEntry.COLUMN_DISTRICT_NAME + " TEXT," +
                    EntityEntry.COLUMN_TALUK_NAME + " TEXT," +
                    EntityEntry.COLUMN_IMAGE_THUMB + " TEXT," +
                    EntityEntry.COLUMN_EMAIL + " TEXT," +
                    EntityEntry.COLUMN_LONGITUDE + " TEXT," +
                    EntityEntry.COLUMN_LATITUDE + " TEXT," +
                    " UNIQUE (" + EntityEntry.COLUMN_ENTITY_ID + ") ON CONFLICT REPLACE)";

    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS "+EntityEntry.TABLE_NAME ;


    /**
     * Walks the cursor from its next row to the end, builds one Entity per row and closes the
     * cursor when done. Null or empty input yields an empty list. An exception outside the inner
     * try blocks stops the loop and is logged, and the entities parsed so far are returned.
     */
    public ArrayList<Entity> parseCursorToObjects(Cursor cursor){
        ArrayList<Entity> list = new ArrayList<>();
        try {
            if(cursor!=null&&cursor.moveToNext()) {
                do {
                    Entity entity = new Entity();
                  // The id is read inside its own try, so a failure there is logged and leaves the
                  // id unset while the rest of the row is still read.
                  try {
                      entity.setId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_ENTITY_ID)));
                  }
                  catch (Exception ex){
                      MyApplication.print(ex);
                  }
                    entity.setCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_CATEGORY_ID)));
                    entity.setSubCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_SUB_CATEGORY_ID)));
                    entity.setName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_NAME)));
                    entity.setPriority(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_PRIORITY)));
                    entity.setType(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TYPE)));
                    entity.setDescription(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DESCRIPTION)));
                    entity.setTime(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TIME)));
                    entity.setContact(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_CONTACT)));
                    entity.setDistrictId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_ID)));
                    entity.setTalukId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_ID)));
                    entity.setDistrictName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_NAME)));
                    entity.setTalukName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_NAME)));
                    entity.setThumbImage(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_IMAGE_THUMB)));
                    entity.setEmail(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_EMAIL)));
                    // A null coordinate is skipped, leaving the field as Entity starts it. Text
                    // that Double.parseDouble cannot read is logged and also skipped, so a bad
                    // value never drops the row; for example, "76.27" becomes 76.27.
                    try {
                        String longitude = cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LONGITUDE));
                        if (longitude != null)
                            entity.setLongitude(Double.parseDouble(longitude));
                    } catch (Exception ex) {
                        MyApplication.print(ex);
                    }
                    try {
                        String latitude = cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LATITUDE));
                        if (latitude != null)
                            entity.setLatitude(Double.parseDouble(latitude));
                    } catch (Exception ex) {
                        MyApplication.print(ex);
                    }
                    list.add(entity);
                } while (cursor.moveToNext());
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
     * Uses only the first row the cursor moves to, ignores any later rows, and then closes the
     * cursor. It never returns null: a null or empty cursor gives a fresh Entity with nothing set,
     * so a missing row cannot be detected by a null check. An exception after some setters have
     * run returns the Entity filled up to that point.
     */
    public Entity parseCursorToObject(Cursor cursor){
         Entity entity = new Entity();
         try {
             if(cursor!=null&&cursor.moveToNext()) {
                 try {
                     entity.setId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_ENTITY_ID)));
                 }
                 catch (Exception ex){
                     MyApplication.print(ex);
                 }
                 entity.setCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_CATEGORY_ID)));
                 entity.setSubCategoryId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_SUB_CATEGORY_ID)));
                 entity.setName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_NAME)));
                 entity.setPriority(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_PRIORITY)));
                 entity.setType(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TYPE)));
                 entity.setDescription(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DESCRIPTION)));
                 entity.setTime(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TIME)));
                 entity.setContact(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_CONTACT)));
                 entity.setDistrictId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_ID)));
                 entity.setTalukId(cursor.getInt(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_ID)));
                 entity.setDistrictName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_DISTRICT_NAME)));
                 entity.setTalukName(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_TALUK_NAME)));
                 entity.setThumbImage(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_IMAGE_THUMB)));
                 entity.setEmail(cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_EMAIL)));

                 // Coordinates follow the same rule as in parseCursorToObjects: null is skipped,
                 // and text that cannot be parsed is logged and skipped.
                 try {
                     String longitude = cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LONGITUDE));
                     if (longitude != null)
                         entity.setLongitude(Double.parseDouble(longitude));
                 } catch (Exception ex) {
                     MyApplication.print(ex);
                 }
                 try {
                     String latitude = cursor.getString(cursor.getColumnIndex(EntityEntry.COLUMN_LATITUDE));
                     if (latitude != null)
                         entity.setLatitude(Double.parseDouble(latitude));
                 } catch (Exception ex) {
                     MyApplication.print(ex);
                 }
             }
         } catch (Exception e) {
             MyApplication.print(e);
         } finally {
             if (cursor != null && !cursor.isClosed()) {
                 cursor.close();
             }
         }
         return entity;
     }
    /**
     * For Entity
     * */
    public final ArrayList<ContentValues[]> createContentValues(ArrayList<Entity> propertyList, SearchCriteria searchCriteria) {
        // Returns three arrays: index 0 has one row per entity in input order, index 1 has all
        // image rows, and index 2 has all nearby rows, the last two joined in entity order. For
        // example, two entities with 3 and 0 images and with 1 and 2 nearby items give arrays of
        // 2, 3 and 3 rows. An exception in the loop skips all three adds, so the list comes back
        // empty.
        MyApplication.print("EntityTable"+"processPropertyActivities createContentValues >>  Started");
        ArrayList<ContentValues[]> contentValuesList = new ArrayList<>();
        ArrayList<ContentValues> contentValuesImageList = new ArrayList<>();
        ImageTable imageTable = new ImageTable();
        ArrayList<ContentValues> contentValuesNearbyList = new ArrayList<>();
        NearbyTable nearbyTable = new NearbyTable();

        ContentValues[] contentValues = new ContentValues[propertyList.size()];
        try {
            for (int i = 0; i < propertyList.size(); i++) {
                Entity entity = propertyList.get(i);

                ContentValues singleContentValue = new ContentValues();
                singleContentValue.put(EntityEntry.COLUMN_ENTITY_ID, entity.getId());
                singleContentValue.put(EntityEntry.COLUMN_CATEGORY_ID, entity.getCategoryId());
                singleContentValue.put(EntityEntry.COLUMN_SUB_CATEGORY_ID, entity.getSubCategoryId());
                singleContentValue.put(EntityEntry.COLUMN_PRIORITY, entity.getPriority());
                // The name is trimmed before it is stored, so a null name throws here and empties
                // the result. The type is the trimmed search type from searchCriteria, so every
                // row from one call gets the same type.
                singleContentValue.put(EntityEntry.COLUMN_NAME, entity.getName().trim());
                singleContentValue.put(EntityEntry.COLUMN_TYPE, searchCriteria.getSearchType().trim());
                singleContentValue.put(EntityEntry.COLUMN_DESCRIPTION, entity.getDescription());
                singleContentValue.put(EntityEntry.COLUMN_TIME, entity.getTime());
                singleContentValue.put(EntityEntry.COLUMN_CONTACT, entity.getContact());
                singleContentValue.put(EntityEntry.COLUMN_DISTRICT_ID, entity.getDistrictId());
                singleContentValue.put(EntityEntry.COLUMN_TALUK_ID, entity.getTalukId());
                singleContentValue.put(EntityEntry.COLUMN_DISTRICT_NAME, entity.getDistrictName());
                singleContentValue.put(EntityEntry.COLUMN_TALUK_NAME, entity.getTalukName());
                singleContentValue.put(EntityEntry.COLUMN_IMAGE_THUMB, entity.getThumbImage());
                singleContentValue.put(EntityEntry.COLUMN_EMAIL, entity.getEmail());
                // Coordinates go into TEXT columns, which is why both readers parse them back with
                // Double.parseDouble.
                singleContentValue.put(EntityEntry.COLUMN_LONGITUDE, entity.getLongitude());
                singleContentValue.put(EntityEntry.COLUMN_LATITUDE, entity.getLatitude());
                contentValues[i] = singleContentValue;

                // Image and nearby rows are gathered in the same pass and receive the same
                // searchCriteria, but those tables store its search type untrimmed.
                contentValuesImageList.addAll(imageTable.createContentValues(entity.getImage(), searchCriteria));
                contentValuesNearbyList.addAll(nearbyTable.createContentValues(entity.getNearby(), searchCriteria));
            }
            contentValuesList.add(convertArrayListToArray(contentValuesImageList));//Get images content
            contentValuesList.add(convertArrayListToArray(contentValuesNearbyList));//Get nearby content
            // Inserted at index 0 after the image and nearby arrays were added, giving the order
            // entities, images, nearby.
            contentValuesList.add(0,contentValues);

        } catch (Exception e) {
            MyApplication.print(e);
        }
        MyApplication.print("EntityTable"+"createContentValues >>  End");
        return contentValuesList;
    }

    /**
     * Copies the list one element at a time into an array of the same size.
     */
    private ContentValues[] convertArrayListToArray(ArrayList<ContentValues> contentValues){

        ContentValues[] array = new ContentValues[contentValues.size()];
        for(int i= 0; i < contentValues.size();i++){
            array[i] = contentValues.get(i);
        }
        return array;
    }

}
