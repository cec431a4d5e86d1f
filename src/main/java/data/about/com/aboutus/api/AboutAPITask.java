/*
 * Runs one kind of request, posting an enquiry, on a new thread and reports each stage to an
 * AboutAPITaskManager. call() checks the connection, signals ConnectingToServer, then serialises
 * the data with Gson. It posts that to the add_enquiry path and parses the answer as
 * SubmitEnquiry. The outcome is posted back to the main thread.
 */
package data.about.com.aboutus.api;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.selbetia.kerala.api.ServiceHandler;
import com.selbetia.kerala.converter.MyObjectMapper;

import data.about.com.aboutus.model.SubmitEnquiry;
import data.about.com.aboutus.util.ConnectionDetector;

/**
 * Sends the module's requests to the app's server and tells its manager the outcome on the main
 * thread.
 */
public class AboutAPITask {
    /**
     * Posts an enquiry.
     */
    public static final int ACTION_SUBMIT_ENQUIRY = 102;
    private static final String PATH_SUBMIT_ENQUIRY = "add_enquiry";

    private final Context context;
    private final int action;
    private final AboutAPITaskManager manager;
    private final Object data;

    public AboutAPITask(Context context, int action, AboutAPITaskManager manager, Object data) {
        this.context = context;
        this.action = action;
        this.manager = manager;
        this.data = data;
    }

    public void call() {
        // The connection is checked before the action, so offline an unknown action reports
        // noInternetConnection instead of throwing.
        if (!new ConnectionDetector(context).isConnectingToInternet()) {
            manager.noInternetConnection();
            return;
        }
        if (action != ACTION_SUBMIT_ENQUIRY) {
            throw new IllegalArgumentException("Unknown action " + action);
        }
        // Called on the caller's thread before the work starts.
        manager.ConnectingToServer();
        // The Handler is bound to the main looper, so the result callbacks run on the UI thread
        // whichever thread call() came from.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = new Gson().toJson(data);
                String answer = new ServiceHandler().makeServiceCall(ServiceHandler.POST, Uri.parse(PATH_SUBMIT_ENQUIRY), body);
                final SubmitEnquiry result = new MyObjectMapper().convertStringToObject(SubmitEnquiry.class, answer);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a null result counts as a server error; any parsed answer, whatever
                        // its success value, goes to submitEnquiry for the manager to judge.
                        if (result == null) {
                            manager.serverError();
                        } else {
                            manager.submitEnquiry(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * What the caller is told.
     */
    public abstract static class AboutAPITaskManager {
        /**
         * Empty by default, so a manager overrides it only when it wants the answer.
         */
        public void submitEnquiry(SubmitEnquiry response) {
        }

        public abstract void ConnectingToServer();

        public abstract void noInternetConnection();

        public abstract void serverError();
    }
}
