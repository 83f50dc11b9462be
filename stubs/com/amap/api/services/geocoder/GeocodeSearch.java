// Stand-in for AMap services' GeocodeSearch (no AMap servers here). Answers come asynchronously on
// the main thread with AMap's success code 1000: a reverse geocode gives the point written as
// "latitude,longitude" as its formatted address and "" as city; a geocode of a name written
// "latitude,longitude" finds that point, of any other name nothing.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int SUCCESS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    LatLonPoint point = query.getPoint();
                    String text = point == null ? null : point.getLatitude() + "," + point.getLongitude();
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(text, "")), SUCCESS);
                }
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<GeocodeAddress> found = new ArrayList<>();
                    LatLonPoint point = LatLonPoint.parse(query.getLocationName());
                    if (point != null) {
                        found.add(new GeocodeAddress(point));
                    }
                    listener.onGeocodeSearched(new GeocodeResult(found), SUCCESS);
                }
            }
        });
    }
}
