/*
 * Runs the app's home screen: a four-page tabbed ViewPager, a toolbar whose home button opens a
 * navigation drawer, a search box that hands queries to SearchActivity, and a scrolling ticker of
 * news headlines. The listener callback gotFeeds fills the ticker with feed titles, and tapping
 * the ticker jumps to the Home page. onDrawerClose closes the drawer and returns the pager to its
 * first page. Back must be pressed twice within two seconds to leave; the second press also
 * requests an interstitial ad, and the activity finishes when that ad closes or fails to load.
 */
package com.selbetia.kerala.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.pelnenex.bibin.weatherreport.fragment.SelectedCityWeatherReportFragment;
import com.selbetia.kerala.R;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.category.CategoryFragment;
import com.selbetia.kerala.fragment.home.EmergencyFragment;
import com.selbetia.kerala.fragment.home.MainFragment;
import com.selbetia.kerala.rss.NewsRssFragment;
import com.selbetia.kerala.rss.RssFeedModel;
import com.selbetia.kerala.vcodeapps.view.VcodeAppsListActivity;

import data.about.com.aboutus.presenter.AboutAppPresenter;

import java.util.List;

public class MainActivity extends BaseActivity
        implements CategoryFragment.OnCategoryFragmentClickListener,
        NewsRssFragment.NewsRssFragmentListener {

    /**
     * Opens the about and enquiry screens from the overflow menu.
     */
    private AboutAppPresenter appPresenter;
    private DrawerLayout drawerLayout;
    private SearchView searchView;
    private ViewPager viewPager;
    /**
     * Created afresh on each exit attempt in showInterstitial; null until then.
     */
    private InterstitialAd mInterstitialAd;
    private TextView newsFeedText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appPresenter = new AboutAppPresenter(this);
        MyApplication.print("&&&&&&& >>>>>>>>>   setContentView ");
        // intView must run before anything touches viewPager or newsFeedText, since it looks both
        // up and installs the pager adapter.
        intView();
        setupToolbar();


    }

    private void intView() {
        drawerLayout = findViewById(R.id.drawer_layout);
        newsFeedText = findViewById(R.id.newsFeedText);
        // The ticker stays hidden until gotFeeds has at least one title to show.
        newsFeedText.setVisibility(View.INVISIBLE);
        try {
            newsFeedText.setBackgroundResource(R.color.transparent);
            // Selection is what lets a marquee-ellipsized TextView scroll, in case the layout uses
            // marquee.
            newsFeedText.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        newsFeedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page 1 is the Home tab in ViewPagerAdapter.
                viewPager.setCurrentItem(1);
            }
        });


        searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MyApplication.print("onQueryTextSubmit");
                // Empty queries are dropped inside callSearchActivity, so no SearchActivity is
                // opened for them.
                callSearchActivity(query);
                // Clearing and collapsing the box after launching leaves it empty when the user
                // comes back from the search screen.
                searchView.setQuery("", true);
                searchView.setIconified(true);
                // Returning false lets SearchView run its own default submit handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                MyApplication.print("onQueryTextChange");
                return false;
            }
        });
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab labels come from ViewPagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    private void setupViewPager(ViewPager viewPager) {

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
    }

    private void callSearchActivity(String search) {
        // A null or empty query returns without starting anything.
        if (search == null || search.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, SearchActivity.class);
        // The query is wrapped in a Serializable SearchCriteria and passed under
        // SearchActivity.DATA, where the search screen reads it.
        SearchCriteria criteria = new SearchCriteria(search);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SearchActivity.DATA, criteria);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            // If no toolbar was found or no action bar exists, the calls below throw and the catch
            // only logs, leaving the default bar untouched.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
            // The menu icon replaces the up arrow; tapping it arrives in onOptionsItemSelected as
            // android.R.id.home.
            toolbar.setNavigationIcon(R.drawable.ic_menu);

        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to mark the event consumed; unknown items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button opens the drawer from the start edge instead of navigating up.
                drawerLayout.openDrawer(Gravity.START);
                return true;
            case R.id.action_about:
                appPresenter.startAboutActivity();
                return true;
            case R.id.action_listing:
                appPresenter.startEnquiryActivity();
                return true;
            case R.id.action_app:
                startActivity(new Intent(this, VcodeAppsListActivity.class));
                return true;
            case R.id.action_rate_app:
                // Opens the rate URL from resources through whatever app handles ACTION_VIEW for
                // it.
                webViewAction(getString(R.string.rate_url));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void webViewAction(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public void onDrawerClose() {
        // All drawers are closed, and the pager goes back to page 0, the Breaking News tab.
        drawerLayout.closeDrawers();
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void gotFeeds(List<RssFeedModel> feeds) {
        try {
            // A null or empty list leaves the ticker as it was, hidden or showing earlier titles.
            if (feeds != null && !feeds.isEmpty()) {
                String titles = "";
                for (RssFeedModel feed : feeds) {
                    // Each title is followed by an asterisk as a separator, so titles "A" and "B"
                    // give "A*B*".
                    titles = titles + feed.getTitle() + "*";
                }
                newsFeedText.setVisibility(View.VISIBLE);
                newsFeedText.setText(titles);

                // Selection is set again after the text changes so a marquee layout keeps
                // scrolling the new text.
                newsFeedText.setSelected(true);
                newsFeedText.setBackgroundResource(R.color.green_light);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the four tab pages in a fixed order; FragmentPagerAdapter calls getItem only when a
     * page's fragment is first needed.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new NewsRssFragment();
                case 1:
                    return new MainFragment();
                case 2:
                    return new EmergencyFragment();
                case 3:
                    // The weather page receives a fixed comma-separated list of numeric ids.
                    return SelectedCityWeatherReportFragment.newInstance("1273874,1254163,1265911,1278985,1269811,1254187,1274987,1265873,1267616,1262338,1262463,1261553");

            }


            // Not reached in practice, as getCount limits positions to 0 through 3.
            return null;
        }


        @Override
        public int getCount() {
            // Must match the cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Breaking News";
                case 1:
                    return "Home";
                case 2:
                    return "Emerg";
                case 3:
                    return "Weather";
            }
            return null;

        }

    }

    /**
     * True only during the two seconds after a first back press.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {


        // A second press inside the window exits and also starts the interstitial request.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            showInterstitial();
            return;
        }

        // The first press only arms the flag and warns the user.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // After 2000 ms the flag resets, so a later press counts as a first press again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void showInterstitial() {
        // Mobile Ads is initialised on each call, just before the ad is requested.
        MobileAds.initialize(this, getString(R.string.add_intersitial));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_intersitial_id));
        // The request is built with a test device id added.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("C197750E2370CBABFD5306933717617B")
                .build();
        mInterstitialAd.loadAd(adRequest);
        // The listener is attached right after loadAd; onAdLoaded shows the ad at once, and
        // closing it or a load failure calls finish.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                MyApplication.print("onAdClosed");
                finish();
            }

            @Override
            public void onAdLoaded() {
                MyApplication.print("onAdLoaded");
                displayInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                MyApplication.print("onAdFailedToLoad");
                finish();
            }

        });
    }


    private void displayInterstitial() {
        // Shows nothing unless the ad exists and has finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
