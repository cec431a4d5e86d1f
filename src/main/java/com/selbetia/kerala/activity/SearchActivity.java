/*
 * Runs a search screen: a query typed into the search view and submitted is stored in a
 * SearchCriteria and handed to a new EntityListFragment, which replaces the contents of the
 * container. Tapping a result opens PropertyDetailActivity at that position. onCreate must read
 * the intent before initView and setupData, because setupData uses both the criteria and the
 * search view. A search name already set in the passed criteria is submitted at start, so the list
 * loads without any typing.
 */
package com.selbetia.kerala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.selbetia.kerala.R;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.DetailsFragment;
import com.selbetia.kerala.fragment.EntityListFragment;
import com.selbetia.kerala.manager.OnPropertyItemClickListener;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements OnPropertyItemClickListener {
    public static final String DATA = "com.selbetia.kerala.activity_data";
    /**
     * Starts as the serialized criteria in the DATA extra, or a new one, and is reused for every
     * query; each submit overwrites its search name.
     */
    private SearchCriteria searchCriteria;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_uniques_id);
        collectData(getIntent());
        initView();
        setupToolbar();
        setupData();
    }

    private void setupData() {
        if (searchCriteria != null) {
            if (searchCriteria.getSearchName() != null) {
                // Passing true also submits, which calls onQueryTextSubmit and so loads the list
                // at once.
                searchView.setQuery(searchCriteria.getSearchName(), true);
                searchView.setIconified(false);
            }
        }
    }

    private void collectData(Intent intent) {
        searchCriteria = new SearchCriteria();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey(DATA)) {
            searchCriteria = (SearchCriteria) getIntent().getSerializableExtra(DATA);
        }
        // These are set after the extra is read, so passed-in criteria always end up with action
        // 1003 and type "search?", whatever they held.
        searchCriteria.setSearchCriteriaAction(1003);
        searchCriteria.setSearchType("search?");
    }

    private void initView() {
        searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MyApplication.print("onQueryTextSubmit");
                searchCriteria.setSearchName(query);
                callOnlineData(searchCriteria);
                // Returning false lets the search view also run its own default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                MyApplication.print("onQueryTextChange");
                return false;
            }
        });

    }

    private void callOnlineData(SearchCriteria criteria) {
        // Blank queries are skipped: "  " trims to length 0, so the current list stays as it is.
        if (criteria.getSearchName().trim().length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA, criteria);
            EntityListFragment fragment = new EntityListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "").commit();
            fragment.setArguments(bundle);
        }
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.search));
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the home-as-up arrow included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectedItem(ArrayList<Entity> entities, SearchCriteria criteria, int position) {
        // The detail screen gets new criteria marked as a search action, not the criteria the list
        // used, along with the whole list and the tapped position.
        SearchCriteria detailCriteria = new SearchCriteria();
        detailCriteria.setSearchAction(true);
        Intent intent = new Intent(this, PropertyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DetailsFragment.ARG_PARAM_DATA, entities);
        bundle.putSerializable(DetailsFragment.ARG_PARAM_CRITERIA, detailCriteria);
        bundle.putInt(PropertyDetailActivity.ARG_POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
