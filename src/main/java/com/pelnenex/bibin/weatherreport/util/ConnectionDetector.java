package com.pelnenex.bibin.weatherreport.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Helper class to check the internet connection
 *
 */

public class ConnectionDetector {

    private Context _context;
    public static final String KEY_NO_INTERNET_TITLE = "Connection error";
    public static final String KEY_NO_INTERNET = "You don't have internet connection.";

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    /**
     * check if device connected to the network
     *
     * @return true if connection is available else false
     */
    public boolean isConnectingToInternet() {
        // Without a context the connectivity service cannot be reached, so this reports no
        // connection.
        if (_context != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection. Otherwise the network must be connected
            // or connecting, and also available.
            if (info != null && info.isConnectedOrConnecting()) {
                return info.isAvailable();
            } else {
                return false;
            }
        } else
            return false;
    }



}
