/*
 * Serializable bean for one image: its own id, the owning entity's id, its URL and a type string.
 * All four are null until set.
 */
package com.selbetia.kerala.bean;

import java.io.Serializable;

/**
 * An image of an entity; parentId is the entity id.
 */
public class Image implements Serializable {
    private Integer id;
    private Integer parentId;
    private String url;
    private String type;

    public Image() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
