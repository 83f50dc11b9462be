/*
 * Carries one geofence between screens inside an Intent, which is why it is Serializable. Every
 * field is a String, including the coordinates and the three radii, so callers must parse them
 * before doing arithmetic.
 */
package com.sy.smartsimfov.bean;

import java.io.Serializable;

/**
 * 电子围栏(随Intent传递)
 */
public class AreaBean implements Serializable {
    /**
     * The fixed serialVersionUID lets an instance written into an Intent be read back by this
     * class without a version mismatch.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String zone_name;
    /**
     * The three radii are independent strings; nothing here orders them or checks that they are
     * numeric.
     */
    private String radii1;
    private String radii2;
    private String radii3;
    private String address;
    private String place_latitude;
    private String place_longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZone_name() {
        return zone_name;
    }

    public void setZone_name(String zone_name) {
        this.zone_name = zone_name;
    }

    public String getRadii1() {
        return radii1;
    }

    public void setRadii1(String radii1) {
        this.radii1 = radii1;
    }

    public String getRadii2() {
        return radii2;
    }

    public void setRadii2(String radii2) {
        this.radii2 = radii2;
    }

    public String getRadii3() {
        return radii3;
    }

    public void setRadii3(String radii3) {
        this.radii3 = radii3;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlace_latitude() {
        return place_latitude;
    }

    public void setPlace_latitude(String place_latitude) {
        this.place_latitude = place_latitude;
    }

    public String getPlace_longitude() {
        return place_longitude;
    }

    public void setPlace_longitude(String place_longitude) {
        this.place_longitude = place_longitude;
    }
}
