/*
 * Application subclass that keeps static references to itself and its application context once
 * onCreate runs, plus lazily created default shared preferences and a debug logger. The static
 * getters return null if called before onCreate.
 */
package com.selbetia.kerala.api;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class MyApplication extends Application {
	
	public static final String TAG = "MyApplication";
	private static final String APP_MODE = "app_mode";
	private static MyApplication application;
	private static Context context;
	/**
	 * Constant switch for print(); while true, non-null messages and exceptions go to the debug
	 * log under the tag Print.
	 */
	private static final boolean appOnlineMode = true;	
	private SharedPreferences preferences;
	private String currentActivity="";

	public static MyApplication getApplication(){
		return application;
	}

	@Override
	public void onCreate() {		
		super.onCreate();
		application = this;
        context = getApplicationContext();
		initializeInstance();
	}

	
	private void initializeInstance() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	public static Context getAppContext() {
        return context;
    }

    public static synchronized MyApplication getInstance() {
        return application;
    }
	
	/**
	 * Creates the default preferences if the field is still null, so callers get an instance even
	 * before initializeInstance has run.
	 */
	public  SharedPreferences getSharePreference(){
		if(preferences == null){
			initializeInstance();			
		}
		return preferences;
	}
	
	public void clearPreference(){				
		try {
			// Removes every stored preference; apply writes the change asynchronously.
			preferences.edit().clear().apply();			
		} catch (Exception e) {
			print(e);
		}		
	}	

	/**
	 * App Debug
	 */
	public synchronized static void print(String message) {
		if (message != null && appOnlineMode) Log.d("Print",message);
	}

	public synchronized static void print(Exception e) {
		if (e != null && appOnlineMode)  Log.d("Print","Exception",e);
	}

	public void setCurrentActivity(Boolean isSendScreen, String currentActivity) {
		if(isSendScreen){
			
		}
		this.currentActivity=currentActivity;
	}

	public String getCurrentActivity() {
		return currentActivity;
	}	
}
