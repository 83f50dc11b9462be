/*
 * Map screen that shows the stored device position and the device's safe areas on an AMap view.
 * bindView wires up the map and asks the server for the areas with DArea_query. If a latitude is
 * saved in preferences, it also drops a centred marker there and zooms to level 15. The server
 * reply arrives in onResponseJsonObject, which draws three concentric layers per area through
 * Circl. The MapView is forwarded each activity lifecycle callback so the map's state follows the
 * activity.
 */
package com.sy.smartsimfov.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleHoleOptions;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.HistoryBean;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements AMap.InfoWindowAdapter {

    private AMap aMap;
    private MapView mapView;
    private List<HistoryBean> hList;
    /**
     * These hold only the outer rings of the most recently drawn area, because each Circl call
     * overwrites them.
     */
    private Circle circle1, circle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_location);
        mapView = findViewById(R.id.bmapView);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        bindView();


    }

    @Override
    public void bindView() {
        setTitle("设备位置");
        setRootBackgroundColor(Color.parseColor("#f9be8d"));
        // The map is fetched once and then reused.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Info windows for markers on this map are built by getInfoWindow below.
        aMap.setInfoWindowAdapter(this);
        // The area request goes out before the early return below, so areas are drawn even when no
        // device position is saved.
        getSafeArea();
        // No place is stored until the home has read a device, so no marker is placed before then.
        // The longitude key is spelled "lotitude".
        if (TextUtils.isEmpty(PreferenceUtils.getString("latitude"))) {
            return;
        }
        // Longitude is expected to be stored whenever latitude is. Double.valueOf throws on a
        // missing or non-numeric string.
        Double la = Double.valueOf(PreferenceUtils.getString("latitude"));
        Double lo = Double.valueOf(PreferenceUtils.getString("lotitude"));
        LatLng latLng = new LatLng(la, lo);
        BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps1);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(bdEnd);
        // An anchor of 0.5, 0.5 puts the icon's centre, not its bottom edge, on the position.
        markerOptions.anchor(0.5f, 0.5f);
        aMap.addMarker(markerOptions);
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }


    /**
     * Sends the saved token and device serial. The answer is handled in onResponseJsonObject.
     */
    private void getSafeArea() {
        try {
            String token = PreferenceUtils.getString("token");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("sn", PreferenceUtils.getString("sn"));
            postServer("DArea_query", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        try {
            // Uses contains rather than equals, so any trxcode that includes this name is handled
            // here.
            if (trxcode.contains("DArea_query")) {
                // Expects a "datas" array whose entries have latitude, longitude and an integer
                // radii1. A missing field throws, which ends the loop and leaves the areas drawn
                // so far on the map.
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    Circl(new LatLng(json.getDouble("latitude"), json.getDouble("longitude")), json.getInt("radii1"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws one area as a solid inner disc plus two rings. The disc has radius r. The circle at
     * r+100 gets a hole of r+50, and the circle at r+50 gets a hole of r, so no two layers
     * overlap. For r = 200 this gives a green disc out to 200, a lighter ring from 200 to 250 and
     * a darker ring from 250 to 300.
     */
    public void Circl(LatLng latLng, int r) {
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(r)
                .fillColor(Color.argb(130, 184, 245, 180))
                .strokeColor(Color.argb(0, 0, 0, 0))
                .strokeWidth(1);
        aMap.addCircle(circleOptions);


        CircleOptions circleOptions1 = new CircleOptions()
                .center(latLng)
                .radius(r + 100)
                .fillColor(Color.argb(204, 249, 190, 141))
                .strokeColor(Color.argb(0, 0, 0, 0))
                .strokeWidth(1);
        circle = aMap.addCircle(circleOptions1);

        CircleOptions circleOptions2 = new CircleOptions()
                .center(latLng)
                .radius(r + 50)
                .fillColor(Color.argb(150, 249, 190, 141))
                .strokeColor(Color.argb(0, 0, 0, 0))
                .strokeWidth(1);
        circle1 = aMap.addCircle(circleOptions2);


        CircleHoleOptions options = new CircleHoleOptions();
        //设置位于圆洞的圆心
        options.center(latLng);
        //设置所挖的圆洞的半径
        options.radius(r + 50);

        CircleHoleOptions options1 = new CircleHoleOptions();
        //设置位于圆洞的圆心
        options1.center(latLng);
        //设置所挖的圆洞的半径
        options1.radius(r);

        List<BaseHoleOptions> holeOptions = new ArrayList<>();
        List<BaseHoleOptions> holeOptions1 = new ArrayList<>();
        holeOptions.add(options);
        holeOptions1.add(options1);
        //向圆添加洞洞
        circle.setHoleOptions(holeOptions);
        circle1.setHoleOptions(holeOptions1);

    }


    @Override
    public View getInfoWindow(Marker marker) {
        LogUtil.e(">>>>>>>>>>>>>>>>>>>>>>>");
        // A new view is inflated on every call. Returning a non-null view replaces the whole
        // default window, so getInfoContents is never consulted.
        View infoWindow = getLayoutInflater().inflate(
                R.layout.custom_info_window, null);
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        //如果想修改自定义Infow中内容，请通过view找到它并修改
        return null;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View view) {
        String title = marker.getTitle();
        TextView titleUi = view.findViewById(R.id.tv_address);
        // A marker without a title gets an empty label instead of keeping any text from the
        // layout.
        if (title != null) {
            titleUi.setText(title);
        } else {
            titleUi.setText("");
        }
    }


    //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
