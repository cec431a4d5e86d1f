/*
 * Serializable bean for a district: id, name, thumbnail and its Taluk list. It is built empty for
 * a mapper, or filled at once by the four-argument constructor.
 */
package com.selbetia.kerala.bean.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A district with its taluks.
 */
public class District implements Serializable {
    private Integer id;
    private String name;
    private String imageThumb;
    private List<Taluk> taluks = new ArrayList<>();

    public District() {
    }

    public District(Integer id, String name, String imageThumb, List<Taluk> taluks) {
        this.id = id;
        this.name = name;
        this.imageThumb = imageThumb;
        // The list is stored as given. Passing null leaves it null until getTaluks replaces it
        // with an empty list, and a non-null list is shared with the caller.
        this.taluks = taluks;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public List<Taluk> getTaluks() {
        // Never null: callers add to this list.
        if (taluks == null) {
            taluks = new ArrayList<>();
        }
        return taluks;
    }

    public void setTaluks(List<Taluk> taluks) {
        this.taluks = taluks;
    }
}
