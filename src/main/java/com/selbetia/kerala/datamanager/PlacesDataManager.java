/*
 * Stores and reads the app's local place data through a content provider and shared preferences.
 * The read methods query category, sub-category, district, taluk, entity, image and nearby tables
 * by DataProvider URIs, parse the cursors with table helper classes, and join child rows to their
 * parents in memory. The write methods clear a table, or the rows of one type, and bulk-insert
 * content values built by the same helpers, so each load replaces earlier rows. Emergency and
 * recent lists are kept as JSON strings in shared preferences and parsed back when read. All
 * methods except getLocalData are static synchronized and share the class lock.
 */
package com.selbetia.kerala.datamanager;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.selbetia.kerala.R;
import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.bean.Image;
import com.selbetia.kerala.bean.Nearby;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.bean.category.District;
import com.selbetia.kerala.bean.category.HomeContent;
import com.selbetia.kerala.bean.category.SubCategory;
import com.selbetia.kerala.bean.category.Taluk;
import com.selbetia.kerala.bean.emergency.Emergency;
import com.selbetia.kerala.bean.emergency.GetEmergencyResponse;
import com.selbetia.kerala.converter.MyObjectMapper;
import com.selbetia.kerala.databasetable.CategoryTable;
import com.selbetia.kerala.databasetable.DistrictTable;
import com.selbetia.kerala.databasetable.EntityTable;
import com.selbetia.kerala.databasetable.ImageTable;
import com.selbetia.kerala.databasetable.NearbyTable;
import com.selbetia.kerala.databasetable.SubCategoryTable;
import com.selbetia.kerala.databasetable.TalukTable;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.provider.DataProvider;
import com.selbetia.kerala.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The constructor is private, so outside code works only through the static methods.
 */
public class PlacesDataManager {
    /**
     * Preference key that getLocalString looks up; the stored string is returned, or null when
     * nothing is stored under it.
     */
    static String mPreference;
    /**
     * JSON text parsed by getLocalData; a null or empty value yields an empty response.
     */
    String localString;
    GetEntityResponse localResponse = new GetEntityResponse();

    private PlacesDataManager() {
    }

    /**
     * Stores the raw JSON under the emergency key that getEmergencyList reads. commit() writes
     * synchronously, so a read made after this returns sees the new text.
     */
    public static synchronized void storeEmergency(String content) {
        MyApplication.getApplication().getSharePreference().edit().putString(MyApplication.getAppContext().getString(R.string.pref_emergency), content).commit();
        UtilClass.showMessage("Updated", "PlacesDataManager : " + content);
    }

    /**
     * Stores the raw JSON under the recent key that getRecentFragment reads, written synchronously
     * with commit() as in storeEmergency.
     */
    public static synchronized void storeRecent(String content) {
        MyApplication.getApplication().getSharePreference().edit().putString(MyApplication.getAppContext().getString(R.string.pref_recent), content).commit();
        UtilClass.showMessage("Updated", "PlacesDataManager : " + content);
    }

    /**
     * Starts from an empty GetEntityResponse and replaces it only when localString passes the JSON
     * check and Gson parses it. A parse exception is printed and the empty object is returned.
     */
    public final synchronized GetEntityResponse getLocalData() {
        GetEntityResponse dResult = new GetEntityResponse();

        if (localString != null && localString.length() > 0) {
            if (new MyObjectMapper().isJSONValid(localString)) {
                try {
                    dResult = new Gson().fromJson(localString, GetEntityResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return dResult;
    }

    public static synchronized String getLocalString() {
        return MyApplication.getApplication().getSharePreference().getString(mPreference, null);
    }

    /**
     * Finds the nearby rows stored for this entity's id and type, then loads every entity of the
     * same category and type through getEntities and swaps each nearby id for the full Entity. The
     * result follows the order of the nearby rows, and any exception yields the list built so far.
     */
    public static synchronized ArrayList<Entity> getNearby(final Entity entity) {
        ArrayList<Entity> nearby = new ArrayList();

        try {
            // The id is turned into a string by concatenation because selection arguments must be
            // strings.
            ArrayList<Nearby> nearbyList = new NearbyTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_NEARBY_TABLE, NearbyTable.projection, "parentid = ?  AND type = ? ", new String[]{entity.getId() + "", entity.getType()}, null));
            if (nearbyList != null && !nearbyList.isEmpty()) {
                SearchCriteria criteria = new SearchCriteria();
                criteria.setCategoryID(entity.getCategoryId());
                criteria.setSearchType(entity.getType());

                ArrayList<Entity> entities = PlacesDataManager.getEntities(criteria);
                // One probe is reused with only its id changed per row; indexOf compares it with
                // each entity through Entity.equals.
                Entity probe = new Entity();
                for (Nearby place : nearbyList) {
                    probe.setId(place.getId());
                    // An id that is not among the entities, such as a stale row, is skipped.
                    int index = entities.indexOf(probe);
                    if (index >= 0) nearby.add(entities.get(index));
                }
            }
        } catch (Exception e) {
            MyApplication.print(e);
        }

        return nearby;
    }

    /**
     * Returns the images stored for the entity's id and type, or the initial empty list if the
     * query throws.
     */
    public static synchronized ArrayList<Image> getImages(Entity entity) {
        ArrayList<Image> images = new ArrayList<Image>();
        try {

            images = new ImageTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_IMAGE_TABLE, ImageTable.projection, "parentid = ?  AND type = ? ", new String[]{entity.getId() + "", entity.getType()}, null));

        } catch (Exception e1) {
            MyApplication.print(e1);
        }
        return images;
    }

    /**
     * Loads every category and sub-category, then attaches each sub-category to the category whose
     * id equals its categoryId. With categories 1 and 2 and sub-categories under 1, 1 and 2,
     * category 1 gets two children. Sub-categories without a matching category are dropped. This
     * relies on getSubCategories returning a list that can be added to.
     */
    public static synchronized ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        try {

            categories = new CategoryTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_CATEGORY_TABLE, CategoryTable.projection, null, null, null));
            List<SubCategory> subCategorys = new SubCategoryTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, SubCategoryTable.projection, null, null, null));
            for (Category category : categories) {
                for (SubCategory subCategory : subCategorys) {
                    if (Objects.equals(category.getId(), subCategory.getCategoryId())) category.getSubCategories().add(subCategory);
                }
            }

        } catch (Exception e1) {
            MyApplication.print(e1);
        }
        return categories;
    }

    public static synchronized List<SubCategory> getSubCategory() {
        List<SubCategory> subCategorys = new ArrayList<SubCategory>();
        try {

            subCategorys = new SubCategoryTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, SubCategoryTable.projection, null, null, null));

        } catch (Exception e1) {
            MyApplication.print(e1);
        }
        return subCategorys;
    }

    /**
     * Loads every district and taluk, attaches each taluk to the district whose id equals its
     * parentId, sorts them by Taluk's natural order, and then inserts the all-taluks entry at
     * index 0. Because the insert comes after the sort, that entry stays first whatever its name
     * is.
     */
    public static synchronized ArrayList<District> getDistricts() {
        ArrayList<District> districts = new ArrayList<>();
        try {

            districts = new DistrictTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_DISTRICT_TABLE, DistrictTable.projection, null, null, null));
            List<Taluk> taluks = new TalukTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_TALUK_TABLE, TalukTable.projection, null, null, null));
            for (District district : districts) {
                for (Taluk taluk : taluks) {
                    if (Objects.equals(district.getId(), taluk.getParentId())) district.getTaluks().add(taluk);
                }
                Collections.sort(district.getTaluks());
                district.getTaluks().add(0, addDefaultTaluk());
            }

        } catch (Exception e1) {
            MyApplication.print(e1);
        }
        return districts;
    }

    private static synchronized Taluk addDefaultTaluk() {
        // Id 0 equals the value getEntities treats as no taluk filter.
        return new Taluk(0, MyApplication.getAppContext().getString(R.string.all_taluks), null, null);
    }


    /**
     * Builds a selection in which the category is always required and sub-category, district and
     * taluk are added only when non-zero. For example, category 3, district 7, the other ids 0 and
     * the name "fort" give category_id, district_id and name LIKE, with the arguments 3, 7 and
     * %fort%. Any failure returns the initial empty list.
     */
    public static synchronized ArrayList<Entity> getEntities(SearchCriteria criteria) {
        ArrayList<Entity> entities = new ArrayList();
        try {
            ArrayList<String> selectionArgs = new ArrayList<String>();

            String SELECTION = "category_id = ? ";
            // Each argument is added in the same order as its placeholder, and
            // convertArrayListToArray keeps that order.
            selectionArgs.add(String.valueOf(criteria.getCategoryID()));

            if (criteria.getSubCategoryID() != 0) {
                SELECTION = SELECTION + " AND " + "sub_category_id" + " = ? ";
                selectionArgs.add(String.valueOf(criteria.getSubCategoryID()));
            }
            if (criteria.getDistrictId() != 0) {
                SELECTION = SELECTION + " AND district_id = ? ";
                selectionArgs.add(String.valueOf(criteria.getDistrictId()));
            }
            if (criteria.getTalukId() != 0) {
                SELECTION = SELECTION + " AND taluk_id = ? ";
                selectionArgs.add(String.valueOf(criteria.getTalukId()));
            }
            SELECTION = SELECTION + " AND name LIKE ? ";
            // A null search name becomes %%, which matches any non-null name. Wildcard characters
            // typed in the name keep their LIKE meaning.
            selectionArgs.add("%" + (criteria.getSearchName() != null ? criteria.getSearchName() : "") + "%");

            // category 13 is left unsorted; the others are ordered by priority
            entities = new EntityTable().parseCursorToObjects(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_ENTITY_TABLE, EntityTable.projection, SELECTION, convertArrayListToArray(selectionArgs), criteria.getCategoryID() == 13 ? null : "priority " + criteria.getSortType()));
        } catch (Exception e) {
            MyApplication.print(e);
        }

        return entities;
    }


    /**
     * Parses the stored recent JSON and returns its content; the criteria argument is not read. If
     * nothing is stored and the parsed response is null, the resulting exception is caught and the
     * empty list is returned.
     */
    public static synchronized ArrayList<Entity> getRecentFragment(SearchCriteria criteria) {
        ArrayList<Entity> entities = new ArrayList();
        try {

            GetEntityResponse response = new MyObjectMapper().convertStringToObject(GetEntityResponse.class, MyApplication.getApplication().getSharePreference().getString(MyApplication.getAppContext().getString(R.string.pref_recent), null));
            entities = response.getContent();

        } catch (Exception e) {
            MyApplication.print(e);
        }

        return entities;
    }


    /**
     * Copies the list into the String[] form that query expects, index by index, so the
     * placeholders still line up.
     */
    private static synchronized String[] convertArrayListToArray(ArrayList<String> selectionArgs) {
        String[] array = new String[selectionArgs.size()];
        for (int i = 0; i < selectionArgs.size(); i++) {
            array[i] = selectionArgs.get(i);
        }
        return array;
    }


    /**
     * Parses the emergency JSON stored by storeEmergency. A null response throws inside the try,
     * so the initial empty list is returned.
     */
    public static synchronized List<Emergency> getEmergencyList(SearchCriteria criteria) {
        List<Emergency> emergencies = new ArrayList<>();
        try {
            GetEmergencyResponse response = new MyObjectMapper().convertStringToObject(GetEmergencyResponse.class, MyApplication.getInstance().getSharePreference().getString(MyApplication.getAppContext().getString(R.string.pref_emergency), null));
            emergencies = response.getContent();

        } catch (Exception e) {
            MyApplication.print(e);
        }

        return emergencies;
    }


    public static synchronized Entity getEntity(final Nearby nearby, SearchCriteria criteria) {
        Entity entity = null;

        // The type is wrapped in % signs, so any stored type that contains the search type
        // matches, together with the exact id.
        String selection = "type LIKE ?  AND id = ? ";
        String[] selectionARG = new String[]{"%" + criteria.getSearchType() + "%", "" + nearby.getId()};
        MyApplication.print("Selection : " + selection);
        MyApplication.print("selectionARG : " + selectionARG[0] + " , " + selectionARG[1]);
        try {
            entity = new EntityTable().parseCursorToObject(MyApplication.getAppContext().getContentResolver().query(DataProvider.CONTENT_URI_ENTITY_TABLE, EntityTable.projection, selection, selectionARG, null));
        } catch (Exception e1) {
            MyApplication.print(e1);
        }

        // Stays null when the query or parsing throws.
        return entity;
    }

    /**
     * Writes categories first and then districts, each only when present. An exception from a
     * delete made before the inner try blocks reaches this catch and skips the district step.
     */
    public static synchronized void insertMultipleHomeData(HomeContent data) {
        MyApplication.print("insertMultiData List<VehicleModel> >>  Started");
        try {
            if (data != null && data.getCategories() != null)
                insertMultiData(data.getCategories());
            if (data != null && data.getDistrict() != null)
                insertMultipleDistrict(data.getDistrict());
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    //Category/subcategory
    public static synchronized void insertMultiData(List<Category> data) {
        AppHomeData.clear();
        MyApplication.print("insertMultiData(List<Category>  Started");
        // Both tables are emptied before inserting so a reload replaces rows instead of adding
        // them. If the later insert fails, the tables stay empty.
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_CATEGORY_TABLE, null, null);
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, null, null);
        try {
            List<ContentValues[]> values = new CategoryTable().createContentValues(data);
            // Index 0 of the helper's result holds category rows and index 1 holds sub-category
            // rows.
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_CATEGORY_TABLE, values.get(0));
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_SUB_CATEGORY_TABLE, values.get(1));
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            MyApplication.print("insertMultiData(List<Category>  End");
        }
    }

    //District
    public static synchronized void insertMultipleDistrict(List<District> data) {
        MyApplication.print("insertMultipleDistrict List<District> >>  Started");
        // Same replace pattern as for categories: district and taluk rows are deleted first, so a
        // failed insert leaves them empty.
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_DISTRICT_TABLE, null, null);
        MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_TALUK_TABLE, null, null);
        try {
            List<ContentValues[]> values = new DistrictTable().createContentValues(data);
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_DISTRICT_TABLE, values.get(0));
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_TALUK_TABLE, values.get(1));
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            MyApplication.print("insertMultipleDistrict List<District> >>>>  End");
        }
    }


    /**
     * Replaces the entity, image and nearby rows of one type, deleting each table's rows just
     * before inserting its new ones. The values are built before any delete, so a failure while
     * building leaves the stored rows as they were. A failure later on leaves earlier tables
     * replaced and later ones untouched.
     */
    public static synchronized void insertMultiData(ArrayList<Entity> collection, SearchCriteria criteria) {
        MyApplication.print("insertMultiData List<VehicleModel> >>  Started");
        try {
            List<ContentValues[]> values = new EntityTable().createContentValues(collection, criteria);
            // Unlike getEntity, no wildcards are added here, so the pattern must match the stored
            // type as a whole.
            MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_ENTITY_TABLE, "type LIKE ? ", new String[]{criteria.getSearchType()});
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_ENTITY_TABLE, values.get(0));
            MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_IMAGE_TABLE, "type LIKE ? ", new String[]{criteria.getSearchType()});
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_IMAGE_TABLE, values.get(1));
            MyApplication.getAppContext().getContentResolver().delete(DataProvider.CONTENT_URI_NEARBY_TABLE, "type LIKE ? ", new String[]{criteria.getSearchType()});
            MyApplication.getAppContext().getContentResolver().bulkInsert(DataProvider.CONTENT_URI_NEARBY_TABLE, values.get(2));
        } catch (Exception e) {
            MyApplication.print(e);
        } finally {
            MyApplication.print(" insertMultiData List<VehicleModel> >>  End");
        }
    }


}
