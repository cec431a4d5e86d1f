/*
 * Drives the app's browsing screens under Robolectric against the stub server: the navigation
 * drawer, the property list with its filter strips and search box, the detail pager, the call
 * confirmation dialog, server search, the progress dialog and the autocomplete adapter's filter.
 * Most tests first run SyncService through storeHome so that categories and districts are stored.
 * They then build each activity from the intent the previous screen started, going from
 * MainActivity to PropertyActivity to PropertyDetailActivity. RecyclerViews are measured and laid
 * out by hand so that their rows exist to read. waitFor lets background loading finish before each
 * check.
 */
package com.selbetia.kerala;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selbetia.kerala.activity.MainActivity;
import com.selbetia.kerala.activity.PropertyActivity;
import com.selbetia.kerala.activity.PropertyDetailActivity;
import com.selbetia.kerala.activity.SearchActivity;
import com.selbetia.kerala.adapter.CustomAutoCompleteAdapter;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.DetailsFragment;
import com.selbetia.kerala.fragment.DialogueConfirmationFragment;
import com.selbetia.kerala.service.SyncService;
import com.selbetia.kerala.sweetAlert.SweetAlertDialogProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** The drawer, property list, detail pager and search, the progress HUD and the filterable list. */
public class BrowseTest extends AppTestBase {
    /**
     * The fragment tag under which the confirmation dialog is shown and looked up. It equals
     * DialogueConfirmationFragment's simple name, which DataTest uses for the same lookup.
     */
    private static final String DIALOG = "DialogueConfirmationFragment";

    @Test
    public void drawerShowsGroupsAndChildrenAndOpensTheListWithTheirCriteria() throws Exception {
        storeHome();
        MainActivity main = main();
        ExpandableListView nav = drawer(main);
        ExpandableListAdapter rows = nav.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int g = 0; g < rows.getGroupCount(); g++) {
            // Group rows are built straight from the adapter with no parent view to recycle, so
            // every group is read whether or not it is on screen.
            names.add(text(rows.getGroupView(g, false, null, nav), R.id.categoryName));
        }
        // Group 2 (Hospitals) is the one with children, and its child views can be read from the
        // adapter without expanding it.
        for (int c = 0; c < rows.getChildrenCount(2); c++) {
            names.add(text(rows.getChildView(2, c, false, null, nav), R.id.categoryName));
        }
        assertEquals(asList("Tourist Places", "Hotels", "Hospitals", "Temples", "Government Hospitals", "Private Hospitals"), names);

        nav.performItemClick(null, 2, 0); // Hospitals has children: it expands
        assertTrue(nav.isGroupExpanded(2));
        // A tap on a group that has children only expands it and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        // Flat position 4 exists only because group 2 is now expanded. Rows 3 and 4 are its two
        // children, and Temples has moved down to 5.
        nav.performItemClick(null, 4, 0); // Private Hospitals
        SearchCriteria criteria = criteria(shadowOf(main).getNextStartedActivity());
        // A child row carries both its group's category id (5) and its own sub-category id (42).
        assertEquals(asList(5, "hospital_details", 42, 1000), asList(criteria.getCategoryID(),
                criteria.getSearchType(), criteria.getSubCategoryID(), criteria.getSearchCriteriaAction()));
        nav.performItemClick(null, 0, 0); // Tourist Places has none: it opens
        criteria = criteria(shadowOf(main).getNextStartedActivity());
        // A group without children leaves the sub-category at 0.
        assertEquals(asList(1, "tourist_details", 0), asList(criteria.getCategoryID(), criteria.getSearchType(), criteria.getSubCategoryID()));
    }

    @Test
    public void drawerHomeButtonClosesTheDrawer() throws Exception {
        storeHome();
        MainActivity main = main();
        DrawerLayout layout = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is already open before the
        // button is clicked.
        layout.openDrawer(GravityCompat.START, false);
        // Waits until the navigation list has its adapter, meaning the drawer has been filled from
        // the store.
        drawer(main);
        main.findViewById(R.id.buttonHome).performClick();
        // An off-screen 100×100 bitmap to draw frames into. The close slides the drawer shut over
        // drawn frames, so the decor view has to be drawn for the slide to move on.
        Canvas frame = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        // At most 100 frames of 16 ms, about 1.6 s, and the loop stops as soon as the drawer is
        // shut.
        for (int i = 0; i < 100 && layout.isDrawerOpen(GravityCompat.START); i++) { // frames slide it shut
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.getWindow().getDecorView().draw(frame);
        }
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void listShowsTheCategoryAndATapOpensDetailsAtThatRow() throws Exception {
        storeHome();
        // Flat position 0 is Tourist Places, and no group is expanded yet.
        PropertyActivity activity = openList(0); // Tourist Places
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        waitFor(() -> texts(list, R.id.info_text).equals(asList("Fort Kochi Beach", "Poovar Island", "Kappad Beach")));
        // Row 1 (Poovar Island) has a contact, so its call icon is shown.
        View call = row(list, 1).findViewById(R.id.contactImage);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        assertEquals("tel:04712210123", shadowOf(activity).getNextStartedActivity().getDataString()); // the first of two
        // Puts a drawable on row 0's image as if a picture had loaded there.
        ImageView picture = row(list, 0).findViewById(R.id.image);
        ColorDrawable loaded = new ColorDrawable(Color.RED);
        picture.setImageDrawable(loaded);
        rebind(list, 0, 2); // the row reused for Kappad Beach, which has no picture
        // After that holder is bound to an entity without a picture, the old drawable must be
        // gone, so a reused row never shows the previous row's picture.
        assertNotSame(loaded, picture.getDrawable());
        row(list, 1).findViewById(R.id.container).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(PropertyDetailActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row's adapter position is passed as the page to open, and the whole
        // three-entity list is passed as the data to page through.
        assertEquals(1, details.getIntExtra(PropertyDetailActivity.ARG_POSITION, -1));
        assertEquals(3, ((List<?>) details.getSerializableExtra(DetailsFragment.ARG_PARAM_DATA)).size());
    }

    @Test
    public void offlineListShowsStoredRowsOrTheErrorViewWhenNoneAreStored() throws Exception {
        storeHome();
        // The first opening, done online, fetches the three tourist places and stores them.
        RecyclerView online = openList(0).findViewById(R.id.my_recycler_view);
        waitFor(() -> texts(online, R.id.info_text).size() == 3);
        setOnline(false);
        // A second list opened offline must show the same three rows, read from the store.
        RecyclerView offline = openList(0).findViewById(R.id.my_recycler_view);
        waitFor(() -> texts(offline, R.id.info_text).equals(asList("Fort Kochi Beach", "Poovar Island", "Kappad Beach")));
        // Flat position 3 is Temples, which was never fetched, so offline there is nothing to show
        // and the error view appears.
        PropertyActivity temples = openList(3);
        waitFor(() -> temples.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void stripsAndTextNarrowTheList() throws Exception {
        storeHome();
        // The first tap expands Hospitals at 2. The second tap opens its first child, now at flat
        // position 3.
        PropertyActivity activity = openList(2, 3); // Hospitals, Government Hospitals
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        RecyclerView subs = activity.findViewById(R.id.rvContacts);
        RecyclerView districts = activity.findViewById(R.id.rvDistric);
        // Only the two government hospitals match the chosen sub-category.
        waitFor(() -> texts(list, R.id.info_text).equals(asList("General Hospital Ernakulam", "Taluk Hospital Koyilandy")));
        assertEquals(asList("All", "Government Hospitals", "Private Hospitals"), texts(subs, R.id.title));
        // "All" at position 0 of the sub-category strip clears that filter, so the list grows to
        // all three hospitals.
        row(subs, 0).performClick();
        waitFor(() -> texts(list, R.id.info_text).size() == 3);
        assertEquals(asList("All districts", "Ernakulam", "Thiruvananthapuram", "Kozhikode"), texts(districts, R.id.title));
        // Position 1 of the district strip is Ernakulam, and only its two hospitals remain.
        row(districts, 1).performClick();
        waitFor(() -> texts(list, R.id.info_text).equals(asList("General Hospital Ernakulam", "Rajagiri Hospital")));
        // The taluk strip follows the chosen district: "All taluks", Aluva, Kochi, so position 2
        // narrows to Kochi.
        row(activity.findViewById(R.id.rvPlaces), 2).performClick(); // Kochi
        waitFor(() -> texts(list, R.id.info_text).equals(asList("General Hospital Ernakulam")));
        // "All districts" drops the district and taluk filters before the text query. The search
        // box then filters by name as the text changes, without a submit.
        row(districts, 0).performClick();
        ((SearchView) activity.findViewById(R.id.search)).setQuery("raja", false);
        waitFor(() -> texts(list, R.id.info_text).equals(asList("Rajagiri Hospital")));
    }

    /** The taluk strip once shared the chosen district's own list and emptied it on the next choice. */
    @Test
    public void talukStripFollowsTheChosenDistrict() throws Exception {
        storeHome();
        PropertyActivity activity = openList(0);
        RecyclerView districts = activity.findViewById(R.id.rvDistric);
        RecyclerView taluks = activity.findViewById(R.id.rvPlaces);
        // Each district choice must give the taluk strip that district's own taluks, headed by
        // "All taluks".
        row(districts, 1).performClick();
        assertEquals(asList("All taluks", "Aluva", "Kochi"), texts(taluks, R.id.title));
        row(districts, 2).performClick();
        assertEquals(asList("All taluks", "Chirayinkeezhu", "Neyyattinkara"), texts(taluks, R.id.title));
        // Going back to the first district must show its taluks again, not a list emptied by the
        // second choice.
        row(districts, 1).performClick();
        assertEquals(asList("All taluks", "Aluva", "Kochi"), texts(taluks, R.id.title));
    }

    /** Swiping away a page whose images were still loading once crashed the app. */
    @Test
    public void detailsOpenAtTheTappedRowAndPageThroughTheList() throws Exception {
        PausedExecutorService background = new PausedExecutorService(); // holds the pages' loading
        // The page loaders queue on the paused executor and do not run until runAll, so page swaps
        // can happen while loads are still pending.
        PropertyDetailActivity activity = openHotelDetails(background);
        View page = current(activity).getView();
        // Page 1 is the tapped row. Its district line is the district and taluk joined by a comma.
        assertEquals(asList("Sagara Beach Resort", "Kozhikode,Vadakara", "Three star resort on the Vadakara coast."),
                asList(text(page, R.id.name), text(page, R.id.district), text(page, R.id.description)));
        ListView contacts = page.findViewById(R.id.contactList);
        assertEquals(2, contacts.getAdapter().getCount());
        // The contact list has one row per number, and row 1 holds the second number.
        assertEquals("9846054321", text(contacts.getAdapter().getView(1, null, contacts), R.id.title));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0); // the third page goes
        // Lets the pager carry out the page change and drop the far page before anything loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // Only now do the held loads finish, including those for the page already removed.
        background.runAll();
        waitFor(() -> "Grand Bolgatty Hotel".equals(text(current(activity).getView(), R.id.name)));
        View first = current(activity).getView();
        assertEquals("Ernakulam,Kochi", text(first, R.id.district));
        // The image pager has two images, and there is one dot per image in the count strip.
        assertEquals(2, ((ViewPager) first.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) first.findViewById(R.id.viewPagerCountDots)).getChildCount());
        // The nearby list and its heading are shown when the entity has nearby places.
        assertEquals(asList("Periyar Residency"), texts(first.findViewById(R.id.nearbyList), R.id.info_text));
        assertEquals(View.VISIBLE, first.findViewById(R.id.nearbyTextView).getVisibility());
    }

    @Test
    public void contactRowAsksThenDialsAndCancelDialsNothing() throws Exception {
        PropertyDetailActivity activity = openHotelDetails(null);
        ListView contacts = current(activity).getView().findViewById(R.id.contactList);
        // Tapping a contact row asks first: a confirmation dialog with that number opens instead
        // of a call.
        contacts.performItemClick(null, 1, 1);
        View dialog = dialog(activity);
        assertEquals("9846054321", text(dialog, R.id.title_content));
        // Cancel closes the dialog, and the check after that proves no call intent was started.
        dialog.findViewById(R.id.cancel_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DIALOG) == null);
        assertNull(shadowOf(app()).getNextStartedActivity());

        contacts.performItemClick(null, 0, 0);
        // Confirm starts an ACTION_CALL intent for the number of the row that was tapped, row 0
        // here.
        dialog(activity).findViewById(R.id.confirm_button).performClick();
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:04962512345", call.getDataString());

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DIALOG) == null);
        // On the detail page the call icon also asks first, unlike the list row's icon, which
        // dials straight away.
        current(activity).getView().findViewById(R.id.contactImage).performClick(); // the icon: the first number, asked
        View asked = dialog(activity);
        assertEquals("04962512345", text(asked, R.id.title_content));
        asked.findViewById(R.id.cancel_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DIALOG) == null);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A dialog with empty arguments has no number, so confirm only has to close it without
        // failing.
        DialogueConfirmationFragment bare = new DialogueConfirmationFragment(); // no data: confirm only closes
        bare.setArguments(new Bundle());
        bare.show(activity.getSupportFragmentManager(), DIALOG);
        dialog(activity).findViewById(R.id.confirm_button).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DIALOG) == null);
    }

    @Test
    public void searchBoxListsTheServersResultsAndATapOpensDetails() throws Exception {
        // The query is submitted from MainActivity's search box. The resulting SearchActivity is
        // built from the intent that MainActivity started.
        SearchActivity search = searchFor("beach");
        RecyclerView list = search.findViewById(R.id.my_recycler_view);
        // The list shows the server's four matches in the order the server gives them.
        waitFor(() -> texts(list, R.id.info_text).equals(asList("Fort Kochi Beach", "Sagara Beach Resort",
                "Kappad Beach", "Kozhikode Beach Food Festival")));
        row(list, 2).findViewById(R.id.container).performClick();
        // The details page opened from a search result shows that result at the tapped position.
        View page = current(details(shadowOf(search).getNextStartedActivity())).getView();
        assertEquals("Kappad Beach", text(page, R.id.name));
        assertEquals(3, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount()); // the result's own images
    }

    @Test
    public void searchWithoutMatchesShowsTheErrorView() throws Exception {
        SearchActivity search = searchFor("xyzzy");
        // The error view is checked for null first, because it may not be in the layout until the
        // search has finished.
        waitFor(() -> search.findViewById(R.id.error_view) != null
                && search.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void progressHudShowsItsCommentAndRunsItsSpinner() {
        // Any activity serves as the dialog's host.
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SweetAlertDialogProgress hud = new SweetAlertDialogProgress(activity, "Fetching places");
        hud.show();
        assertTrue(hud.isShowing());
        assertEquals("Fetching places", text(hud.getWindow().getDecorView(), R.id.comment));
        // The spinner's background is an AnimationDrawable, and showing the dialog must have
        // started it.
        assertTrue(((AnimationDrawable) hud.findViewById(R.id.spinnerImageView).getBackground()).isRunning());
        // Without a comment argument, the dialog shows its default text "Loading…".
        SweetAlertDialogProgress plain = new SweetAlertDialogProgress(activity);
        plain.show();
        assertEquals("Loading…", text(plain.getWindow().getDecorView(), R.id.comment));
    }

    @Test
    public void entityListBindsRowsAndFiltersByName() throws Exception {
        ArrayList<Entity> entities = new ArrayList<>();
        for (String name : new String[]{"Fort Kochi Beach", "Poovar Island", "Kappad Beach"}) {
            Entity entity = new Entity();
            entity.setName(name);
            // The first four letters give each row a distinct address line to check.
            entity.setDistrictName(name.substring(0, 4));
            entities.add(entity);
        }
        CustomAutoCompleteAdapter adapter = new CustomAutoCompleteAdapter(app(), entities);
        View row = adapter.getView(1, null, new FrameLayout(app()));
        // Each row shows the entity's name and, below it, its district name.
        assertEquals(asList("Poovar Island", "Poov"), asList(text(row, R.id.info_text), text(row, R.id.info_address)));
        // An upper-case query still matches "Beach", so the match ignores case.
        filter(adapter, "BEACH");
        assertEquals(asList("Fort Kochi Beach", "Kappad Beach"), asList(adapter.getItem(0).toString(), adapter.getItem(1).toString()));
        filter(adapter, "munnar"); // no match keeps the list shown
        assertEquals(2, adapter.getCount());
        filter(adapter, "island"); // another query searches the whole list again
        assertEquals(asList("Poovar Island"), asList(adapter.getItem(0).toString()));
        assertEquals(1, adapter.getCount());
    }

    /** Categories and districts reach the store as at launch, through SyncService. */
    private static void storeHome() throws Exception {
        // Runs the service directly, as the system would after a start, then waits for its stored
        // result.
        runService(new Intent(app(), SyncService.class));
        // Three districts in the store is the sign that the home data has been saved.
        waitFor(() -> PlacesDataManager.getDistricts().size() == 3);
    }

    private static MainActivity main() {
        // setup() runs the activity through create, start, resume and visible, so its views and
        // drawer exist.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ExpandableListView drawer(FragmentActivity activity) throws Exception {
        ExpandableListView nav = activity.findViewById(R.id.navigation);
        // The adapter is set only once the categories are loaded, so callers can tap rows straight
        // after this returns.
        waitFor(() -> nav.getExpandableListAdapter() != null);
        return nav;
    }

    /** Taps the drawer's rows at these flat positions and opens what the last tap started. */
    private static PropertyActivity openList(int... rows) throws Exception {
        MainActivity main = main();
        ExpandableListView nav = drawer(main);
        // Positions are flat. Once an earlier tap expands a group, the later positions also count
        // that group's children.
        for (int r : rows) {
            nav.performItemClick(null, r, 0);
        }
        // The activity is built from the intent the last tap started, as the system would launch
        // it.
        return Robolectric.buildActivity(PropertyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Hotels, 5 Star, then "All" in the strip; the second of the three tapped. */
    private static PropertyDetailActivity openHotelDetails(Executor background) throws Exception {
        storeHome();
        // The first tap expands Hotels, and the second opens one of its sub-categories.
        PropertyActivity activity = openList(1, 2);
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // Only one hotel is in the chosen sub-category.
        waitFor(() -> texts(list, R.id.info_text).size() == 1);
        // "All" in the sub-category strip widens the list to all three hotels.
        row(activity.findViewById(R.id.rvContacts), 0).performClick();
        waitFor(() -> texts(list, R.id.info_text).size() == 3);
        row(list, 1).findViewById(R.id.container).performClick();
        // Set before the detail activity is built, so the AsyncTasks its pages start go to the
        // given executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        return details(shadowOf(activity).getNextStartedActivity());
    }

    private static PropertyDetailActivity details(Intent intent) throws Exception {
        PropertyDetailActivity details = Robolectric.buildActivity(PropertyDetailActivity.class, intent).setup().get();
        // Returns once a resumed page has a view, so callers can read the shown page at once.
        waitFor(() -> current(details) != null && current(details).getView() != null);
        return details;
    }

    private static SearchActivity searchFor(String query) {
        MainActivity main = main();
        ((SearchView) main.findViewById(R.id.search)).setQuery(query, true);
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The page on screen: the pager resumes only the current one. */
    private static DetailsFragment current(FragmentActivity activity) {
        // Returns the first resumed DetailsFragment, or null while none is resumed yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DetailsFragment && f.isResumed()) {
                return (DetailsFragment) f;
            }
        }
        return null;
    }

    private static View dialog(FragmentActivity activity) throws Exception {
        // Showing a dialog fragment is committed asynchronously, so the fragment is waited for
        // before its view is read.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(DIALOG) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(DIALOG).getView();
    }

    private static SearchCriteria criteria(Intent intent) {
        // Also checks that the intent starts PropertyActivity before reading its criteria.
        assertEquals(PropertyActivity.class.getName(), intent.getComponent().getClassName());
        return (SearchCriteria) intent.getSerializableExtra(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA);
    }

    private static void filter(CustomAutoCompleteAdapter adapter, String text) throws Exception {
        // A one-element array, because the listener lambda may set it but cannot reassign a local.
        boolean[] done = {false};
        // Filtering runs off the calling thread, and its results are published back through the
        // listener, which sets the flag.
        adapter.getFilter().filter(text, count -> done[0] = true);
        waitFor(() -> done[0]);
    }

    /** Binds the row shown at one position to another position's entity, as scrolling does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void rebind(RecyclerView list, int shown, int position) {
        RecyclerView.Adapter rows = list.getAdapter();
        // Calls the adapter's bind for that holder, as a scroll does when it reuses a row for a
        // new position.
        rows.bindViewHolder(list.findViewHolderForAdapterPosition(shown), position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Called only to lay the list out so that holders exist. With id 0 no row text is read.
        texts(list, 0);
        // The holder is null for a position that was not laid out, and reading its view then
        // fails.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out with room for every row and reads each row's text. */
    private static List<String> texts(RecyclerView list, int id) {
        // 8000 px in both directions, set exactly, so every row of these short lists gets laid
        // out.
        int size = View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 8000, 8000);
        List<String> out = new ArrayList<>();
        // A hidden list yields an empty list, so waits on row texts treat it as having no rows.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            out.add(id == 0 ? null : text(list.getChildAt(i), id));
        }
        return out;
    }
}
