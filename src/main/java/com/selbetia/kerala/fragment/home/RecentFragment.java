/*
 * Shows a vertical list of entities with pull-to-refresh. Data is loaded twice: first locally
 * through PlacesDataManager in the DataCall background task, then from the server through
 * PlacesAPI with action 1000 when a connection is present. Both paths end in setupListData, which
 * refills entityArrayList. PropertyAdapter holds that same list, and the method switches between
 * the list and the ErrorView. Refresh and the error view's retry repeat the server request with
 * the same SearchCriteria. A tap opens PropertyDetailActivity.
 */
package com.selbetia.kerala.fragment.home;

import android.content.Context;
import android.content.Intent;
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
import com.selbetia.kerala.activity.PropertyDetailActivity;
import com.selbetia.kerala.adapter.PropertyAdapter;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.bean.category.Category;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.fragment.DetailsFragment;
import com.selbetia.kerala.manager.PropertyAdapterListener;
import com.selbetia.kerala.service.SyncService;
import com.selbetia.kerala.utilclass.ConnectionDetector;
import com.selbetia.kerala.utilclass.Constants;
import com.selbetia.kerala.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.Objects;

import tr.xip.errorview.ErrorView;

public class RecentFragment extends Fragment {

    public static final String ARG_PARAM_ACTION = "com.selbetia.chief.RecentFragment.action";
    public static final String ARG_PARAM_DATA = "com.selbetia.chief.RecentFragment.data";
    public static final String ARG_DATA ="PropertyActivity_data";

    View view;
    private SwipeRefreshLayout swipeContainer;
    Category category;
    private PropertyAdapter adapter;
    private RecyclerView mPropertyList;
    /**
     * Shared by reference with PropertyAdapter and passed whole to the detail screen. It is
     * cleared and refilled, never reassigned.
     */
    private ArrayList<Entity> entityArrayList = new ArrayList<>();
    private SearchCriteria searchCriteria;
    private int mAction = 0;
    private ErrorView errorView;
    private TextView noData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One criteria, type "NewsandEvents_details" with its search action flag set, serves the
        // local load, the server load, refresh, retry and the detail screen.
        searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("NewsandEvents_details");
        searchCriteria.setSearchAction(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyApplication.print("EntityListFragment >> onCreateView");
        // SyncService is started and the layout built only when no view is kept yet. Later
        // onCreateView calls return the kept view.
        if (view == null) {
            getActivity().startService(new Intent(getActivity(), SyncService.class));
            view = inflater.inflate(R.layout.fragment_recent, container,
                    false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("EntityListFragment >> onViewCreated");
        // Local data is shown first, whatever the connectivity. The server request follows only
        // when a connection is detected. Both run on every onViewCreated, including when the kept
        // view is reused.
        setupData(searchCriteria);
        if (new ConnectionDetector().isConnectingToInternet()) {
            callAPI(searchCriteria, 1000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loading runs on the DataCall AsyncTask. An exception while starting it is printed.
     */
    public void setupData(SearchCriteria criteria) {
        try {
            new DataCall(criteria).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void showAlert(String msg) {
        // The refresh spinner is stopped before the alert, so a refresh that cannot run does not
        // keep spinning.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }
        UtilClass.showAlert(getActivity(), "", msg);
    }

    /**
     * result must not be null, because addAll(null) throws NullPointerException. A non-empty
     * result shows the list and hides the error view; an empty one does the reverse.
     */
    private void setupListData(ArrayList<Entity> result) {
        entityArrayList.clear();
        entityArrayList.addAll(result);
        if (result != null && !result.isEmpty()) {
            errorView.setVisibility(View.GONE);
            mPropertyList.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            mPropertyList.setVisibility(View.GONE);
        }
        try {
            // The adapter is created once and attached. Later calls only notify it, because it
            // already points at entityArrayList.
            if (adapter == null) {
                adapter = new PropertyAdapter(getActivity(), entityArrayList, new PropertyAdapterListener() {

                    @Override
                    public void selectedRow(int position) {
                        Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The whole list goes to the detail screen together with the tapped
                        // position, not just the single entity.
                        bundle.putSerializable(DetailsFragment.ARG_PARAM_DATA, entityArrayList);
                        bundle.putSerializable(DetailsFragment.ARG_PARAM_CRITERIA, searchCriteria);
                        bundle.putInt(PropertyDetailActivity.ARG_POSITION, position);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);
                    }
                });
                mPropertyList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void initView(View rootView) {
        errorView = rootView.findViewById(R.id.error_view);
        // The error view starts hidden and appears only when a load yields an empty list.
        errorView.setVisibility(View.GONE);
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the server request without the connectivity check that refresh
                // does.
                callAPI(searchCriteria, 1000);
            }
        });

        mPropertyList = rootView.findViewById(R.id.my_recycler_view);
        noData = rootView.findViewById(R.id.noData);
        noData.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mPropertyList.setLayoutManager(linearLayoutManager);

        swipeContainer = rootView.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mAction = 100;
                // Without a connection, showAlert is used, which also stops the spinner that the
                // swipe started.
                if (new ConnectionDetector().isConnectingToInternet()) {
                    callAPI(searchCriteria, 1000);
                } else {
                    showAlert("Please check your network connection and try again later.");
                }
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    /**
     * ConnectingToServer turns the spinner on, and both other callbacks turn it off. Only a
     * response whose success value equals Constants.SUCCESS replaces the list, so a failed
     * response keeps the current entries. An exception while creating or starting the request is
     * logged.
     */
    private void callAPI(SearchCriteria searchCriteria, int action) {
        try {
            new PlacesAPI(action, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String error) {
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(true);
                    }
                }

                @Override
                public void noInternetConnection(String error) {
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                }

                @Override
                public void getEntities(GetEntityResponse response) {
                    super.getEntities(response);
                    noData.setVisibility(View.GONE);
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                    if (response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS)) {
                        setupListData(response.getContent());
                    }
                }

            }, searchCriteria).execute();
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * doInBackground reads local entities off the main thread. onPostExecute runs on the main
     * thread and hands them to setupListData.
     */
    class DataCall extends AsyncTask<Void, ArrayList<Entity>, ArrayList<Entity>> {
        private SearchCriteria searchCriteria;

        public DataCall(SearchCriteria searchCriteria) {
            this.searchCriteria = searchCriteria;
        }

        @Override
        protected ArrayList<Entity> doInBackground(Void... voids) {
            return PlacesDataManager.getRecentFragment(searchCriteria);
        }

        @Override
        protected void onPostExecute(ArrayList<Entity> entities) {
            super.onPostExecute(entities);
            try {
                // A null result makes setupListData throw at addAll. The exception is caught and
                // printed here, and the list is left unchanged.
                setupListData(entities);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
