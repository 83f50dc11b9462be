// Stand-in for AMap's Marker: a drawn marker. showInfoWindow() asks the map's InfoWindowAdapter
// for the window's view and shows it on the MapView (AMap.getInfoWindowView()).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private final MarkerOptions options;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    /** No screen gives a marker a title. */
    public String getTitle() {
        return null;
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
