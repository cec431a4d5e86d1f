package data.about.com.aboutus.presenter;

import android.app.Activity;
import android.content.Intent;

import data.about.com.aboutus.R;
import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.rs.AboutActivity;
import data.about.com.aboutus.rs.EnquiryActivity;

/**
 * Opens the module's screens from the host app.
 */
public class AboutAppPresenter {
    private final Activity activity;

    public AboutAppPresenter(Activity activity) {
        this.activity = activity;
    }

    public void startAboutActivity() {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }

    /**
     * EnquiryActivity fills the enquiry it is given, so it always gets one.
     */
    public void startEnquiryActivity() {
        Enquiry enquiry = new Enquiry();
        enquiry.setTitle(activity.getString(R.string.enquiry_title));
        Intent intent = new Intent(activity, EnquiryActivity.class);
        intent.putExtra(EnquiryActivity.ARG_DATA_ENQUIRY_DATA, enquiry);
        activity.startActivity(intent);
    }
}
