/*
 * Checks what the sync services leave in the local store. It reads the store back through
 * PlacesDataManager and, for raw counts, queries the content provider's tables by their type
 * column. sync runs SyncEntityService for one search type and waits for a new entities broadcast.
 * hospitals builds the criteria used for the filtered reads.
 */
package com.selbetia.kerala;

import static com.selbetia.kerala.datamanager.PlacesDataManager.*;
import static com.selbetia.kerala.provider.DataProvider.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.bean.category.District;
import com.selbetia.kerala.bean.category.SubCategory;
import com.selbetia.kerala.bean.category.Taluk;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.service.SyncEntityService;
import com.selbetia.kerala.service.SyncService;

import org.junit.Test;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The local store, filled the way the app fills it (the sync services). */
public class DataStoreTest extends AppTestBase {

    @Test
    public void storedHomeAndEntitiesComeBackWithTheirChildren() throws Exception {
        runService(new Intent(app(), SyncService.class));
        sync("hospital_details");
        // The home sync sends one category and one recent broadcast, and the sum reaches 2 only
        // once both have been sent.
        waitFor(() -> broadcasts(SyncService.ACTION_BROAD_CAST_CATEGORY) + broadcasts(SyncService.ACTION_BROAD_CAST_RECENT) == 2);

        List<Category> categories = getCategories();
        assertEquals(asList("Tourist Places", "Hotels", "Hospitals", "Temples"), map(categories, Category::getName));
        assertEquals(asList("1 Star", "2 Star", "3 Star", "4 Star", "5 Star"),
                map(categories.get(1).getSubCategories(), SubCategory::getName));
        District ernakulam = getDistricts().get(0);
        assertEquals("Ernakulam", ernakulam.getName());
        // The stored taluks of a district include its "All taluks" entry as the first row.
        assertEquals(asList("All taluks", "Aluva", "Kochi"), map(ernakulam.getTaluks(), Taluk::getName));

        List<Entity> hospitals = getEntities(hospitals());
        assertEquals(asList(221, 222, 223), ids(hospitals));
        // Images and nearby places are stored per entity and read back for a single entity.
        assertEquals(2, getImages(hospitals.get(1)).size());
        // Hospital 221's nearby places are the other two hospitals.
        assertEquals(asList(222, 223), ids(getNearby(hospitals.get(0))));
    }

    @Test
    public void entityFiltersNarrowAndZeroMeansAll() throws Exception {
        sync("hospital_details");
        SearchCriteria criteria = hospitals();
        // Sub-category 41 keeps 221 and 223. Adding district 10 narrows the result to 223.
        criteria.setSubCategoryID(41);
        assertEquals(asList(221, 223), ids(getEntities(criteria)));
        criteria.setDistrictId(10);
        assertEquals(asList(223), ids(getEntities(criteria)));
        // Setting 0 removes the district filter again, so taluk 71 alone picks 221.
        criteria.setDistrictId(0);
        criteria.setTalukId(71);
        assertEquals(asList(221), ids(getEntities(criteria)));
        criteria = hospitals();
        criteria.setSearchName("raja");
        // The name filter matches a part of the name in any case: "raja" finds hospital 222.
        assertEquals(asList(222), ids(getEntities(criteria)));
        // Category 12, which the home grid gives to Hotels, matches none of the hospital rows, so
        // the result is empty.
        criteria.setCategoryID(12);
        assertEquals(asList(), ids(getEntities(criteria)));
    }

    @Test
    public void aNewListOfATypeReplacesOnlyThatTypesRows() throws Exception {
        sync("hotel_details");
        sync("hospital_details");
        // A second hospital sync replaces that type's rows: 3 entities, not 6, and the images and
        // nearby rows are not doubled.
        sync("hospital_details");
        assertEquals(3, rows(CONTENT_URI_ENTITY_TABLE, "hospital_details"));
        assertEquals(4, rows(CONTENT_URI_IMAGE_TABLE, "hospital_details"));
        assertEquals(4, rows(CONTENT_URI_NEARBY_TABLE, "hospital_details"));
        // The hotel rows stored earlier are untouched by the hospital syncs.
        assertEquals(3, rows(CONTENT_URI_ENTITY_TABLE, "hotel_details"));
        assertEquals(5, rows(CONTENT_URI_IMAGE_TABLE, "hotel_details"));
    }

    private static SearchCriteria hospitals() {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSearchType("hospital_details");
        criteria.setCategoryID(5);
        return criteria;
    }

    private static void sync(String type) throws Exception {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSearchType(type);
        // Counting first means the wait needs a broadcast sent after this start, not one left from
        // an earlier sync.
        int before = broadcasts(SyncEntityService.ACTION_BROAD_CAST_ENTITIES);
        runService(new Intent(app(), SyncEntityService.class).putExtra(SyncEntityService.ARG_DATA, criteria));
        waitFor(() -> broadcasts(SyncEntityService.ACTION_BROAD_CAST_ENTITIES) > before);
    }

    private static int broadcasts(String action) {
        return (int) shadowOf(app()).getBroadcastIntents().stream().filter(intent -> action.equals(intent.getAction())).count();
    }

    private static int rows(Uri table, String type) {
        // Counts only the rows whose type column equals the given type. The cursor is closed by
        // try-with-resources.
        try (Cursor cursor = app().getContentResolver().query(table, null, "type = ?", new String[]{type}, null)) {
            return cursor.getCount();
        }
    }

    private static List<Integer> ids(List<Entity> entities) {
        return map(entities, Entity::getId);
    }

    private static <T, R> List<R> map(List<T> list, Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }
}
