/*
 * Serializable bean for one listed item. It holds ids linking it to a category, sub-category,
 * district and taluk, display fields, coordinates, and nested image and nearby lists. Numbers are
 * boxed, so a value never set stays null rather than 0. Identity rests on the id alone through
 * equals and hashCode, which governs list lookups and hash-based sets. toString gives the name for
 * text display.
 */
package com.selbetia.kerala.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A place, hotel, hospital or news item as the server sends it and the entity table stores it.
 */
public class Entity implements Serializable {
    /**
     * The only field that equals and hashCode read. Two entities with the same id but different
     * names compare equal, and so do two with a null id.
     */
    private Integer id;
    private String name;
    private Integer categoryId;
    private Integer subCategoryId;
    private Integer priority;
    private String type;
    private String description;
    private String time;
    private String contact;
    private Integer districtId;
    private Integer talukId;
    private String districtName;
    private String talukName;
    private String thumbImage;
    private String email;
    /**
     * Longitude and latitude are Double, so both are null when the item has no position.
     */
    private Double longitude;
    private Double latitude;
    private ArrayList<Image> image;
    private List<Nearby> nearby;

    public Entity() {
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

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(Integer subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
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

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTalukName() {
        return talukName;
    }

    public void setTalukName(String talukName) {
        this.talukName = talukName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns the held list itself, so a caller adding to it changes this entity.
     */
    public ArrayList<Image> getImage() {
        return image;
    }

    public void setImage(ArrayList<Image> image) {
        this.image = image;
    }

    public List<Nearby> getNearby() {
        return nearby;
    }

    public void setNearby(List<Nearby> nearby) {
        this.nearby = nearby;
    }

    /**
     * Equal by id alone, so a probe holding only an id finds its entity with indexOf.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false. A subclass instance with
        // the same id still counts as equal.
        return o instanceof Entity && Objects.equals(id, ((Entity) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, and a null id hashes to 0.
        return Objects.hashCode(id);
    }

    /**
     * The text that CustomAutoCompleteAdapter filters on.
     */
    @Override
    public String toString() {
        // A missing name yields "" instead of the text "null".
        return name != null ? name : "";
    }

}
