/*
 * Shows the details of one Entity passed in the arguments: its name, district and taluk, contact
 * numbers, map link, description, an image pager and a list of nearby or similar entries. onCreate
 * reads the arguments, onCreateView binds every view in initView, and onViewCreated fills them in
 * setupData, which depends on the views that initView has already bound. The images either come
 * straight from the entity or are loaded by DataBaseAccessImages. The nearby list is loaded by
 * DataBaseAccessNearBY unless the criteria's type or category hide it, and each of these tasks
 * returns to the main thread before touching views. Tapping a contact opens a call dialog through
 * UtilClass.displayDialog, and tapping a nearby row opens PropertyDetailActivity.
 */
package com.selbetia.kerala.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.selbetia.kerala.R;
import com.selbetia.kerala.activity.BaseActivity;
import com.selbetia.kerala.activity.PropertyDetailActivity;
import com.selbetia.kerala.adapter.PropertyAdapter;
import com.selbetia.kerala.adapter.SingleTextAdapter;
import com.selbetia.kerala.animation.ZoomOutPageTransformer;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.bean.DialogueData;
import com.selbetia.kerala.bean.Entity;
import com.selbetia.kerala.bean.Image;
import com.selbetia.kerala.customview.ListView;
import com.selbetia.kerala.datamanager.PlacesDataManager;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.manager.OnNearbyItemClickListener;
import com.selbetia.kerala.manager.PropertyAdapterListener;
import com.selbetia.kerala.utilclass.Constants;
import com.selbetia.kerala.utilclass.UtilClass;

import java.util.ArrayList;
import java.util.List;

public class DetailsFragment extends Fragment implements ViewPager.OnPageChangeListener {


    /**
     * newInstance and onCreate use these keys to store and read the arguments. setupNearbyData
     * reuses the data and criteria keys when it launches PropertyDetailActivity, and there the
     * data key holds a list of entities, not one.
     */
    public static final String ARG_PARAM_DATA = "com.selbetia.keralaorg.activity.data";
    public static final String ARG_PARAM_CRITERIA = "com.selbetia.keralaorg.activity.criteria";
    public static final String ARG_PARAM_ACTION = "com.selbetia.keralaorg.activity.action";

    /**
     * Read from the arguments only when that key is present, so it stays 0 for fragments built by
     * newInstance, which never sets it.
     */
    int action;

    Entity entity;

    private SearchCriteria searchCriteria;

    private ScrollView scrollView;

    private RecyclerView nearbyListView;

    private OnNearbyItemClickListener mListener;

    CustomPagerAdapter mCustomPagerAdapter;

    ImageView contactImage;

    ImageView locationImage;

    /**
     * setUiPageViewController creates one indicator view per pager page; dotsCount is their number
     * and stays 0 until then.
     */
    private ImageView[] dots;

    private int dotsCount;

    TextView name;

    TextView location;

    TextView district;

    TextView description;

    TabLayout tabLayout;

    View view;

    private CardView contactCardView;

    private TextView nearbyTextView;

    private ListView contactList;

    private ViewPager vpPager;

    private LinearLayout pager_indicator;
    private LinearLayout locationParent;

    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both objects into the arguments bundle as Serializable values; ARG_PARAM_ACTION is not
     * set here.
     */
    public static DetailsFragment newInstance(Entity data, SearchCriteria criteria) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_DATA, data);
        args.putSerializable(ARG_PARAM_CRITERIA, criteria);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.print("DetailsFragment >> oncreate");
        // Each key is checked on its own, so a missing key leaves its field at the default, 0 or
        // null, and the others are still read.
        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_ACTION)) {
            action = getArguments().getInt(ARG_PARAM_ACTION);
        }

        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_DATA)) {
            entity = (Entity) getArguments().getSerializable(ARG_PARAM_DATA);
        }

        if (getArguments() != null && getArguments().containsKey(ARG_PARAM_CRITERIA)) {
            searchCriteria = (SearchCriteria) getArguments().getSerializable(ARG_PARAM_CRITERIA);
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyApplication.print("DetailsFragment >> onCreateView");
        view = inflater.inflate(R.layout.fragment_dish_details, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyApplication.print("DetailsFragment >> onViewCreated");
        // setupData runs here, after initView in onCreateView has bound every view field it writes
        // to.
        setupData();

    }

    private void setupData() {

        try {
            if (entity.getName() != null)
                name.setText(entity.getName());

            // Example: district "D" and taluk "T" give "D,T"; only a district gives "D,"; only a
            // taluk gives "T"; neither gives an empty text.
            String value = "";
            if (entity.getDistrictName() != null)
                value = entity.getDistrictName() + ",";
            if (entity.getTalukName() != null)
                value = value + entity.getTalukName();

            district.setText(value);

            setupContactList(entity);

            // Both coordinates must be non-null before they are unboxed for the comparison, and a
            // value of exactly 0.0 counts as missing, so the location row and map button show only
            // for a non-zero pair.
            if(entity.getLatitude() !=null  && entity.getLongitude() != null && entity.getLatitude() != 0.0 && entity.getLongitude()!= 0.0){

                locationParent.setVisibility(View.VISIBLE);
                location.setVisibility(View.VISIBLE);
                locationImage.setVisibility(View.VISIBLE);
            }else{
                locationParent.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                locationImage.setVisibility(View.GONE);
            }

            if (entity.getDescription() != null)
                description.setText(entity.getDescription().trim());

            // With search action false and an id present, the images load in the background and
            // setupImages runs later from DataBaseAccessImages; otherwise the images already on
            // the entity are shown at once.
            if (!searchCriteria.getSearchAction() && entity.getId() != null) {
                new DataBaseAccessImages().execute();
            } else {
                setupImages();
            }
            MyApplication.print("searchCriteria >> "+searchCriteria.toString());

            // The heading starts INVISIBLE from initView. It is hidden outright for the
            // "NewsandEvents_details" type or category 1. In every other case the nearby task
            // starts, and setupNearbyData makes the heading visible only if results arrive.
            if (searchCriteria != null && searchCriteria.getSearchType()!= null && "NewsandEvents_details".equals(searchCriteria.getSearchType())) {
                nearbyTextView.setVisibility(View.GONE);
            }
            else if (searchCriteria != null && searchCriteria.getCategoryID()!= null && "NewsandEvents_details".equals(searchCriteria.getSearchType())) {
                nearbyTextView.setVisibility(View.GONE);
            }
            else if (searchCriteria != null && searchCriteria.getCategoryID() != null && searchCriteria.getCategoryID() == 1) {
                nearbyTextView.setVisibility(View.GONE);
            } else {
                new DataBaseAccessNearBY().execute();
            }

            // Categories 15 and 18 relabel the heading to the "similar" string. The nearby task
            // only changes visibility and the adapter, so this text stays.
            if (searchCriteria != null && searchCriteria.getCategoryID() != null && ( searchCriteria.getCategoryID() == 15 || searchCriteria.getCategoryID()== 18))
                nearbyTextView.setText(getString(R.string.similar));

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Splits the comma-separated contact string into rows. Tapping row n opens the call dialog
     * with part n as it stands, untrimmed: "123, 456" gives "123" and " 456".
     */
    private void setupContactList(Entity entity){

        if(entity.getContact() != null && !entity.getContact().isEmpty()){

            String[] data = entity.getContact().split(",");

            // A string made only of commas, such as ",,", splits to an empty array because split
            // drops trailing empty strings, so the card is hidden.
            if(data.length > 0){
                contactCardView.setVisibility(View.VISIBLE);
                SingleTextAdapter adapter = new SingleTextAdapter(getActivity(), data);
                contactList.setAdapter(adapter);

                contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        UtilClass.displayDialog(getFragmentManager(), new DialogueData(getString(R.string.call), Constants.ACTION_CALL, data[position]));
                    }
                });

            }else {
                contactCardView.setVisibility(View.GONE);
            }

        }else {
            contactCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets every dot and then marks dot i, the leftmost visible page. setupImages registers this
     * listener only for two or more images and builds the dots in the same call, before any scroll
     * can be reported.
     */
    @Override
    public void onPageScrolled(int i, float v, int i2) {
        for (int j = 0; j < dotsCount; j++) {
            dots[j].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[i].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Null or empty results leave the heading as setupData left it. A tap passes the whole list
     * with the tapped position, so the detail screen can page through every nearby entry.
     * scrollTo(0, 0) returns the scroll view to the top after the list fills.
     */
    private void setupNearbyData(final ArrayList<Entity> entities) {

        if (entities != null && !entities.isEmpty()) {
            nearbyTextView.setVisibility(View.VISIBLE);
            PropertyAdapter nearbyAdapter = new PropertyAdapter(getActivity(), entities, new PropertyAdapterListener() {
                @Override
                public void selectedRow(int position) {
                    Intent intent = new Intent(getActivity(), PropertyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(ARG_PARAM_DATA, entities);
                    bundle.putSerializable(ARG_PARAM_CRITERIA, searchCriteria);
                    bundle.putInt(PropertyDetailActivity.ARG_POSITION, position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            nearbyListView.setAdapter(nearbyAdapter);
            scrollView.scrollTo(0, 0);

        }

    }

    /**
     * With images present, fills the pager and adds the dots and page listener only for two or
     * more, so a single image shows no dots. A null or empty list hides both the pager and the
     * indicator.
     */
    private void setupImages() {
        if (entity.getImage() != null && !entity.getImage().isEmpty()) {
            mCustomPagerAdapter = new CustomPagerAdapter(getActivity(), entity.getImage());
            vpPager.setAdapter(mCustomPagerAdapter);
            vpPager.setPageTransformer(true, new ZoomOutPageTransformer());

            if (entity != null && entity.getImage() != null) {
                if (entity.getImage().size() > 1) {
                    pager_indicator.setVisibility(View.VISIBLE);
                    vpPager.setOnPageChangeListener(this);
                    setUiPageViewController();
                }
            }
        } else {
            vpPager.setVisibility(View.GONE);
            pager_indicator.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        // Home is consumed here with no further action; every other item goes to the default
        // handling.
        switch (menuitem.getItemId()) {
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(menuitem);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The heading starts INVISIBLE so it keeps its space but stays hidden until nearby results
     * arrive or setupData hides it.
     */
    private void initView(View view) {

        nearbyTextView = view.findViewById(R.id.nearbyTextView);
        nearbyTextView.setVisibility(View.INVISIBLE);

        pager_indicator = view.findViewById(R.id.viewPagerCountDots);
        locationParent = view.findViewById(R.id.locationParent);
        name = view.findViewById(R.id.name);
        location = view.findViewById(R.id.location);
        contactCardView = view.findViewById(R.id.card_view_contact);
        contactList = view.findViewById(R.id.contactList);
        district = view.findViewById(R.id.district);
        scrollView = view.findViewById(R.id.drawer_layout);
        description = view.findViewById(R.id.description);
        nearbyListView = view.findViewById(R.id.nearbyList);
        LinearLayoutManager llm =
                new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        nearbyListView.setLayoutManager(llm);
        contactImage = view.findViewById(R.id.contactImage);
        contactImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown only with the contact card, so there is a contact. Like a tap on the first
                // contact row, it dials the first number after the user confirms.
                UtilClass.displayDialog(getFragmentManager(), new DialogueData(getString(R.string.call), Constants.ACTION_CALL, entity.getContact().split(",")[0]));
            }
        });
        locationImage = view.findViewById(R.id.locationImage);

        // Opens directions with the entity's coordinates as the destination (daddr). setPackage
        // limits the intent to that one app, and the resolveActivity check makes the tap do
        // nothing when that app is absent.
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr="+entity.getLatitude()+","
                            +entity.getLongitude()));
                    intent.setPackage("com.google.android.apps.maps");
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    }
            }
        });

        vpPager = view.findViewById(R.id.pager);

    }

    /**
     * Called only when the adapter has two or more pages, so dots[0] exists. Each dot gets 4-pixel
     * side margins, and the first is marked because the pager starts on page 0.
     */
    private void setUiPageViewController() {
        dotsCount = mCustomPagerAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    /**
     * The context must cast to both BaseActivity and OnNearbyItemClickListener; a failed cast is
     * rethrown as a ClassCastException with a message naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            BaseActivity activity = (BaseActivity) context;
            mListener = (OnNearbyItemClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * Builds one pager_item page per image and loads its URL with Picasso; if loading fails, the
     * page shows the default image and hides its progress bar.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        List<Image> image = new ArrayList<Image>();


        public CustomPagerAdapter(Context context, List<Image> image) {
            this.mContext = context;
            this.image = image;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return image.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            final ImageView imageView = itemView.findViewById(R.id.imageView);

            final ProgressBar progress = itemView.findViewById(R.id.progress);

            try {

                // A null entry skips loading, so that page keeps its layout's initial content.
                if (image.get(position) != null) {
                    Picasso.with(getActivity())
                            .load(image.get(position).getUrl())
                            .into(imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    imageView.setImageResource(R.drawable.default_image);

                                    progress.setVisibility(View.GONE);
                                }
                            });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The page is added to the container here and the same view is returned as its key,
            // which is why isViewFromObject compares by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts to FrameLayout, so this relies on pager_item's root being one.
            container.removeView((FrameLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Runs getNearby off the main thread. onPostExecute hands the result to setupNearbyData on the
     * main thread, unless the fragment is gone by then.
     */
    private class DataBaseAccessNearBY extends AsyncTask<Void, Void, ArrayList<Entity>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Entity> doInBackground(Void... params) {

            return PlacesDataManager.getNearby(entity);

        }

        @Override
        protected void onPostExecute(ArrayList<Entity> data) {

            super.onPostExecute(data);
            if (isAdded()) setupNearbyData(data);

        }
    }

    /**
     * Fetches the entity's images off the main thread. onPostExecute stores them on the entity
     * even if the fragment is gone, but rebuilds the pager only while it is still added.
     */
    private class DataBaseAccessImages extends AsyncTask<Void, Void, ArrayList<Image>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Image> doInBackground(Void... params) {

            return PlacesDataManager.getImages(entity);

        }

        @Override
        protected void onPostExecute(ArrayList<Image> data) {

            super.onPostExecute(data);
            entity.setImage(data);
            if (isAdded()) setupImages();

        }
    }
}
