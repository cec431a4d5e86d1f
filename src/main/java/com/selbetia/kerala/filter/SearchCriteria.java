/*
 * Serializable description of one list request. It holds the endpoint type, search text, category
 * id, the sub-category, district and taluk filters, the sort direction and two action fields. The
 * filters start at 0 and the sort starts at "ASC", while the type, search text and category id
 * start null. toString prints neither the sort direction nor searchAction.
 */
package com.selbetia.kerala.filter;

import java.io.Serializable;

/**
 * What a list asks for: the endpoint type, the category and its narrowing filters, the search
 * text and the order. A sub-category, district or taluk id of 0 means all.
 */
public class SearchCriteria implements Serializable {
    private String searchType;
    private String searchName;
    /**
     * Starts null, unlike the three filter ids below, so unboxing it before it is set throws.
     */
    private Integer categoryID;
    private Integer subCategoryID = 0;
    private Integer districtId = 0;
    private Integer talukId = 0;
    /**
     * Appended to "priority " as the ORDER BY direction, so it must be ASC or DESC.
     */
    private String sortType = "ASC";
    /**
     * A plain int defaulting to 0; the meaning of its values is not defined in this class.
     */
    private int searchCriteriaAction;
    private boolean searchAction;

    public SearchCriteria() {
    }

    /**
     * Sets only the search text, leaving every filter at 0 and the sort at "ASC".
     */
    public SearchCriteria(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public Integer getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(Integer categoryID) {
        this.categoryID = categoryID;
    }

    public Integer getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(Integer subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public Integer getTalukId() {
        return talukId;
    }

    public void setTalukId(Integer talukId) {
        this.talukId = talukId;
    }

    /**
     * There is no matching setter, so through this class's methods the value stays "ASC".
     */
    public String getSortType() {
        return sortType;
    }

    public int getSearchCriteriaAction() {
        return searchCriteriaAction;
    }

    public void setSearchCriteriaAction(int searchCriteriaAction) {
        this.searchCriteriaAction = searchCriteriaAction;
    }

    public boolean getSearchAction() {
        return searchAction;
    }

    public void setSearchAction(boolean searchAction) {
        this.searchAction = searchAction;
    }

    @Override
    public String toString() {
        // Two criteria that differ only in sortType or searchAction print the same text.
        return "SearchCriteria{type=" + searchType + ", name=" + searchName + ", category=" + categoryID
                + ", subCategory=" + subCategoryID + ", district=" + districtId + ", taluk=" + talukId
                + ", action=" + searchCriteriaAction + "}";
    }
}
