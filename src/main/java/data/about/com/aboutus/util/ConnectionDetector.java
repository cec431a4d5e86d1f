/*
 * Reports whether the device has a network by asking ConnectivityManager for the active network.
 * It returns false when the context is null or there is no active network. It also holds the
 * no-connection message texts.
 */
package data.about.com.aboutus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context _context;
    public static final String KEY_NO_INTERNET = "Please check your network connection and try again later.";
    public static final String KEY_NO_INTERNET_TITLE = "Connection error";

    public ConnectionDetector(Context context){
        this._context = context;
    }

    public boolean isConnectingToInternet(){
        if(_context != null){
            ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null)
                if ((info.isConnectedOrConnecting()))
                {
                    // A network that is connected or connecting must also be available to count.
                    return info.isAvailable();
                }
        }
        return false;
    }
}
