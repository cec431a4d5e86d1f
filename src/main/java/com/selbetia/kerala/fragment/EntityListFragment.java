/*
 * Shows a list of entities for the criteria passed in its arguments, in one of two modes chosen by
 * the criteria's action. In category mode it first shows the rows already stored. When online it
 * then asks PlacesAPI for fresh data and, on the answer, reads the stored rows again through
 * StoredEntities. In search mode it shows the server's content directly, or an empty list when
 * offline or on failure. Every result lands in setupList, which refills the one entities list the
 * adapter shares. The setters change the shared SearchCriteria and, in category mode, re-read the
 * stored rows.
 */
package com.selbetia.kerala.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetia.kerala.R;
import com.selbetia.kerala.activity.PropertyActivity;
import com.selbetia.kerala.adapter.PropertyAdapter;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.bean.category.District;
import com.selbetia.kerala.bean.category.SubCategory;
import com.selbetia.kerala.bean.category.Taluk;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.manager.OnPropertyItemClickListener;
import com.selbetia.kerala.manager.PropertyAdapterListener;
import com.selbetia.kerala.utilclass.ConnectionDetector;
import com.selbetia.kerala.utilclass.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tr.xip.errorview.ErrorView;

/**
 * The entities of a category (action 1000: stored rows first, then the server's, stored and read
 * back through the filters) or of a search (action 1003: the server's results).
 */
public class EntityListFragment extends Fragment {
    /**
     * Any action other than this one counts as category mode, and callAPI then sends 1000.
     */
    private static final int ACTION_SEARCH = 1003;

    private SearchCriteria searchCriteria;
    private View view;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView entityList;
    private ErrorView errorView;
    private TextView noData;
    private PropertyAdapter adapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing the old rows.
     */
    private final ArrayList<Entity> entities = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments without criteria, or with null under the key, fall back to a new
        // SearchCriteria below, so searchCriteria is never null after onCreate.
        if (getArguments() != null && getArguments().containsKey(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA)) {
            searchCriteria = (SearchCriteria) getArguments().getSerializable(PropertyActivity.ARG_PARAM_SEARCH_CRITERIA);
        }
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // same view comes back and the first load is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recent, container, false);
            initView(view);
            loadData();
        }
        return view;
    }

    private void initView(View view) {
        noData = view.findViewById(R.id.noData);
        noData.setVisibility(View.GONE);
        errorView = view.findViewById(R.id.error_view);
        errorView.setVisibility(View.GONE);
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        entityList = view.findViewById(R.id.my_recycler_view);
        entityList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private boolean isSearch() {
        return searchCriteria.getSearchCriteriaAction() == ACTION_SEARCH;
    }

    /**
     * In category mode the stored rows show at once, whatever the connection, and the network call
     * below then refreshes them. Offline, a search shows the empty state, while a category keeps
     * whatever StoredEntities finds.
     */
    private void loadData() {
        if (!isSearch()) {
            new StoredEntities().execute();
        }
        if (new ConnectionDetector().isConnectingToInternet()) {
            callAPI();
        } else {
            swipeContainer.setRefreshing(false);
            if (isSearch()) {
                setupList(new ArrayList<Entity>());
            }
        }
    }

    private void callAPI() {
        // The ConnectingToServer callback turns the spinner on; noInternetConnection and
        // getEntities turn it off.
        new PlacesAPI(isSearch() ? ACTION_SEARCH : 1000, new PlacesAPI.PlacesManager() {
            @Override
            public void ConnectingToServer(String message) {
                swipeContainer.setRefreshing(true);
            }

            @Override
            public void noInternetConnection(String message) {
                swipeContainer.setRefreshing(false);
                if (isSearch()) {
                    setupList(new ArrayList<Entity>());
                }
            }

            @Override
            public void getEntities(GetEntityResponse response) {
                super.getEntities(response);
                swipeContainer.setRefreshing(false);
                // The answer can arrive after the fragment has left its activity, and setupList
                // needs getActivity() to build the adapter, so it stops here. The spinner is reset
                // first because the view is kept anyway.
                if (!isAdded()) {
                    return;
                }
                if (isSearch()) {
                    // Only a response whose success equals Constants.SUCCESS shows its content. A
                    // null response or any other success value gives an empty list and so the
                    // error view; a null content is treated as empty by setupList.
                    boolean success = response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS);
                    setupList(success ? response.getContent() : new ArrayList<Entity>());
                } else {
                    // PlacesAPI has stored the answer; the stored rows go through the filters.
                    new StoredEntities().execute();
                }
            }
        }, searchCriteria).execute();
    }

    /**
     * Empty input, null included, shows the error view with its retry and hides the list; noData
     * stays hidden throughout this fragment.
     */
    private void setupList(List<Entity> list) {
        entities.clear();
        if (list != null) {
            entities.addAll(list);
        }
        boolean empty = entities.isEmpty();
        errorView.setVisibility(empty ? View.VISIBLE : View.GONE);
        entityList.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The adapter is built on the first result and reused; later results only notify it, since
        // it already holds the entities list.
        if (adapter == null) {
            // A tap hands the host a copy of the list, so a later refill of entities does not
            // change what the host received. The host activity must implement
            // OnPropertyItemClickListener or the cast throws ClassCastException.
            adapter = new PropertyAdapter(getActivity(), entities, new PropertyAdapterListener() {
                @Override
                public void selectedRow(int position) {
                    ((OnPropertyItemClickListener) getActivity()).selectedItem(
                            new ArrayList<>(entities), searchCriteria, position);
                }
            });
            entityList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setSubCategory(SubCategory subCategory) {
        searchCriteria.setSubCategoryID(subCategory.getId());
        reload();
    }

    /**
     * A new district clears the taluk, which belongs to the district chosen before.
     */
    public void setDistrict(District district) {
        searchCriteria.setDistrictId(district.getId());
        searchCriteria.setTalukId(0);
        reload();
    }

    public void setTaluk(Taluk taluk) {
        searchCriteria.setTalukId(taluk.getId());
        reload();
    }

    public void setSearchText(String text) {
        searchCriteria.setSearchName(text);
        reload();
    }

    private void reload() {
        MyApplication.print("EntityListFragment >> " + searchCriteria);
        // Before onCreateView the view is null, and the first load will use the updated criteria
        // anyway. In search mode nothing is fetched here, so a new search text takes effect at the
        // next swipe or retry.
        if (view != null && !isSearch()) {
            new StoredEntities().execute();
        }
    }

    /**
     * Reads the stored entities that match the criteria off the main thread.
     */
    private class StoredEntities extends AsyncTask<Void, Void, ArrayList<Entity>> {
        @Override
        protected ArrayList<Entity> doInBackground(Void... params) {
            return PlacesDataManager.getEntities(searchCriteria);
        }

        @Override
        protected void onPostExecute(ArrayList<Entity> result) {
            // A read that finishes after the fragment is detached is dropped. AsyncTask.execute
            // runs these reads one after another, so when several are queued the last one
            // requested posts last.
            if (isAdded()) {
                setupList(result);
            }
        }
    }
}
