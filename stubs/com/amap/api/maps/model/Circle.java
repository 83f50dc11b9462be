// Stand-in for AMap's Circle: a drawn circle with the holes cut into it.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the options it was built from; setHoleOptions copies the given list, and null gives no
 * holes.
 */
public class Circle {
    private final CircleOptions options;
    private List<BaseHoleOptions> holes = new ArrayList<>();

    public Circle(CircleOptions options) {
        this.options = options;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public void setHoleOptions(List<BaseHoleOptions> holeOptions) {
        holes = holeOptions == null ? new ArrayList<BaseHoleOptions>() : new ArrayList<>(holeOptions);
    }

    public List<BaseHoleOptions> getHoleOptions() {
        return holes;
    }
}
