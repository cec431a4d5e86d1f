/*
 * Reads a list of entities, a SearchCriteria and a start index from the intent extras, then hands
 * the list and criteria to EntityDetailsFragmentPager for the ViewPager. The pager opens at the
 * given index. The toolbar's up arrow closes the screen.
 */
package com.selbetia.kerala.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.selbetia.kerala.R;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.DetailsFragment;
import com.selbetia.kerala.fragment.EntityDetailsFragmentPager;
import com.selbetia.kerala.manager.OnNearbyItemClickListener;

import java.util.ArrayList;

/**
 * Pages through the details of a list of entities, opening at the tapped one.
 */
public class PropertyDetailActivity extends BaseActivity implements OnNearbyItemClickListener {
    /**
     * Extra key for the page index to open at; a missing value means 0.
     */
    public static final String ARG_POSITION = "com.selbetia.keralaorg.activity.position";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_detail);
        // An empty bundle lets every lookup below fall back to its default without a separate null
        // check on the extras.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        ArrayList<Entity> entities = (ArrayList<Entity>) extras.getSerializable(DetailsFragment.ARG_PARAM_DATA);
        SearchCriteria criteria = (SearchCriteria) extras.getSerializable(DetailsFragment.ARG_PARAM_CRITERIA);
        // Missing extras become an empty list and default criteria, so the pager never receives
        // null.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        if (criteria == null) {
            criteria = new SearchCriteria();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.app_name));

        ViewPager pager = findViewById(R.id.viewpager);
        pager.setAdapter(new EntityDetailsFragmentPager(getSupportFragmentManager(), entities, criteria));
        // ViewPager clamps an index past either end, so a stale position still opens a valid page.
        pager.setCurrentItem(extras.getInt(ARG_POSITION, 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow ends this activity and returns to whichever screen started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
