/*
 * Shows the home screen's category grid and opens PropertyActivity for the tapped category.
 * Categories come from the AppHomeData cache when it holds any; otherwise a PlacesAPI request with
 * action 1001 fetches them. A broadcast from SyncService also redraws the grid from the same
 * cache. Every source ends in setupList, which refills mCategories in place. ImageAdapter holds
 * that same list by reference, so the adapter is created once and afterwards only notified.
 */
package com.selbetia.kerala.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.kerala.R;
import com.selbetia.kerala.activity.PropertyActivity;
import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.bean.category.GetCategoriesResponse;
import com.selbetia.kerala.customview.MarginDecoration;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.service.SyncService;
import com.selbetia.kerala.utilclass.Constants;
import com.selbetia.kerala.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainFragment extends Fragment {

    private static final String ARG_PARAM_ACTION = "com.pelnenex.doxmed.doxmed.MainFragment.action";
    private static final String ARG_PARAM_DATA = "com.pelnenex.doxmed.doxmed.MainFragment.data";


    View view;
    private RecyclerView gridView;
    private ImageAdapter categoriesAdapter;
    /**
     * Shared by reference with ImageAdapter. It must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    ArrayList<Category> mCategories = new ArrayList<>();
    private BroadcastReceiver receiver;
    private SearchCriteria searchCriteria;
    private TextView noData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "home_screen" criteria is used only for the category request in onActivityCreated; a
        // tap builds its own criteria in createSearchCriteria.
        searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("home_screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls. Inflation, view lookup and receiver
        // registration therefore happen once per fragment instance, and later calls return the
        // same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container,
                    false);
            initView(view);

            registerReceiver();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty cache triggers the network request. A non-empty cache is shown straight
        // away with no request.
        if (AppHomeData.getCategories() == null || AppHomeData.getCategories().isEmpty()) {
            callAPI(searchCriteria, 1001);
        } else {
            setupList(AppHomeData.getCategories());
        }
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                SyncService.ACTION_BROAD_CAST_CATEGORY);
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent arg1) {
                MyApplication.print("MainFragment >> registerReceiver onViewCreated");
                // The broadcast carries no data that is read here; the grid is rebuilt from the
                // AppHomeData cache.
                setupList(AppHomeData.getCategories());
            }
        };
        // The receiver is registered on the hosting activity, so it must be unregistered in
        // onDestroy to match.
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * result must not be null, because addAll(null) throws NullPointerException. The list is
     * copied into mCategories instead of being kept, so later changes to the caller's list do not
     * reach the grid.
     */
    public void setupList(List<Category> result) {
        mCategories.clear();
        mCategories.addAll(result);
        // The first call creates the adapter and attaches it to the grid. Later calls only notify,
        // because the adapter already points at mCategories.
        if (categoriesAdapter == null) {
            categoriesAdapter = new ImageAdapter(getActivity(), mCategories, new AdapterListener() {
                @Override
                public void selectedRow(int position) {
                    // position indexes mCategories, the same list the adapter draws from, so it
                    // maps to the tapped cell.
                    selectedProperty(mCategories.get(position));
                }
            });
            gridView.setAdapter(categoriesAdapter);
        } else {
            categoriesAdapter.notifyDataSetChanged();
        }
        // noData is only ever hidden here. An empty result leaves it as initView or getCategories
        // last set it, which is visible.
        if (mCategories != null && !mCategories.isEmpty()) {
            noData.setVisibility(View.GONE);
        }
    }

    private void initView(View view) {
        noData = view.findViewById(R.id.noData);
        noData.setVisibility(View.VISIBLE);
        gridView = view.findViewById(R.id.gridView);
        gridView.addItemDecoration(new MarginDecoration(getActivity()));
        // This tells RecyclerView that changes to its items do not resize the grid itself.
        gridView.setHasFixedSize(true);
    }

    private void showAlert(String msg) {
        UtilClass.showAlert(getActivity(), "", msg);
    }

    /**
     * Sends the tapped category and a criteria built from it to PropertyActivity as serializable
     * extras.
     */
    private void selectedProperty(Category object) {
        Intent propertyActivity = new Intent(getActivity(), PropertyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(PropertyActivity.ARG_PARAM_DATA, object);
        bundle.putSerializable(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA, createSearchCriteria(object));
        propertyActivity.putExtras(bundle);
        getActivity().startActivity(propertyActivity);
    }

    /**
     * Builds a fresh criteria instead of changing the field. The category's id becomes the
     * category id and its type becomes the search type, with action 1000. For example, a category
     * with id 7 and type "hotel" yields categoryID 7 and searchType "hotel".
     */
    private SearchCriteria createSearchCriteria(Category object) {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setCategoryID(object.getId());
        searchCriteria.setSearchType(object.getType());
        searchCriteria.setSearchCriteriaAction(1000);
        return searchCriteria;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    interface AdapterListener {
        void selectedRow(int position);
    }

    /**
     * Binds each category's name and thumbnail into an item_main_grid cell. A click passes the
     * cell's position to the AdapterListener.
     */
    class ImageAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private Context mContext;
        ArrayList<Category> categories = new ArrayList<>();
        private AdapterListener listener;

        public ImageAdapter(Context c, ArrayList<Category> categories, AdapterListener listener) {
            this.mContext = c;
            // Replaces the initial empty list with the caller's list reference, so setupList's
            // in-place changes appear after notifyDataSetChanged.
            this.categories = categories;
            this.listener = listener;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_main_grid, parent, false);
            RecyclerViewHolder viewHolder = new RecyclerViewHolder(view);
            return viewHolder;
        }

        /**
         * Each of add and remove changes the list and sends the matching item notification, so the
         * list and RecyclerView stay in step.
         */
        public void add(int position, Category item) {
            categories.add(position, item);
            notifyItemInserted(position);
        }

        public void remove(Category item) {
            // The item must be in the list. Otherwise indexOf returns -1 and remove(-1) throws
            // IndexOutOfBoundsException.
            int position = categories.indexOf(item);
            categories.remove(position);
            notifyItemRemoved(position);
        }


        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            holder.name.setText(categories.get(position).getName());
            try {
                // A null thumbnail skips Picasso, so no load is started for that cell.
                if (categories.get(position).getImageThumb() != null) {
                    Picasso.with(mContext).load((categories.get(position).getImageThumb())).into(holder.image, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // When the load fails, the cell shows the bundled default image.
                            holder.image.setImageResource(R.drawable.default_image);
                        }
                    });
                }
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position captured at bind time is the one passed on.
                        listener.selectedRow(position);
                    }
                });
            } catch (Exception e) {
                // A failure while binding one cell is logged instead of being thrown out of the
                // adapter.
                MyApplication.print(e);
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports zero items.
            return categories != null && !categories.isEmpty() ? categories.size() : 0;
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public final TextView name;
        public final ImageView image;
        public final LinearLayout container;

        /**
         * Looks up the three child views once per inflated cell so binding can reuse them.
         */
        public RecyclerViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            image = view.findViewById(R.id.image);
            container = view.findViewById(R.id.container);
        }
    }


    /**
     * The callbacks only change noData or pass a successful response's categories to setupList. An
     * exception while creating or starting the request is logged.
     */
    private void callAPI(SearchCriteria searchCriteria, int action) {
        try {
            new PlacesAPI(action, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String error) {
                    noData.setText(getString(R.string.no_result));
                }

                @Override
                public void noInternetConnection(String error) {
                    noData.setVisibility(View.VISIBLE);
                }

                @Override
                public void getCategories(GetCategoriesResponse response) {
                    super.getCategories(response);
                    // The placeholder is shown first. An unsuccessful or empty response leaves it
                    // showing, and setupList hides it when categories arrive.
                    noData.setVisibility(View.VISIBLE);
                    if (response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS)) {
                        if (response.getContent() != null) {
                            setupList(response.getContent().getCategories());
                        }
                    }
                }
            }, searchCriteria).execute();
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }
}
