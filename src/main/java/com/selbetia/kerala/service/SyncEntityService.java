/*
 * Runs one place-entity search in the background and announces success with a broadcast.
 * onHandleIntent reads a SearchCriteria from the ARG_DATA extra and passes it to callAPI, which
 * builds a PlacesAPI request with a callback object and executes it. Only a successful getEntities
 * response reaches sendBroadcast, whose Intent carries just the ACTION_BROAD_CAST_ENTITIES action
 * and no results.
 */
package com.selbetia.kerala.service;

import android.app.IntentService;
import android.content.Intent;

import com.selbetia.kerala.api.MyApplication;
import com.selbetia.kerala.api.PlacesAPI;
import com.selbetia.kerala.bean.GetEntityResponse;
import com.selbetia.kerala.filter.SearchCriteria;
import com.selbetia.kerala.utilclass.Constants;

import java.util.Objects;

public class SyncEntityService extends IntentService {

    private static final String TAG = "SyncService";
    public static String ACTION_BROAD_CAST_ENTITIES = "com.selbetia.kerala.entities";
    public static String ARG_DATA = "com.selbetia.kerala.data";

    public SyncEntityService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents without extras or without the ARG_DATA key are dropped silently, so no request
        // is made and no broadcast is sent.
        if(intent != null && intent.getExtras() != null && intent.getExtras().containsKey(ARG_DATA)) {
            SearchCriteria searchCriteria = (SearchCriteria) intent.getExtras().getSerializable(ARG_DATA);
            callAPI(searchCriteria, 1000);
        }
    }

    private void callAPI(SearchCriteria searchCriteria, int reqType) {
        try {
            new PlacesAPI(reqType, new PlacesAPI.PlacesManager() {
                @Override
                public void ConnectingToServer(String reqType) {
                }

                @Override
                public void getEntities(GetEntityResponse response) {
                    super.getEntities(response);
                    // Objects.equals tolerates a null getSuccess(); any value other than
                    // Constants.SUCCESS sends nothing.
                    if (response != null && Objects.equals(response.getSuccess(), Constants.SUCCESS)) {
                        sendBroadcast(ACTION_BROAD_CAST_ENTITIES);
                    }
                }

                @Override
                public void noInternetConnection(String reqType) {
                }

            }, searchCriteria).execute();
        } catch (Exception e) {
            // Failures while building or starting the request are only logged, and no broadcast
            // tells listeners about them.
            MyApplication.print(e);
        }
    }

    private void sendBroadcast(String broadcastName) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(broadcastName);
        sendBroadcast(broadcastIntent);
    }
}
