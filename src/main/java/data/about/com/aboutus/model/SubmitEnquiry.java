package data.about.com.aboutus.model;

/**
 * The server's answer to an enquiry; success 1 means it was kept.
 */
public class SubmitEnquiry {
    private Integer success;

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
