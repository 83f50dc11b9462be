// Stand-in for AMap's AMap controller: no rendering; it keeps what the screens draw (markers,
// circles, polylines), the camera (target at the view centre, zoom), the listeners and the
// own-location switch. Own location comes from Android's LocationManager (GPS provider) and, as
// with MyLocationStyle.LOCATION_TYPE_LOCATE, once: after setMyLocationEnabled(true) the listener
// gets the last known fix, else the first update, once the map has resumed; then location stops.
// The tests read getMapScreenMarkers(), getCircles(), getPolylines(), getCameraPosition() and
// getInfoWindowView() to see what a screen drew.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    /** A fix is owed since setMyLocationEnabled(true). */
    private boolean locatePending;
    private boolean resumed;
    private boolean locating;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapClickListener mapClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindowView;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locatePending = false;
            stopLocation();
            if (myLocationChangeListener != null) {
                myLocationChangeListener.onMyLocationChange(location);
            }
        }
    };

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- drawing ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, circle, polyline and the shown info window. */
    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        closeInfoWindow();
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    // ---- camera ----

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = update.zoom != null ? update.zoom : camera.zoom;
        camera = new CameraPosition(target, zoom);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** No animation: the camera changes at once and the callback (if any) finishes. */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** MapView calls this for a tap at view coordinates (x, y). */
    void onMapClick(float x, float y) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    /**
     * The LatLng at view pixel (x, y): Web-Mercator with 256 px tiles, the camera target at the
     * view's centre and the world 256 * 2^zoom pixels wide.
     */
    private LatLng fromScreen(float screenX, float screenY) {
        double size = 256d * Math.pow(2d, camera.zoom);
        double x = (camera.target.longitude + 180d) / 360d * size + screenX - mapView.getWidth() / 2d;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, camera.target.latitude))));
        double y = (0.5d - Math.log((1d + sin) / (1d - sin)) / (4d * Math.PI)) * size + screenY - mapView.getHeight() / 2d;
        double lon = x / size * 360d - 180d;
        lon = ((lon + 180d) % 360d + 360d) % 360d - 180d;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1d - 2d * y / size))));
        return new LatLng(lat, lon);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /** Used by Marker.showInfoWindow(): the adapter's view is added to the MapView. */
    public void showInfoWindow(Marker marker) {
        closeInfoWindow();
        if (infoWindowAdapter == null) {
            return;
        }
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        if (view == null) {
            return;
        }
        infoWindowView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void closeInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
            infoWindowView = null;
        }
    }

    /** The info window view on show, or null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    // ---- my location ----

    public void setMyLocationStyle(MyLocationStyle style) {
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        locatePending = enabled;
        if (enabled && resumed) {
            startLocation();
        } else if (!enabled) {
            stopLocation();
        }
    }

    void onResume() {
        resumed = true;
        if (locatePending) {
            startLocation();
        }
    }

    void onPause() {
        resumed = false;
        stopLocation();
    }

    private LocationManager locationManager() {
        return (LocationManager) mapView.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private void startLocation() {
        LocationManager lm = locationManager();
        if (locating || lm == null) {
            return;
        }
        try {
            Location last = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                locationListener.onLocationChanged(last);
                return;
            }
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, locationListener,
                    Looper.getMainLooper());
            locating = true;
        } catch (SecurityException | IllegalArgumentException e) {
            // 没有定位权限或没有 GPS: 不定位
        }
    }

    private void stopLocation() {
        if (!locating) {
            return;
        }
        locating = false;
        try {
            locationManager().removeUpdates(locationListener);
        } catch (SecurityException | IllegalArgumentException e) {
            // 忽略
        }
    }
}
