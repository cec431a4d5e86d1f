/*
 * Shows the splash layout, starts SyncService, and after a one-second delay moves to MainActivity
 * when AppHomeData already holds categories. With no categories, it asks PlacesAPI for them with
 * action 1001 and "home_screen" criteria if the device is online, or shows a connection alert if
 * not. The API callback opens MainActivity on a good answer and falls back to the same alert
 * otherwise.
 */
package com.selbetia.kerala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.selbetia.kerala.R;
import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.category.GetCategoriesResponse;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.service.SyncService;
import com.selbetia.kerala.utilclass.ConnectionDetector;
import com.selbetia.kerala.utilclass.Constants;
import com.selbetia.kerala.utilclass.UtilClass;

import java.util.Objects;

public class SplashActivity extends BaseActivity {
    private SearchCriteria searchCriteria;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("home_screen");
        startService(new Intent(this, SyncService.class));
        // The Handler is created on the main thread in onCreate, so the check and any alert run on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppHomeData.getCategories() != null && !AppHomeData.getCategories().isEmpty()) {
                    startHomeActivity();
                } else {
                    if (new ConnectionDetector().isConnectingToInternet()) {
                        callAPI(searchCriteria, 1001);
                    } else {
                        UtilClass.showAlert(SplashActivity.this, "Connection error", "Please check your network connection and try again later.");
                    }
                }
            }
        }, 1000);
    }

    private void callAPI(SearchCriteria criteria, int action) {
        try {
            PlacesAPI api = new PlacesAPI(action, new PlacesAPI.PlacesManager() {
                @Override
                public void getCategories(GetCategoriesResponse categoriesResponse) {
                    // The base class's handling runs before the response is checked.
                    super.getCategories(categoriesResponse);
                    // Only a response whose success equals Constants.SUCCESS and whose content is
                    // non-null moves on; otherwise the splash screen shows the connection error.
                    if (categoriesResponse != null &&
                            Objects.equals(categoriesResponse.getSuccess(), Constants.SUCCESS)
                            && categoriesResponse.getContent() != null) {
                        startHomeActivity();
                    } else {
                        noInternetConnection(null);
                    }
                }

                @Override
                public void noInternetConnection(String message) {
                    // Told when the request fails or the connection drops: no answer to show.
                    UtilClass.showAlert(SplashActivity.this, "Connection error", "Please check your network connection and try again later.");
                }

                // Nothing is done while the request connects; the splash layout stays on screen.
                @Override
                public void ConnectingToServer(String message) {
                }
            }, criteria);
            api.execute();
        } catch (Exception e) {
            MyApplication.print(e);
        }
    }

    private void startHomeActivity() {
        // finish drops the splash from the back stack, so Back from MainActivity does not return
        // here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
