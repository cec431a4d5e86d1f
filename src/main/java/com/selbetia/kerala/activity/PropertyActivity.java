/*
 * Shows the entities of one category with filter rows above the list. The launching intent
 * supplies the Category and an optional starting sub-category index; collectData reads them and
 * creates the EntityListFragment, so it must run before the fragment transaction and setupData.
 * Three horizontal rows are built: sub-categories, districts, and the taluks of the district last
 * tapped. Each row's pick and each change of the search text is pushed into the fragment as a
 * filter, and tapping an entity opens PropertyDetailActivity with the list, the search criteria
 * and the tapped position.
 */
package com.selbetia.kerala.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selbetia.kerala.R;
import com.selbetia.kerala.adapter.DsitrictAdapter;
import com.selbetia.kerala.adapter.TalukAdapter;
import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.bean.category.District;
import com.selbetia.kerala.bean.category.SubCategory;
import com.selbetia.kerala.bean.category.Taluk;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.DetailsFragment;
import com.selbetia.kerala.fragment.EntityDetailsFragmentPager;
import com.selbetia.kerala.fragment.EntityListFragment;
import com.selbetia.kerala.fragment.category.CategoryFragment;
import com.selbetia.kerala.manager.OnPropertyItemClickListener;
import com.selbetia.kerala.utilclass.Constants;

import java.util.ArrayList;
import java.util.List;

public class PropertyActivity extends BaseActivity
        implements OnPropertyItemClickListener,
        CategoryFragment.OnCategoryFragmentClickListener {
    /**
     * Bundle key for the Serializable Category this screen shows.
     */
    public static final String ARG_PARAM_DATA = "com.selbetia.chief.PropertyActivity.data";
    public static final String ARG_PARAM_SEARCH_CRITERIA = "com.selbetia.chief.PropertyActivity.search_criteria";
    /**
     * Bundle key for the index of the sub-category to preselect, counted before the "all" chip is
     * added.
     */
    public static final String ARG_POSITION = "com.selbetia.chief.PropertyActivity.position";

    /**
     * Created in collectData and used by every filter callback, so it must exist before any row or
     * search listener fires.
     */
    private EntityListFragment entityListFragment;
    private TextView entityType;
    private RecyclerView sortList;
    private RecyclerView recycleDistricts;
    private Category category;
    private EntityDetailsFragmentPager detailsFragmentsPager;
    /**
     * Index of the highlighted sub-category chip, already shifted by one for the "all" chip; stays
     * 0, the "all" chip, when the intent has no position.
     */
    private int position;
    private RecyclerView recyclePlaces;
    /**
     * Backs the taluk row; kept and refilled in place on later district picks instead of being
     * replaced.
     */
    private List<Taluk> taluks;
    private List<District> districts;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property);
        // Districts come from shared home data, not from the intent.
        districts = AppHomeData.getDistricts();
        collectData(getIntent());
        intiView();
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container, entityListFragment).
                commit();
        // The fragment receives the same extras as this activity, category and position included.
        entityListFragment.setArguments(getIntent().getExtras());
        setupToolbar();
        setupData();
    }

    private void setupData() {
        if (category != null) {
            if (category.getName() != null) {
                entityType.setText(category.getName());
            }

            setupSubCategories();

            // The district row appears only when districts exist and the category's district
            // visibility equals Constants.SUCCESS; otherwise it is hidden and no taluk row is ever
            // filled.
            if (!districts.isEmpty() && category.getDistrictVisibility().equals(Constants.SUCCESS)) {

                recycleDistricts.setVisibility(View.VISIBLE);
                DsitrictAdapter adapter = new DsitrictAdapter(districts, new DsitrictAdapter.OnSortItemClickListener() {
                    @Override
                    public void selectedItem(District district) {
                        // A district pick both rebuilds the taluk row and filters the list by that
                        // district.
                        setupTaluks(district);
                        entityListFragment.setDistrict(district);
                    }
                });

                recycleDistricts.setAdapter(adapter);

            } else {
                recycleDistricts.setVisibility(View.GONE);
            }
        }
    }

    private void setupSubCategories() {
        // The sub-category row needs a non-empty list and the same district visibility flag;
        // otherwise it is hidden.
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty() && category.getDistrictVisibility().equals(Constants.SUCCESS)) {
            // An "all sub categories" entry with id 0 is inserted at index 0 of the category's own
            // list, shifting each real sub-category up by one.
            category.getSubCategories().add(0, new SubCategory(0, MyApplication.getAppContext().getString(R.string.all_sub_categories), null, null));
            sortList.setVisibility(View.VISIBLE);
            // The adapter starts with the chip at position highlighted.
            SortAdapter adapter = new SortAdapter(category.getSubCategories(), new OnSortItemClickListener() {
                @Override
                public void selectedItem(SubCategory subCategory) {
                    entityListFragment.setSubCategory(subCategory);
                }
            }, position);
            sortList.setAdapter(adapter);
            // Scrolls so the preselected chip is on screen.
            sortList.getLayoutManager().scrollToPosition(position);

        } else {
            sortList.setVisibility(View.GONE);
        }
    }

    private void collectData(Intent intent) {
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(ARG_PARAM_DATA)) {
                // Without this key category stays null and setupData shows no name or rows.
                category = (Category) bundle.getSerializable(ARG_PARAM_DATA);

            }
            if (bundle != null && bundle.containsKey(ARG_POSITION)) {
                position = bundle.getInt(ARG_POSITION);
                // Incremented to match the "all" chip added at index 0 in setupSubCategories: a
                // passed index of 2 becomes 3, which points at the same sub-category after the
                // shift.
                position++;
            }
        }
        entityListFragment = new EntityListFragment();

    }

    private void intiView() {
        sortList = findViewById(R.id.rvContacts);
        // All three filter rows scroll horizontally.
        sortList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclePlaces = findViewById(R.id.rvPlaces);
        recyclePlaces.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleDistricts = findViewById(R.id.rvDistric);
        recycleDistricts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        drawerLayout = findViewById(R.id.drawer_layout);
        entityType = findViewById(R.id.name);
        final SearchView searchView = findViewById(R.id.search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since filtering already follows each text
                // change.
                hideSoftKeyboard();
                MyApplication.print("onQueryTextSubmit");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke, clearing included, is sent to the fragment as the new search
                // text.
                entityListFragment.setSearchText(newText);
                return false;
            }
        });
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category name is hidden while the search box is open and shown again when it
                // closes.
                entityType.setVisibility(View.GONE);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                entityType.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * updated taluks
     *
     * @param district
     */
    private void setupTaluks(District district) {
        if (taluks != null) {
            taluks.clear();
            // Taluks of the newly picked district replace the old ones in the same list.
            taluks.addAll(district.getTaluks());
        } else {
            // A copy: the list is cleared when another district is chosen.
            taluks = new ArrayList<>(district.getTaluks());
        }
        // A new adapter is made on every district pick; each taluk tap filters the list by that
        // taluk.
        TalukAdapter adapter = new TalukAdapter(taluks, new TalukAdapter.OnSortItemClickListener() {
            @Override
            public void selectedItem(Taluk taluk) {
                entityListFragment.setTaluk(taluk);
            }
        });
        recyclePlaces.setAdapter(adapter);
    }

    private void setupToolbar() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
            // A missing toolbar or action bar makes these calls throw, and the catch only logs.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.app_name));
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true with no menu inflated, so the toolbar has no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar's up button acts like the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void selectedItem(ArrayList<Entity> entities, SearchCriteria criteria, int position) {
        Intent intent = new Intent(this, PropertyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(DetailsFragment.ARG_PARAM_DATA, entities);
        bundle.putSerializable(DetailsFragment.ARG_PARAM_CRITERIA, criteria);
        bundle.putInt(PropertyDetailActivity.ARG_POSITION, position);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Holds the title view of one item_sort_row chip.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameTextView;

        public RecyclerViewHolder(View view) {
            super(view);
            nameTextView = view.findViewById(R.id.title);
        }
    }

    /**
     * Reports which sub-category chip was tapped.
     */
    interface OnSortItemClickListener {
        void selectedItem(SubCategory subCategory);
    }

    /**
     * Shows sub-categories as chips with exactly one highlighted, the one at selectedPos.
     */
    class SortAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private List<SubCategory> mSubCategories;
        private OnSortItemClickListener listener;
        /**
         * Adapter position of the highlighted chip, seeded from the activity's shifted position.
         */
        private int selectedPos = 0;

        // Pass in the sub-category list into the constructor
        public SortAdapter(List<SubCategory> subCategories, OnSortItemClickListener listener, int selectedPos) {
            mSubCategories = subCategories;
            this.listener = listener;
            this.selectedPos = selectedPos;

        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            // Inflate the custom layout
            View rowView = inflater.inflate(R.layout.item_sort_row, parent, false);
            // Return a new holder instance
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(rowView);
            return viewHolder;
        }

        // Involves populating data into the item through holder
        @Override
        public void onBindViewHolder(RecyclerViewHolder viewHolder, final int position) {
            // Get the data model based on position

            final SubCategory subCategory = mSubCategories.get(position);
            try {
                viewHolder.nameTextView.setText(subCategory.getName());

                viewHolder.nameTextView.setText(mSubCategories.get(position).getName());
                viewHolder.nameTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The old chip is rebound before selectedPos changes and the new one
                        // after, so the highlight moves from one chip to the other.
                        notifyItemChanged(selectedPos);
                        selectedPos = position;
                        notifyItemChanged(selectedPos);
                        // The tapped sub-category goes to the listener, which filters the list by
                        // it; the "all" chip sends the entry with id 0.
                        listener.selectedItem(mSubCategories.get(position));
                    }
                });


                // The dark border marks the selected chip and the plain border all others; both
                // branches are set because holders are reused.
                if (selectedPos == position) {
                    viewHolder.nameTextView.setBackgroundResource(R.drawable.list_time_boarder_dark);
                } else {
                    viewHolder.nameTextView.setBackgroundResource(R.drawable.list_time_boarder);
                }
            } catch (Exception e) {
                MyApplication.print(e);
            }


        }

        @Override
        public int getItemCount() {
            // Includes the inserted "all" chip.
            return mSubCategories.size();
        }
    }

    @Override
    public void onDrawerClose() {
        // Only closes the drawer; this screen has no pager to reset.
        drawerLayout.closeDrawers();
    }
}
