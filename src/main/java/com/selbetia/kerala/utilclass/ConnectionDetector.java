package com.selbetia.kerala.utilclass;

import com.selbetia.kerala.api.MyApplication;

/**
 * The weather module's connection check, bound to the application context.
 */
public class ConnectionDetector extends com.pelnenex.bibin.weatherreport.util.ConnectionDetector {

    public ConnectionDetector() {
        super(MyApplication.getAppContext());
    }
}
