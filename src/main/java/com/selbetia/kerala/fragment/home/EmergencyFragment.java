/*
 * Lists emergency contacts in a RecyclerView and lets the user start a call from a row. Each time
 * the view is created, setupData first shows the list from PlacesDataManager and then, when a
 * connection is available, asks PlacesAPI for a fresh list with request code 1002. A successful
 * response replaces the shown list through setupListData. Swipe-to-refresh and the error view's
 * retry button send the same request with the one SearchCriteria made in onCreate. Tapping a row
 * opens a call dialog for the first comma-separated number in that contact's contact field.
 */
package com.selbetia.kerala.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selbetia.kerala.R;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.DialogueData;
import com.selbetia.kerala.bean.emergency.Emergency;
import com.selbetia.kerala.bean.emergency.GetEmergencyResponse;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.utilclass.ConnectionDetector;
import com.selbetia.kerala.utilclass.Constants;
import com.selbetia.kerala.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tr.xip.errorview.ErrorView;

/**
 * <p>Description     : Emergency contact list fragment.</p>
 **/
public class EmergencyFragment extends Fragment {

    /*===========================================================================
         V A R I A B L E S
    ============================================================================*/

    public static final String ARG_DATA = "PropertyActivity_data";
    private final static String ARG_PARAM_DATA = "com.pelnenex.doxmed.doxmed.EmergencyFragment.data";
    private final static String ARG_PARAM_ACTION = "com.pelnenex.doxmed.doxmed.EmergencyFragment.action";

    /**
     * Built once in onCreate with a fixed search type and reused by every load, refresh and retry.
     */
    private SearchCriteria searchCriteria;

    /**
     * Cached root view; later onCreateView calls return it without inflating the layout or running
     * initView again.
     */
    View view;
    private ErrorView errorView;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView emergencyList;
    private EmergencyAdapter adapter;
    /**
     * Backing list shared with EmergencyAdapter; setupListData clears and refills it in place.
     */
    private ArrayList<Emergency> emergencies = new ArrayList<>();
    /**
     * Visible from initView until a non-empty list is displayed; its text is set when a request
     * starts.
     */
    private TextView noData;

    /*===========================================================================
        L I F E  C Y C L E
    ============================================================================*/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before setupData first runs in onViewCreated.
        searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("emergancy_details");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.print("EntityListFragment >> onCreateView");
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recent, container, false);
            initView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("EntityListFragment >> onViewCreated");
        // Runs on each view creation, so returning to this fragment reloads the stored list and,
        // when online, the server list.
        setupData(searchCriteria);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void setupData(SearchCriteria searchCriteria) {
        try {
            // The stored list is shown first so the screen is filled before the network answers.
            setupListData(PlacesDataManager.getEmergencyList(searchCriteria));
            ConnectionDetector cd = new ConnectionDetector();
            if (cd.isConnectingToInternet()) {
                // Without a connection no request is sent, and the stored list stays on screen.
                callAPI(searchCriteria, 1002);
            }
        }
        catch (Exception e) {
            // Any exception is only printed, and whatever was already shown stays.
            e.printStackTrace();
        }
    }

    private void showAlert(String message) {
        if (swipeContainer != null) {
            // Stops the refresh spinner so it does not keep spinning behind the alert.
            swipeContainer.setRefreshing(false);
        }
        UtilClass.showAlert(getActivity(), "", message);
    }


    /**
     * Setup data to list view
     *
     * @param list - List<Emergency>
     */
    private void setupListData(List<Emergency> list) {
        // Every path that delivers a list stops the refresh spinner first.
        if (swipeContainer != null) {
            swipeContainer.setRefreshing(false);
        }

        // A null or empty list shows the error view with its retry button and hides the recycler
        // view.
        if (list == null || list.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
            emergencyList.setVisibility(View.GONE);
        }
        else {
            errorView.setVisibility(View.GONE);
            emergencyList.setVisibility(View.VISIBLE);
        }

        // Cleared and refilled rather than replaced, because the adapter holds this same list
        // object; a null list leaves it empty.
        emergencies.clear();
        if (list != null) {
            emergencies.addAll(list);
        }

        try {
            // The adapter is created on the first call. Later calls only notify it, because it
            // already reads emergencies.
            if (adapter == null) {
                adapter = new EmergencyAdapter(getActivity(), emergencies, new AdapterListener() {
                    // With several numbers the dialog gets only the first; for example, a contact
                    // of "A,B" gives "A".
                    @Override
                    public void selectedRow(int position) {
                        // position indexes emergencies at click time, which was refilled on
                        // the last load.
                        UtilClass.displayDialog(getFragmentManager(), new DialogueData(getString(R.string.call), Constants.ACTION_CALL, emergencies.get(position).getContact().split(",")[0]));
                    }
                });
                // The adapter is attached only once, with the first list.
                emergencyList.setAdapter(adapter);
            }
            else {
                adapter.notifyDataSetChanged();
            }

            // This step only hides noData; an empty list is shown through errorView instead.
            if (emergencies != null && !emergencies.isEmpty()) {
                noData.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*===========================================================================
        I N I T I A L I S A T I O N
    ============================================================================*/

    /**
     * Initialise views
     *
     * @param view the content view
     */
    private void initView(View view) {
        errorView = view.findViewById(R.id.error_view);
        // Hidden until setupListData receives a null or empty list.
        errorView.setVisibility(View.GONE);
        errorView.setOnRetryListener(new ErrorView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry sends the request directly, without the connectivity check that swipe
                // refresh makes.
                callAPI(searchCriteria, 1002);
            }
        });
        emergencyList = view.findViewById(R.id.my_recycler_view);
        noData = view.findViewById(R.id.noData);
        noData.setVisibility(View.VISIBLE);
        // Rows run top to bottom in a vertical, non-reversed layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        emergencyList.setLayoutManager(layoutManager);

        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ConnectionDetector cd = new ConnectionDetector();
                // An offline refresh shows an alert, which also stops the spinner.
                if (cd.isConnectingToInternet()) {
                    callAPI(searchCriteria, 1002);
                } else {
                    showAlert("Please check your network connection and try again later.");
                }
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);

    }

    /*===========================================================================
         H T T P   R E Q U E S T S
     ============================================================================*/

    /**
     * Call get emergency list API
     */
    private void callAPI(SearchCriteria searchCriteria, int requestCode) {
        try {
            // PlacesAPI receives the request code, this callback object and the criteria. execute
            // starts the request, and the callbacks below report its progress and result.
            new PlacesAPI(requestCode, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String serverURL) {
                    // When the request starts, noData gets the no-result text, which stays visible
                    // only until a non-empty list arrives.
                    noData.setText(getString(R.string.no_result));
                }

                @Override
                public void noInternetConnection(String message) {
                    // When there is no connection during the request, only the spinner is stopped
                    // and the current list is kept.
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                }

                @Override
                public void getEmergencyList(GetEmergencyResponse response) {
                    super.getEmergencyList(response);
                    if (swipeContainer != null) {
                        swipeContainer.setRefreshing(false);
                    }
                    // The list is replaced only when a response exists and its success field
                    // equals Constants.SUCCESS; any other response leaves the screen unchanged.
                    if (response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS)) {
                        setupListData(response.getContent());
                    }
                }
            }, searchCriteria).execute();
        }
        catch(Exception e) {
            // Errors while building or starting the request are logged and are not shown to the
            // user.
            MyApplication.print(e);
        }

    }
    /*===========================================================================
         C L A S S   A D A P T E R   I N T E R F A C E
     ============================================================================*/

    interface AdapterListener {
        /**
         * Called with the adapter position of the tapped row.
         */
        void selectedRow(int position);
    }

    /*===========================================================================
         C L A S S   A D A P T E R
     ============================================================================*/

    class EmergencyAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
        private ArrayList<Emergency> emergencies = new ArrayList<Emergency>();
        private Context context;
        private AdapterListener listener;

        public EmergencyAdapter(Context context, ArrayList<Emergency> emergencies, AdapterListener listener) {
            this.context = context;
            // Stores the fragment's list itself, so notifyDataSetChanged after a refill shows the
            // new items.
            this.emergencies = emergencies;
            this.listener = listener;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_emergency_row_view, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder viewHolder, final int position) {
            // The model is read outside the try, so the position must be within the list.
            Emergency model = emergencies.get(position);
            try {
                viewHolder.name.setText(model.getName());
                // A missing place name falls back to the app name.
                viewHolder.place.setText(model.getPlacename() != null ? model.getPlacename() : context.getString(R.string.app_name));

                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time. notifyDataSetChanged after a reload
                        // rebinds the rows, so it stays in step with emergencies.
                        listener.selectedRow(position);
                    }
                });
            }
            catch (Exception e) {
                MyApplication.print(e);
            }
        }

        @Override
        public int getItemCount() {
            return emergencies.size();
        }
    }


    /*===========================================================================
     		V I E W   H O L D E R
    ============================================================================*/

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final ImageView call;
        public final TextView place;
        public final LinearLayout container;


        public RecyclerViewHolder(View view) {
            super(view);
            // Views are looked up once per inflated row and reused on each bind.
            container = view.findViewById(R.id.container);
            name = view.findViewById(R.id.name);
            place = view.findViewById(R.id.place);
            call = view.findViewById(R.id.call);
        }
    }

}
