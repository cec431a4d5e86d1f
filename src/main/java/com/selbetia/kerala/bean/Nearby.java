/*
 * Serializable bean summarising a neighbouring entity with the few fields needed to show it: name,
 * thumbnail and type, plus id and parentId. Unlike Entity, it does not override equals, so lists
 * match Nearby items only by reference. All fields are null until set.
 */
package com.selbetia.kerala.bean;

import java.io.Serializable;

/**
 * Another entity of the same category near the parent entity; id is that entity's id.
 */
public class Nearby implements Serializable {
    private Integer id;
    private Integer parentId;
    private String name;
    private String thumbImage;
    private String type;

    public Nearby() {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
