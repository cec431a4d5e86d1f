/*
 * Serializable bean for a sub-category: id, parent category id, name, type and thumbnail. Equality
 * and hashing use only the id, and the one-argument constructor builds an instance holding just
 * that id.
 */
package com.selbetia.kerala.bean.category;

import java.io.Serializable;
import java.util.Objects;

/**
 * A sub-category of a category.
 */
public class SubCategory implements Serializable {
    private Integer id;
    private Integer categoryId;
    private String name;
    private String type;
    private String imageThumb;

    public SubCategory() {
    }

    public SubCategory(Integer id) {
        this.id = id;
    }

    /**
     * Leaves categoryId null; it must be set separately.
     */
    public SubCategory(Integer id, String name, String type, String imageThumb) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.imageThumb = imageThumb;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    /**
     * Equal by id alone, so a probe holding only an id finds its sub-category with indexOf.
     */
    @Override
    public boolean equals(Object o) {
        // categoryId is not compared, so equal ids from two categories count as the same
        // sub-category. Two null ids are also equal.
        return o instanceof SubCategory && Objects.equals(id, ((SubCategory) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id hashes to 0.
        return Objects.hashCode(id);
    }

}
