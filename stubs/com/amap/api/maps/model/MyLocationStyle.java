// Stand-in for AMap's MyLocationStyle: how the own-position dot would be drawn. Nothing is drawn,
// and LOCATION_TYPE_LOCATE, the one type the screens ask for, is how AMap always locates.
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}
