/*
 * Carries the fields of one enquiry as plain getters and setters; it is Serializable so it can
 * travel as an Intent extra.
 */
package data.about.com.aboutus.model;

import java.io.Serializable;

/**
 * A listing enquiry: who asks, about what, and the screen's title.
 */
public class Enquiry implements Serializable {
    private String name;
    private String email;
    private String subject;
    private String message;
    /**
     * The title is not filled in by the asker: AboutAppPresenter sets it from a string resource
     * before opening EnquiryActivity.
     */
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // message is left out, so printing an enquiry shows only the other four fields.
        return "Enquiry{name=" + name + ", email=" + email + ", subject=" + subject + ", title=" + title + "}";
    }
}
