/*
 * Holds one recorded track point: latitude and longitude as strings, a type string and a
 * 14-character timestamp, all set and returned unchanged.
 */
package com.sy.smartsimfov.bean;

/**
 * 历史轨迹点, current_time14 为 yyyyMMddHHmmss
 */
public class HistoryBean {
    private String place_latitude;
    private String place_longitude;
    private String type;
    /**
     * The 14 characters split as 4 year, 2 month, 2 day, 2 hour, 2 minute and 2 second; nothing
     * here validates that layout.
     */
    private String current_time14;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrent_time14() {
        return current_time14;
    }

    public void setCurrent_time14(String current_time14) {
        this.current_time14 = current_time14;
    }
}
