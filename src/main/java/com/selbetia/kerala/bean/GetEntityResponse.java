/*
 * Serializable wrapper pairing the server's Integer success code with the list of entities it
 * returned. Either field stays null when the answer lacks it.
 */
package com.selbetia.kerala.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The server's answer to an entity list or a search.
 */
public class GetEntityResponse implements Serializable {
    private Integer success;
    private ArrayList<Entity> content;

    public GetEntityResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public ArrayList<Entity> getContent() {
        return content;
    }

    public void setContent(ArrayList<Entity> content) {
        this.content = content;
    }
}
