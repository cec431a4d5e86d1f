/*
 * Serializable wrapper pairing the server's Integer success code with a HomeContent body. Either
 * field is null when the answer lacks it.
 */
package com.selbetia.kerala.bean.category;

import java.io.Serializable;

/**
 * The server's answer to home_screen.
 */
public class GetCategoriesResponse implements Serializable {
    private Integer success;
    private HomeContent content;

    public GetCategoriesResponse() {
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public HomeContent getContent() {
        return content;
    }

    public void setContent(HomeContent content) {
        this.content = content;
    }
}
