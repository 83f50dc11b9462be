// Stand-in for AMap's Projection: screen pixel <-> LatLng for the MapView, Web-Mercator with 256 px
// tiles; the camera target is at the view's centre and the world is 256 * 2^zoom pixels wide.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = worldX(latLng.longitude, size) - worldX(camera.target.longitude, size) + map.getMapView().getWidth() / 2d;
        double y = worldY(latLng.latitude, size) - worldY(camera.target.latitude, size) + map.getMapView().getHeight() / 2d;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreen(float screenX, float screenY) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double x = worldX(camera.target.longitude, size) + screenX - map.getMapView().getWidth() / 2d;
        double y = worldY(camera.target.latitude, size) + screenY - map.getMapView().getHeight() / 2d;
        double lon = x / size * 360d - 180d;
        lon = ((lon + 180d) % 360d + 360d) % 360d - 180d;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * y / size))));
        return new LatLng(lat, lon);
    }

    private static double worldSize(float zoom) {
        return 256d * Math.pow(2d, zoom);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180d) / 360d * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * size;
    }
}
