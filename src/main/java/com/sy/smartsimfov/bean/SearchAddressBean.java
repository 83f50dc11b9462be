/*
 * Carries one search result between screens in an Intent. Unlike the other beans, its coordinates
 * are doubles and need no parsing, and it keeps the short title and the full address as separate
 * strings.
 */
package com.sy.smartsimfov.bean;

import java.io.Serializable;

/**
 * 搜索到的地址(随Intent传递)
 */
public class SearchAddressBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * lat and lon stay 0.0 when never set.
     */
    private double lat;
    private double lon;
    private String addressTitle;
    private String address;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
