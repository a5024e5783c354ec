package com.caldeto.nim.uikit.business.bean;

/**
 * A collected place: its coordinates and its name.
 */
public class LocationBean {

    private double latitude;
    private double longitude;
    private String title;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }
}
