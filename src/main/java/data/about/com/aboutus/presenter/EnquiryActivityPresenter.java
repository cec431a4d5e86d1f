/*
 * Checks an enquiry's name, email, subject and message in that order and reports the first one
 * that is null or empty to the manager as a localized error string. Only when all four are filled
 * does it start an AboutAPITask, whose anonymous callbacks are turned into the manager's
 * submitEnquiry, submitEnquiryError and submitEnquiryResponse calls.
 */
package data.about.com.aboutus.presenter;

import android.content.Context;

import data.about.com.aboutus.R;
import data.about.com.aboutus.api.AboutAPITask;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;

public class EnquiryActivityPresenter {
    public EnquiryActivityPresenter(Context context) {
        this.mContext = context;
    }

    private Context mContext;

    public void submitEnquiry(final EnquiryActivityManager manager, final Enquiry enquiry){

        // A null enquiry is reported as a missing name. The else-if chain means at most one error
        // is sent per submit.
        if(enquiry == null || enquiry.getName() == null || !(enquiry.getName().length() > 0)){

            manager.submitEnquiryError(mContext.getString(R.string.need_name));

        }else
            if(enquiry.getEmail() == null || !(enquiry.getEmail().length() > 0)){

            manager.submitEnquiryError(mContext.getString(R.string.need_email));

        }else
                if(enquiry.getSubject() == null || !(enquiry.getSubject().length() > 0)){

                    manager.submitEnquiryError(mContext.getString(R.string.need_subject));

                }else
                    if(enquiry.getMessage() == null || !(enquiry.getMessage().length() > 0)){

                        manager.submitEnquiryError(mContext.getString(R.string.need_message));

                    }else{

                        // The enquiry is passed to the task, and the mContext from the constructor
                        // is used for every error string below.
                        new AboutAPITask(mContext, AboutAPITask.ACTION_SUBMIT_ENQUIRY, new AboutAPITask.AboutAPITaskManager() {

                            @Override
                            public void submitEnquiry(SubmitEnquiry response) {
                                super.submitEnquiry(response);
                                // Success means the success field is exactly 1. A null response, a
                                // null field or any other value such as 0 becomes a server error.
                                if (response == null || response.getSuccess() == null || response.getSuccess() != 1) {
                                    manager.submitEnquiryError(mContext.getString(R.string.server_error));
                                }else{
                                    manager.submitEnquiryResponse(response);
                                }
                            }

                            @Override
                            public void ConnectingToServer() {
                                // While the task is connecting, the enquiry is handed back to the
                                // manager so the screen can show progress.
                                manager.submitEnquiry(enquiry);
                            }

                            @Override
                            public void noInternetConnection() {
                                // This literal is the same text as
                                // ConnectionDetector.KEY_NO_INTERNET, not a string resource.
                                manager.submitEnquiryError("Please check your network connection and try again later.");
                            }

                            @Override
                            public void serverError() {
                                manager.submitEnquiryError(mContext.getString(R.string.server_error));
                            }
                        }, enquiry).call();

                    }

    }
}
