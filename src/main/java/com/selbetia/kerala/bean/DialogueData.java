/*
 * Serializable holder of a dialog's title, body text and int action code. It is built empty and
 * filled by setters, or filled all at once by the three-argument constructor.
 */
package com.selbetia.kerala.bean;

import java.io.Serializable;

/**
 * What DialogueConfirmationFragment shows and does on confirm.
 */
public class DialogueData implements Serializable {
    private String title;
    /**
     * An int code read on confirm; the values it may take are not defined in this class.
     */
    private int action;
    private String content;

    public DialogueData() {
    }

    public DialogueData(String title, int action, String content) {
        this.title = title;
        this.action = action;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
