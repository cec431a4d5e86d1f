package data.about.com.aboutus.presenter;

import data.about.com.aboutus.model.Enquiry;
import data.about.com.aboutus.model.SubmitEnquiry;

/**
 * What the enquiry screen is told while an enquiry is checked and sent.
 */
public interface EnquiryActivityManager {
    void submitEnquiry(Enquiry enquiry);

    void submitEnquiryError(String errMessage);

    void submitEnquiryResponse(SubmitEnquiry submitEnquiry);
}
