/*
 * Holds one search result's display name, city and detail text, plus its coordinates as the map
 * library's LatLonPoint. All fields start as null and are filled only through the setters.
 */
package com.caldeto.userapp.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * One place found by the location search.
 */
public class AddressItemBean {
    /**
     * Shown as the place's title.
     */
    private String addressName;
    private String cityName;
    /**
     * The longer address line under the name.
     */
    private String addressDetail;
    private LatLonPoint pt;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public void setPt(LatLonPoint pt) {
        this.pt = pt;
    }
}
