// Stand-in for AMap services' GeocodeQuery: an address-to-point request; the stand-in search
// finds nothing, so name and city are not kept.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    public GeocodeQuery(String locationName, String city) {
    }
}
