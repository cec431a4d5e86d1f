package com.selbetia.kerala.fragment.adv;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selbetia.kerala.R;
import com.selbetia.kerala.api.MyApplication;

/**
 * <p>Description     : Banner advertisement fragment.</p>
 **/
public class AdvertiseFragment extends Fragment {

    /*===========================================================================
     V A R I A B L E S
    ============================================================================*/

    private AdView mAdView;
    /**
     * Holds the inflated layout across onCreateView calls, so the fragment's view is inflated only
     * once per fragment instance.
     */
    private View view;

    /*===========================================================================
        L I F E  C Y C L E
    ============================================================================*/

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and binds mAdView. Later calls return the same view, so
        // intView does not run again.
        if (view == null) {
            MyApplication.print("The view is null");
            view = inflater.inflate(R.layout.fragment_advertisement, container, false);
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
        // Runs after onCreateView has set mAdView. It requests a new ad every time
        // onActivityCreated runs.
        setupData();
    }

    @Override
    public void onDestroy() {
        // The view and its banner live as long as the fragment, so the banner is released here.
        if (mAdView != null) mAdView.destroy();
        super.onDestroy();
    }

    /*===========================================================================
            I N I T I A L I S A T I O N
        ============================================================================*/

    /**
     * Initialise views
     *
     * @param view - View
     */
    private void intView(View view) {
        mAdView = view.findViewById(R.id.adView);
    }

    /**
     * Builds a default request with no extra targeting and attaches a listener that toggles the
     * banner's visibility.
     */
    private void setupData() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // GONE rather than INVISIBLE, so a banner with no ad takes no layout space.
                mAdView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // A later load that succeeds shows the banner an earlier failure hid.
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Makes the banner visible again if an earlier failure hid it.
                mAdView.setVisibility(View.VISIBLE);
            }
        });
    }

}
