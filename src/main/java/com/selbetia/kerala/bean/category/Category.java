/*
 * Serializable bean for one category: id, name, type, thumbnail, three Integer visibility fields
 * and a list of SubCategory items. The list starts empty, and getSubCategories puts back an empty
 * list if it has been set to null. Callers can therefore add to it without a check.
 */
package com.selbetia.kerala.bean.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A category of the home grid and the drawer, with its sub-categories.
 */
public class Category implements Serializable {
    private Integer id;
    private String name;
    private String type;
    private String imageThumb;
    /**
     * These visibility fields are Integer and null when unset, so unboxing one without a null
     * check throws.
     */
    private Integer subCategoryVisibility;
    private Integer districtVisibility;
    private Integer talukVisibility;
    /**
     * Starts empty, but setSubCategories(null) or a mapper writing null can still clear it; the
     * getter repairs that case.
     */
    private List<SubCategory> subCategories = new ArrayList<>();

    public Category() {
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

    public Integer getSubCategoryVisibility() {
        return subCategoryVisibility;
    }

    public void setSubCategoryVisibility(Integer subCategoryVisibility) {
        this.subCategoryVisibility = subCategoryVisibility;
    }

    public Integer getDistrictVisibility() {
        return districtVisibility;
    }

    public void setDistrictVisibility(Integer districtVisibility) {
        this.districtVisibility = districtVisibility;
    }

    public Integer getTalukVisibility() {
        return talukVisibility;
    }

    public void setTalukVisibility(Integer talukVisibility) {
        this.talukVisibility = talukVisibility;
    }

    public List<SubCategory> getSubCategories() {
        // Never null: callers add to this list.
        if (subCategories == null) {
            // The new list is stored, not just returned, so items added to it stay on the
            // category.
            subCategories = new ArrayList<>();
        }
        return subCategories;
    }

    public void setSubCategories(List<SubCategory> subCategories) {
        // Stores the given list as is, so later changes made through the caller's reference show
        // here.
        this.subCategories = subCategories;
    }
}
