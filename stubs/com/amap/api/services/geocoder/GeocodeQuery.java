// Stand-in for AMap services' GeocodeQuery: an address-to-point request; the stand-in search
// looks in no city, so only the name is kept.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }

    String getLocationName() {
        return locationName;
    }
}
