/*
 * Serializable wrapper pairing the server's Integer success code with the list of emergency
 * contacts it returned. Either field is null when the answer lacks it.
 */
package com.selbetia.kerala.bean.emergency;

import java.io.Serializable;
import java.util.List;

/**
 * The server's answer to emergancy_details.
 */
public class GetEmergencyResponse implements Serializable {
    private Integer success;
    private List<Emergency> content;

    public GetEmergencyResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public List<Emergency> getContent() {
        return content;
    }

    public void setContent(List<Emergency> content) {
        this.content = content;
    }
}
