// Stand-in for AMap services' LatLonPoint: a latitude/longitude pair for searches.
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The point that text written as "latitude,longitude" names, or null for any other text: how
     * the stand-in searches (input tips, geocode) find a place without AMap's servers.
     */
    public static LatLonPoint parse(String text) {
        String[] parts = text == null ? new String[0] : text.split(",");
        if (parts.length == 2) {
            try {
                double lat = Double.parseDouble(parts[0].trim());
                double lon = Double.parseDouble(parts[1].trim());
                if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
                    return new LatLonPoint(lat, lon);
                }
            } catch (NumberFormatException e) {
                // 不是坐标: 没有结果
            }
        }
        return null;
    }
}
