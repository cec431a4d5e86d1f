/*
 * Refreshes two sets of home-screen data in the background each time the service is started, and
 * announces each success by broadcast. onHandleIntent ignores the incoming Intent and calls
 * callCategories, then callRecent; each builds a SearchCriteria with a fixed search type and
 * passes it to callAPI with its own request type. callAPI gives every request the same kind of
 * callback: a successful getCategories with content clears AppHomeData and sends
 * ACTION_BROAD_CAST_CATEGORY, and a successful getEntities sends ACTION_BROAD_CAST_RECENT. Both
 * broadcasts carry only an action name.
 */
package com.selbetia.kerala.service;

import android.app.IntentService;
import android.content.Intent;

import com.selbetia.kerala.api.AppHomeData;
import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.bean.category.GetCategoriesResponse;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.utilclass.Constants;

import java.util.Objects;

public class SyncService extends IntentService {

    private static final String TAG = "SyncService";
    public static String ACTION_BROAD_CAST_CATEGORY = "com.selbetia.kerala.service_category";
    public static String ACTION_BROAD_CAST_RECENT = "com.selbetia.kerala.service_recent";
    public static String ARG_DATA = "com.selbetia.kerala.data";

    public SyncService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        callCategories();
        callRecent();
    }

    private void callRecent() {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("NewsandEvents_details");
        callAPI(searchCriteria, 1000);
    }

    private void callCategories() {
        SearchCriteria searchCriteria = new SearchCriteria();
        searchCriteria.setSearchType("home_screen");
        callAPI(searchCriteria, 1001);
    }

    private void callAPI(SearchCriteria searchCriteria, int reqType) {
        try {
            new PlacesAPI(reqType, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String reqType) {
                }

                @Override
                public void getCategories(GetCategoriesResponse response) {
                    super.getCategories(response);
                    if (response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS)) {
                        // Cached home data is cleared only when the response has content, so a
                        // success with null content leaves the old AppHomeData in place and sends
                        // no category broadcast.
                        if(response.getContent() != null) {
                            AppHomeData.clear();
                            sendBroadcast(ACTION_BROAD_CAST_CATEGORY);
                        }
                    }
                }

                @Override
                public void getEntities(GetEntityResponse response) {
                    super.getEntities(response);
                    if (response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS)) {
                        sendBroadcast(ACTION_BROAD_CAST_RECENT);
                    }
                }

                // The connection callbacks do nothing, so an offline start produces no broadcast
                // and listeners hear nothing about the failure.
                @Override
                public void noInternetConnection(String reqType) {
                }

            }, searchCriteria).execute();

        } catch (Exception e) {
            // This is only logged; neither broadcast is sent when building or executing a request
            // throws.
            MyApplication.print(e);
        }
    }

    private void sendBroadcast(String broadcastName) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(broadcastName);
        sendBroadcast(broadcastIntent);
    }
}
