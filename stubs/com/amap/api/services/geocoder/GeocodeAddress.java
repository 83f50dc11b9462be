// Stand-in for AMap services' GeocodeAddress: one geocode hit. The stand-in search finds none, so
// this type only has to exist.
package com.amap.api.services.geocoder;

public class GeocodeAddress {
}
