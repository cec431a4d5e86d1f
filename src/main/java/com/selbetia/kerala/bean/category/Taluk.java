/*
 * Serializable bean for a taluk: id, parent district id, name and thumbnail. Its natural order
 * compares names without regard to case, so sorting a list of taluks puts them in alphabetical
 * order.
 */
package com.selbetia.kerala.bean.category;

import java.io.Serializable;

/**
 * A taluk of a district; parentId is the district id. Sorted by name.
 */
public class Taluk implements Serializable, Comparable<Taluk> {
    private Integer id;
    private Integer parentId;
    private String name;
    private String imageThumb;

    public Taluk() {
    }

    /**
     * The parent district id comes last in the parameters, after imageThumb, not second as in the
     * fields.
     */
    public Taluk(Integer id, String name, String imageThumb, Integer parentId) {
        this.id = id;
        this.name = name;
        this.imageThumb = imageThumb;
        this.parentId = parentId;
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

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    @Override
    public int compareTo(Taluk other) {
        // A null name is treated as "", so it sorts before every named taluk, and "kochi" ranks
        // equal to "Kochi".
        String mine = name != null ? name : "";
        return mine.compareToIgnoreCase(other.name != null ? other.name : "");
    }

}
