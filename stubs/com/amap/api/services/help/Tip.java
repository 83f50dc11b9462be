// Stand-in for AMap services' Tip: one input-tips suggestion (name, point, address).
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

/**
 * Fields are set only by this stub's constructor; AMap's Tip also has setters.
 */
public class Tip {
    private final String name;
    private final LatLonPoint point;
    private final String address;

    public Tip(String name, LatLonPoint point, String address) {
        this.name = name;
        this.point = point;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public String getAddress() {
        return address;
    }
}
