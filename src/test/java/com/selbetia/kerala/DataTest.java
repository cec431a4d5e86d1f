/*
 * Checks the launch screen, the sync services' stored rows, the main screen's tabs and PlacesAPI's
 * callbacks against the stub server, whether online, offline or failing. page switches
 * MainActivity's pager to a tab and idles so that its fragment exists. recent adds a
 * RecentFragment to the activity directly. row lays a list out at 1080×1920 before looking up a
 * holder, and count reads the adapter's item count.
 */
package com.selbetia.kerala;

import static com.selbetia.kerala.provider.DataProvider.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbetia.kerala.activity.MainActivity;
import com.selbetia.kerala.activity.PropertyActivity;
import com.selbetia.kerala.activity.PropertyDetailActivity;
import com.selbetia.kerala.activity.SplashActivity;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.DialogueData;
import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.bean.category.GetCategoriesResponse;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.DetailsFragment;
import com.selbetia.kerala.fragment.DialogueConfirmationFragment;
import com.selbetia.kerala.fragment.home.EmergencyFragment;
import com.selbetia.kerala.fragment.home.MainFragment;
import com.selbetia.kerala.fragment.home.RecentFragment;
import com.selbetia.kerala.service.SyncEntityService;
import com.selbetia.kerala.service.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataTest extends AppTestBase {

    @Test
    public void launchFetchesHomeScreenThenOpensMain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts SyncService as soon as it is set up.
        assertEquals(SyncService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // Moves the main looper's clock one second ahead so that posts delayed within that time
        // run.
        idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), opened(splash));
        // After opening MainActivity the splash finishes itself, so Back does not return to it.
        assertTrue(splash.isFinishing());
        assertEquals(4, PlacesDataManager.getCategories().size());
    }

    @Test
    public void launchOfflineShowsConnectionErrorUnlessCategoriesAreStored() throws Exception {
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no network and no stored categories, the splash shows a "Connection error" alert
        // and opens nothing.
        idleFor(Duration.ofSeconds(1));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Connection error", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Category stored = new Category();
        stored.setId(1);
        stored.setName("Tourist Places");
        // A single category stored directly is enough for the next splash to open MainActivity
        // while still offline.
        PlacesDataManager.insertMultiData(Collections.singletonList(stored));
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), opened(again));
    }

    @Test
    public void launchShowsConnectionErrorWhenTheServerFails() throws Exception {
        // The server now answers with failures, which the splash must treat like a lost
        // connection.
        server.setFailing(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(Duration.ofSeconds(1));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Connection error", ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void syncServicesStoreRowsAndBroadcast() throws Exception {
        runService(new Intent(app(), SyncService.class));
        runService(new Intent(app(), SyncEntityService.class).putExtra(SyncEntityService.ARG_DATA, criteria("hotel_details")));
        waitFor(() -> sent(SyncService.ACTION_BROAD_CAST_CATEGORY) && sent(SyncService.ACTION_BROAD_CAST_RECENT)
                && sent(SyncEntityService.ACTION_BROAD_CAST_ENTITIES));
        // Four categories, seven sub-categories, three districts and six taluks come from the home
        // sync.
        assertEquals(4, rows(CONTENT_URI_CATEGORY_TABLE));
        assertEquals(7, rows(CONTENT_URI_SUB_CATEGORY_TABLE));
        assertEquals(3, rows(CONTENT_URI_DISTRICT_TABLE));
        assertEquals(6, rows(CONTENT_URI_TALUK_TABLE));
        // The only entity sync asked for hotel_details, so these three news rows came with the
        // home sync.
        assertEquals(3, rows(CONTENT_URI_ENTITY_TABLE, "NewsandEvents_details"));
        assertEquals(3, rows(CONTENT_URI_ENTITY_TABLE, "hotel_details"));
        assertEquals(5, rows(CONTENT_URI_IMAGE_TABLE, "hotel_details"));
        assertEquals(4, rows(CONTENT_URI_NEARBY_TABLE, "hotel_details"));
    }

    @Test
    public void homeGridShowsFetchedCategoriesAndTapOpensPropertyActivity() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 1 of the main pager holds the category grid.
        RecyclerView grid = page(main, 1, MainFragment.class).getView().findViewById(R.id.gridView);
        waitFor(() -> count(grid) == 4);
        RecyclerView.ViewHolder hotels = row(grid, 1);
        assertEquals("Hotels", text(hotels, R.id.name));
        hotels.itemView.findViewById(R.id.container).performClick();
        // Peeked, not taken, so that opened can still take the same intent.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(PropertyActivity.class.getName(), opened(main));
        // The extras are read by their literal key strings, so renaming a key constant breaks this
        // check.
        assertEquals("Hotels", ((Category) intent.getSerializableExtra("com.selbetia.chief.PropertyActivity.data")).getName());
        SearchCriteria criteria = (SearchCriteria) intent.getSerializableExtra("com.selbetia.chief.PropertyActivity.search_criteria");
        // The grid's tap carries the category id, the type and the action code into
        // PropertyActivity.
        assertEquals(12, (int) criteria.getCategoryID());
        assertEquals("hotel_details", criteria.getSearchType());
        assertEquals(1000, criteria.getSearchCriteriaAction());
    }

    /** Offline, the home grid, the recent list and the emergency list each show what was stored before. */
    @Test
    public void offlineTheListsShowWhatWasStored() throws Exception {
        runService(new Intent(app(), SyncService.class));
        waitFor(() -> sent(SyncService.ACTION_BROAD_CAST_CATEGORY) && sent(SyncService.ACTION_BROAD_CAST_RECENT));
        // Stores one emergency contact from raw JSON. It has no place field, and the row must
        // still show a place.
        PlacesDataManager.storeEmergency("{\"success\":1,\"content\":[{\"id\":9,\"name\":\"Coast Guard\",\"contact\":\"1554\"}]}");
        setOnline(false);
        // Built after going offline, so every list on the screen can only read what is stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = page(main, 1, MainFragment.class).getView().findViewById(R.id.gridView);
        assertEquals("Tourist Places", text(row(grid, 0), R.id.name));
        assertEquals(4, count(grid));
        RecyclerView emergency = page(main, 2, EmergencyFragment.class).getView().findViewById(R.id.my_recycler_view);
        assertEquals("Coast Guard", text(row(emergency, 0), R.id.name));
        // With no place stored, the row shows "Kerala".
        assertEquals("Kerala", text(row(emergency, 0), R.id.place));
        RecyclerView recent = recent(main);
        // The recent list loads the stored news after it is built, so it is waited for rather than
        // checked at once.
        waitFor(() -> count(recent) == 3);
        assertEquals("Onam Celebrations Begin", text(row(recent, 0), R.id.info_text));
    }

    @Test
    public void emergencyTabListsFetchedContactsAndTapAsksToConfirmCall() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(main, 2, EmergencyFragment.class).getView().findViewById(R.id.my_recycler_view);
        waitFor(() -> count(list) == 3);
        RecyclerView.ViewHolder police = row(list, 0);
        assertEquals("Police Control Room", text(police, R.id.name));
        assertEquals("Thiruvananthapuram", text(police, R.id.place));
        police.itemView.findViewById(R.id.container).performClick();
        // Lets the dialog fragment's show transaction commit before it is looked up.
        idleFor(Duration.ZERO);
        DialogueConfirmationFragment confirm = (DialogueConfirmationFragment) main.getSupportFragmentManager()
                .findFragmentByTag(DialogueConfirmationFragment.class.getSimpleName());
        assertTrue(confirm.getDialog().isShowing());
        // The dialog's arguments carry the tapped contact's number, 100.
        assertEquals("100", ((DialogueData) confirm.getArguments().getSerializable(DialogueConfirmationFragment.ARG_data)).getContent());
    }

    @Test
    public void emergencyWithNothingStoredShowsErrorViewWhoseRetryFetches() throws Exception {
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = page(main, 2, EmergencyFragment.class).getView();
        ViewGroup error = page.findViewById(R.id.error_view);
        RecyclerView list = page.findViewById(R.id.my_recycler_view);
        // Offline with nothing stored, the error view replaces the list.
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        setOnline(true);
        // Child 1 of the error view is its retry control. Tapping it after going back online
        // fetches the contacts again.
        error.getChildAt(1).performClick();
        waitFor(() -> count(list) == 3);
        // Once rows arrive, the error view is hidden again.
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void recentNewsListsFetchedItemsAndTapOpensDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = recent(main);
        waitFor(() -> count(list) == 3);
        RecyclerView.ViewHolder second = row(list, 1);
        assertEquals("Kochi-Muziris Biennale Opens", text(second, R.id.info_text));
        second.itemView.findViewById(R.id.container).performClick();
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(PropertyDetailActivity.class.getName(), opened(main));
        // The tapped position and the whole three-item list are passed on, so the details can page
        // through every recent item.
        assertEquals(1, intent.getIntExtra(PropertyDetailActivity.ARG_POSITION, -1));
        assertEquals(3, ((List<?>) intent.getSerializableExtra(DetailsFragment.ARG_PARAM_DATA)).size());
    }

    @Test
    public void overlappingRequestsEachReachTheirOwnListener() throws Exception {
        Recorder home = new Recorder();
        Recorder news = new Recorder();
        // Both requests run on the thread pool at the same time, so their responses could cross if
        // a listener were shared between requests.
        new PlacesAPI(1001, home, criteria("home_screen")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new PlacesAPI(1000, news, criteria("NewsandEvents_details")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        waitFor(() -> home.got.size() + news.got.size() == 2);
        // Each listener gets exactly one answer, and of the type its own request asked for.
        assertEquals(1, home.got.size());
        assertEquals(4, ((GetCategoriesResponse) home.got.get(0)).getContent().getCategories().size());
        assertEquals(3, ((GetEntityResponse) news.got.get(0)).getContent().size());
    }

    @Test
    public void failingServerAfterASuccessGivesNoAnswer() throws Exception {
        Recorder listener = new Recorder();
        // The first call succeeds and gives the listener one answer.
        new PlacesAPI(1001, listener, criteria("home_screen")).execute();
        waitFor(() -> listener.got.size() == 1);
        server.setFailing(true);
        new PlacesAPI(1001, listener, criteria("home_screen")).execute();
        waitFor(() -> listener.got.size() == 2);
        // The failure comes through noInternetConnection with a null message, not through the
        // categories callback.
        assertEquals("no internet: null", listener.got.get(1));
    }

    /**
     * Records each callback in arrival order. Progress messages are ignored so that only answers
     * are counted.
     */
    private static class Recorder extends PlacesAPI.PlacesManager {
        final List<Object> got = new ArrayList<>();

        @Override public void ConnectingToServer(String message) { }
        @Override public void noInternetConnection(String message) { got.add("no internet: " + message); }
        @Override public void getCategories(GetCategoriesResponse response) { got.add(response); }
        @Override public void getEntities(GetEntityResponse response) { got.add(response); }
    }

    private static SearchCriteria criteria(String type) {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setSearchType(type);
        return criteria;
    }

    private static boolean sent(String action) {
        return shadowOf(app()).getBroadcastIntents().stream().anyMatch(intent -> action.equals(intent.getAction()));
    }

    private static int rows(Uri table, String... type) {
        // With no type given, the selection and its arguments are both null and every row is
        // counted.
        try (Cursor cursor = app().getContentResolver().query(table, null, type.length == 0 ? null : "type = ?", type, null)) {
            return cursor.getCount();
        }
    }

    private static <T extends Fragment> T page(MainActivity main, int position, Class<T> type) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        idleFor(Duration.ZERO);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type the manager holds. It throws if there is
            // none.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView recent(MainActivity main) {
        RecentFragment fragment = new RecentFragment();
        // commitNow adds the fragment synchronously, so its view exists when this returns.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.my_recycler_view);
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String opened(Activity activity) {
        // Takes the intent off the started-activity queue. Tests that still need the intent peek
        // at it before calling this.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static int count(RecyclerView list) {
        // Gives 0 while the list has no adapter yet, so waits can poll before the data arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        int exactly = View.MeasureSpec.EXACTLY;
        // An exact 1080×1920 layout creates holders for the rows that fit on that screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        list.layout(0, 0, 1080, 1920);
        // Null for a position that was not laid out.
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
