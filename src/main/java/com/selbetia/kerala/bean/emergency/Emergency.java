/*
 * Serializable bean for one emergency contact: id, name, place name and contact text. All four are
 * null until set, and no field is checked or converted here.
 */
package com.selbetia.kerala.bean.emergency;

import java.io.Serializable;

/**
 * An emergency contact.
 */
public class Emergency implements Serializable {
    private Integer id;
    private String name;
    private String placename;
    private String contact;

    public Emergency() {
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

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
