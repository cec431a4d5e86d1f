/*
 * Lazily loads the categories, subcategories and districts that PlacesDataManager supplies and
 * caches them in static lists, so later calls return the same lists without reloading. Each getter
 * reloads only when its list is null or empty, and clear() forces that by nulling all three
 * caches. On load, districts gain a leading all-districts entry, and the second category's
 * subcategories are sorted by descending id.
 */
package com.selbetia.kerala.api;

import com.selbetia.kerala.R;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.bean.category.District;
import com.selbetia.kerala.bean.category.SubCategory;
import com.selbetia.kerala.bean.category.Taluk;
import com.selbetia.kerala.datamanager.PlacesDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppHomeData {
    /**
     * Static caches shared across the app; null or empty means the next getter call loads from
     * PlacesDataManager.
     */
    static List<Category> categories = new ArrayList<>();
    static List<SubCategory> subCategories = new ArrayList<>();
    static ArrayList<District> districts = new ArrayList<>();

    private AppHomeData() {

    }

    public static List<Category> getCategories() {
        if (categories != null && !categories.isEmpty()) {
            MyApplication.print("Categories already here >>");
        } else {
            MyApplication.print("Categories not here >>");
            categories = PlacesDataManager.getCategories();
            try {
                // Sorts only the subcategories of the category at index 1; with fewer than two
                // categories get(1) throws, the exception is logged and the list is returned
                // unsorted.
                Collections.sort(categories.get(1).getSubCategories(), new CustomComparator());
            } catch (Exception e) {
                MyApplication.print(e);
            }
        }

        return categories;
    }


    public static List<SubCategory> getSubCategory() {
        if (subCategories != null && !subCategories.isEmpty()) {
            MyApplication.print("Categories already here >>");
        } else {
            MyApplication.print("Categories not here >>");
            subCategories = PlacesDataManager.getSubCategory();
        }

        return subCategories;
    }


    public static List<District> getDistricts() {
        if (districts != null && !districts.isEmpty()) {
            MyApplication.print("districts already here >>");
        } else {
            MyApplication.print("districts not here >>");

            districts = PlacesDataManager.getDistricts();


            //for all taluks
            Taluk talukAll = new Taluk(0,
                    MyApplication.getAppContext().getString(R.string.all_taluks),
                    null, null);
            //for all districts
            District districtAll = new District(
                    0,
                    MyApplication.getAppContext().getString(R.string.all_districts),
                    null,
                    new ArrayList<Taluk>());
            districtAll.getTaluks().add(0, talukAll);
            // Inserted at index 0 on each load, so the cached list starts with an id-0
            // all-districts entry holding one id-0 all-taluks taluk; the non-empty check keeps
            // later calls from adding it again.
            districts.add(0, districtAll);

        }

        return districts;
    }


    public static void clear() {
        categories = null;
        districts = null;
        subCategories = null;
    }

    private static class CustomComparator implements Comparator<SubCategory> {
        @Override
        public int compare(SubCategory subCategory, SubCategory subCategory2) {
            // Orders by descending id: ids 3 and 7 give 7 - 3 = 4, so 7 sorts first.
            return subCategory2.getId() - subCategory.getId();
        }
    }

}
