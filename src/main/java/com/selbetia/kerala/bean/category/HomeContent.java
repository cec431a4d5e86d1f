/*
 * Holds the category and district lists of the home screen. Unlike Category and District, its
 * getters return null when a list was never set.
 */
package com.selbetia.kerala.bean.category;

import java.io.Serializable;
import java.util.List;

/**
 * The content of home_screen: categories and districts.
 */
public class HomeContent implements Serializable {
    private List<Category> categories;
    /**
     * The field name is the key that a field-name mapper such as Gson looks for, so renaming it
     * stops the districts from being read.
     */
    private List<District> district;

    public HomeContent() {
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public List<District> getDistrict() {
        return district;
    }

    public void setDistrict(List<District> district) {
        this.district = district;
    }
}
