/*
 * Drives the main activity under Robolectric through its drawer, search box, breaking-news list
 * and ticker, weather page, back-press exit, menu items and banner ad. Each test builds a fresh
 * activity with main() and reads whatever it launches from the application's started-activity
 * queue through nextStarted(). Tests that need the server's feed or weather data poll with waitFor
 * until the lists are bound. Offline tests call setOnline(false) before the activity is built, so
 * its first load already finds no connection.
 */
package com.selbetia.kerala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelnenex.bibin.weatherreport.fragment.SelectedCityWeatherReportFragment;
import com.pelnenex.bibin.weatherreport.util.ConnectionDetector;
import com.selbetia.kerala.activity.MainActivity;
import com.selbetia.kerala.activity.SearchActivity;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.category.CategoryFragment;
import com.selbetia.kerala.vcodeapps.view.VcodeAppsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The main screen, its tabs Breaking news and Weather, the menu's Apps and Rate, the banner ad. */
public class MainScreenTest extends AppTestBase {

    /**
     * setup() takes the activity through create, start and resume, so its views and fragments
     * exist before the test looks them up.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Removes and returns the oldest intent started since the last call, or null if nothing was
     * started, so successive calls read launches in order.
     */
    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void drawerHoldsCategoriesAndSearchBoxOpensSearch() {
        MainActivity activity = main();
        // The drawer must host a CategoryFragment. The search query set just below is submitted
        // (second argument true), so SearchActivity should start with a SearchCriteria carrying
        // the typed text.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.category_fragment) instanceof CategoryFragment);
        ((SearchView) activity.findViewById(R.id.search)).setQuery("Kochi", true);
        Intent intent = nextStarted();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Kochi", ((SearchCriteria) intent.getSerializableExtra(SearchActivity.DATA)).getSearchName());
    }

    @Test
    public void breakingNewsListsFeedFillsTickerAndOpensLink() throws Exception {
        MainActivity activity = main();
        final RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // The feed holds three items. The test also waits for more than one bound child, so that
        // row 1 exists before it is clicked below.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        assertEquals("Onam Celebrations Begin", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        TextView ticker = activity.findViewById(R.id.newsFeedText);
        assertEquals(View.VISIBLE, ticker.getVisibility());
        // The ticker puts a '*' after every title, including the last, so three titles give three
        // separators.
        assertEquals("Onam Celebrations Begin*Kochi-Muziris Biennale Opens*Kozhikode Beach Food Festival*", ticker.getText().toString());
        list.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Clicking row 1, the second item, should open that item's link in a view intent. The
        // expected URL is the feed URL with /rss replaced by /news/302.
        assertEquals(server.feedUrl().replace("/rss", "/news/302"), intent.getDataString());
    }

    @Test
    public void breakingNewsOfflineSaysSoAndTickerStaysHidden() {
        // This runs before main(), so the very first feed request sees no connection.
        setOnline(false);
        MainActivity activity = main();
        TextView noData = activity.findViewById(R.id.noData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(ConnectionDetector.KEY_NO_INTERNET, noData.getText().toString());
        // The ticker must be INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.newsFeedText).getVisibility());
    }

    /**
     * Selects pager item 3, the Weather tab, then idles the main looper so the pager can attach
     * that page's fragment. The page is found by fragment type among the fragments the manager
     * holds, and the test fails if none is present.
     */
    private static View weatherPage(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectedCityWeatherReportFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no weather page");
    }

    @Test
    public void weatherShowsEachKnownCity() throws Exception {
        final View page = weatherPage(main());
        final RecyclerView list = page.findViewById(com.pelnenex.bibin.weatherreport.R.id.weatherList);
        // The server supplies five cities. The test waits for at least one bound row, because it
        // reads row 0 (Kochi) straight away.
        waitFor(() -> list.getAdapter().getItemCount() == 5 && list.getChildCount() > 0);
        View kochi = list.getChildAt(0);
        assertEquals("Kochi", text(kochi, com.pelnenex.bibin.weatherreport.R.id.cityName));
        assertEquals("29.4 °C", text(kochi, com.pelnenex.bibin.weatherreport.R.id.temperature));
        assertEquals("scattered clouds", text(kochi, com.pelnenex.bibin.weatherreport.R.id.weatherDescription));
        // Once data is shown, the module's message view must be GONE, not merely empty.
        assertEquals(View.GONE, page.findViewById(com.pelnenex.bibin.weatherreport.R.id.weatherMessage).getVisibility());
    }

    @Test
    public void weatherOfflineShowsModuleMessage() {
        setOnline(false);
        View page = weatherPage(main());
        // Offline, the weather module puts its no-internet text in the message view instead of a
        // list.
        assertEquals(ConnectionDetector.KEY_NO_INTERNET, text(page, com.pelnenex.bibin.weatherreport.R.id.weatherMessage));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity activity = main();
        activity.onBackPressed();
        // The first press opens an exit window. Idling 2001 ms, just past two seconds, lets that
        // window lapse, so the second press only opens a new window and the activity stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // This third press falls within two seconds of the second one, so the activity finishes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appsMenuListsAppsAndOpensStoreLink() {
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_app);
        Intent intent = nextStarted();
        assertEquals(VcodeAppsListActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is replayed to build the apps list activity for inspection. Row 0,
        // Kerala guide, must link to the same rate_url that the Rate menu item opens.
        ListView list = Robolectric.buildActivity(VcodeAppsListActivity.class, intent).setup().get().findViewById(R.id.appsList);
        assertEquals("Kerala guide", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app().getString(R.string.rate_url), intent.getDataString());
    }

    @Test
    public void rateMenuOpensStorePage() {
        MainActivity activity = main();
        shadowOf(activity).clickMenuItem(R.id.action_rate_app);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app().getString(R.string.rate_url), intent.getDataString());
    }

    @Test
    public void bannerHidesWhenNoAd() {
        MainActivity activity = main();
        // AdView.loadAd posts a no-fill failure to the main looper. Idling runs that callback,
        // after which the banner must be GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }
}
