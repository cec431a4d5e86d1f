/*
 * Shows a drawer of categories as an expandable list and opens a property list for the chosen
 * entry. The view is inflated once and kept. After the activity is created, GetData loads the
 * categories off the main thread, and setupData refills the shared categories list, builds a
 * NavigationAdapter over that same list and wires the click handlers. A group with no
 * subcategories opens PropertyActivity directly with position 0, while a child click passes its
 * child index, which createSearchCriteria uses to pick the subcategory. The host must implement
 * OnCategoryFragmentClickListener, which closes the drawer before each navigation.
 */
package com.selbetia.kerala.fragment.category;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.selbetia.kerala.R;
import com.selbetia.kerala.activity.MainActivity;
import com.selbetia.kerala.activity.PropertyActivity;
import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.filter.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description : Category navigation fragment.</p>
 **/
public class CategoryFragment extends Fragment {

    /*===========================================================================
        V A R I A B L E S
    ============================================================================*/

    private ExpandableListView navigationView;
    /**
     * Cached root view, kept across onCreateView calls so the list is inflated and wired only
     * once.
     */
    private View view;

    /**
     * Host callback set in onAttach and cleared in onDetach, so it is only set while the fragment
     * is attached.
     */
    private OnCategoryFragmentClickListener mListener;
    /**
     * Backing list shared with NavigationAdapter. setupData clears and refills it rather than
     * replacing it, and the click listeners index it by position.
     */
    private List<Category> categories = new ArrayList<>();

    /*===========================================================================
        L I F E  C Y C L E
    ============================================================================*/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement
        // OnCategoryFragmentClickListener, so every hosting activity must implement it.
        mListener = (OnCategoryFragmentClickListener)context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call, for example after the fragment returns from the back stack, the cached
        // view is returned as is and intView is not run again.
        if (view == null) {
            MyApplication.print("The view is null");
            view = inflater.inflate(R.layout.fragment_category_list, container, false);
            intView(view);
        }
        else {
            MyApplication.print("The view is not null");
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Categories are reloaded each time the activity is created, and the result is applied in
        // GetData.onPostExecute.
        new GetData().execute();
    }

    /*===========================================================================
        I N I T I A L I S A T I O N
    ============================================================================*/

    /**
     * Initialise views
     *
     * @param view
     */
    private void intView(View view) {
        navigationView = view.findViewById(R.id.navigation);
        ImageView buttonHome = view.findViewById(R.id.buttonHome);

        buttonHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home button does not pop the back stack; checkBackButtonAction decides what
                // happens.
                checkBackButtonAction();
            }
        });
    }

    /**
     * Check back button action
     */
    private void checkBackButtonAction() {
        // When this activity is the task root the drawer is just closed. Otherwise MainActivity is
        // started with NEW_TASK and CLEAR_TASK, so it replaces every activity in the task and
        // becomes the new root.
        if (getActivity().isTaskRoot()) {
            mListener.onDrawerClose();
        }
        else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Get category list
     */
    class GetData extends AsyncTask<Void, Void, List<Category>> {
        /**
         * Runs on a worker thread, so AppHomeData.getCategories may block without freezing the UI.
         */
        @Override
        protected List<Category> doInBackground(Void... params) {
            return AppHomeData.getCategories();
        }

        @Override
        protected void onPostExecute(List<Category> categoryList) {
            super.onPostExecute(categoryList);
            // onPostExecute runs on the main thread, where the list views may be touched.
            setupData(categoryList);
        }
    }

    /**
     * Display Category list
     *
     * @param newCategories - List<Category>
     */
    private void setupData(List<Category> newCategories) {
        // The list is cleared and refilled in place so that the adapter and the listeners, which
        // hold this same list, see the new items.
        if (categories != null) {
            categories.clear();
        }
        categories.addAll(newCategories);

        // A new adapter is set on each load, which rebuilds all group and child rows.
        navigationView.setAdapter(new NavigationAdapter(MyApplication.getAppContext(), categories));
        navigationView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MyApplication.print("Group > "+groupPosition);
                // Only leaf categories navigate on a group click. A group with subcategories just
                // expands, and returning false lets ExpandableListView do its default expand or
                // collapse.
                if (categories.get(groupPosition).getSubCategories().isEmpty()) {
                    startProperty(categories.get(groupPosition), 0);
                }
                return false;
            }
        });

        navigationView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                MyApplication.print("Group > "+groupPosition+", Child > "+childPosition);
                // childPosition indexes the group's subcategories. For example, the second child
                // of a group gives position 1 and puts the second subcategory's ID in the search
                // criteria.
                startProperty(categories.get(groupPosition), childPosition);
                return false;
            }
        });
    }

    /**
     * Start property list
     *
     * @param category
     */
    private void startProperty(Category category, int position) {
        // The drawer is closed through the host before the new activity starts.
        mListener.onDrawerClose();

        Intent intent = new Intent(getActivity(), PropertyActivity.class);
        Bundle bundle = new Bundle();
        // PropertyActivity receives the category, the position and the derived search criteria in
        // one bundle.
        bundle.putSerializable(PropertyActivity.ARG_PARAM_DATA, category);
        bundle.putInt(PropertyActivity.ARG_POSITION, position);
        bundle.putSerializable(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA, createSearchCriteria(category, position));
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Create search parameters
     *
     * @param category
     * @param position
     */
    private SearchCriteria createSearchCriteria(Category category, int position) {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setCategoryID(category.getId());
        searchCriteria.setSearchType(category.getType());
        // The action code is the fixed value 1000 for every navigation from this drawer.
        searchCriteria.setSearchCriteriaAction(1000);
        // The subcategory ID is set only when the category has subcategories, so the group-click
        // case, which passes position 0 for an empty list, never indexes the list.
        if (category.getSubCategories() != null && !category.getSubCategories().isEmpty()) {
            searchCriteria.setSubCategoryID(category.getSubCategories().get(position).getId());
        }
        return searchCriteria;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the fragment no longer refers to the detached host.
        mListener = null;
    }

    /**
     * Category Fragment listener
     */
    public interface OnCategoryFragmentClickListener {
        /**
         * Called before each navigation, and when the home button is pressed from a root activity.
         */
        void onDrawerClose();
    }

    /**
     * Navigation list adapter
     */
    class NavigationAdapter extends BaseExpandableListAdapter {

        /*===========================================================================
            V A R I A B L E S
        ============================================================================*/

        private TextView categoryName;
        /**
         * Like categoryName, this holds whichever row was bound last; each getGroupView call looks
         * both views up again from its convertView.
         */
        ImageView groupArrow;
        private List<Category> categories = new ArrayList<>();
        private LayoutInflater inflater;

        /*===========================================================================
            Constructor
        ============================================================================*/

        public NavigationAdapter(Context context, List<Category> list) {
            // Keeps the caller's list itself rather than a copy, so refills of the fragment's
            // categories show here.
            categories = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Create view for group items
         *
         * @param groupPosition
         * @param isExpanded
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Rows are recycled: a row is inflated only when there is no convertView to reuse, and
            // its contents are always rebound.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_category, null);
            }
            categoryName = convertView.findViewById(R.id.categoryName);
            groupArrow = convertView.findViewById(R.id.arrow);

            // A null name is shown as "N/A".
            categoryName.setText(categories.get(groupPosition).getName() != null ? categories.get(groupPosition).getName() : "N/A");
            // Arrow states: up while expanded, down when collapsed with at least one subcategory,
            // and INVISIBLE for leaf categories so the row keeps its width.
            if (isExpanded) {
                groupArrow.setVisibility(View.VISIBLE);
                groupArrow.setImageResource(R.drawable.up_arrow);
            }
            else if (categories.get(groupPosition).getSubCategories() != null && !categories.get(groupPosition).getSubCategories().isEmpty()) {
                groupArrow.setVisibility(View.VISIBLE);
                groupArrow.setImageResource(R.drawable.down_arrow);
            }
            else {
                groupArrow.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        /**
         * Create view for child items
         *
         * @param groupPosition
         * @param childPosition
         * @param isLastChild
         * @param convertView
         * @param parent
         * @return
         */
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sub_category, null);
            }
            categoryName = convertView.findViewById(R.id.categoryName);
            // Reads the name at childPosition in the group's subcategory list, falling back to
            // "N/A" when it is null.
            categoryName.setText(categories.get(groupPosition).getSubCategories().get(childPosition).getName() != null
                    ? categories.get(groupPosition).getSubCategories().get(childPosition).getName() : "N/A"
            );

            return convertView;
        }

        @Override
        public int getGroupCount() {
            return categories.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count is the size of the group's subcategory list, so an empty list gives
            // a group with no children to expand.
            return categories.get(groupPosition).getSubCategories().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning true lets child rows be clicked, which the child click listener in
            // setupData depends on.
            return true;
        }
    }
}
