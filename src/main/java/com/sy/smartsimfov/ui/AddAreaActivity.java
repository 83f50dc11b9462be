/*
 * Lets the user place a circular area on an AMap map, set its outer radius with a seek bar, and
 * submit it with a name to the server. When the intent carries an "imei" the screen adds a new
 * area for that device; without it, the "bean" extra supplies an existing area whose radii and
 * centre are shown. The centre comes from the device fix, a map tap or an address search result,
 * and each of these calls getAddress; its reverse-geocode callback fills in the address and
 * redraws the circles in Circl. The Ⅰ and Ⅱ tiers are either 50% and 70% of the slider radius or
 * values returned by ModeActivity.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleHoleOptions;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.AreaBean;
import com.sy.smartsimfov.bean.SearchAddressBean;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;
import com.sy.smartsimfov.view.dialog.AreaDialog;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAreaActivity extends BaseActivity implements AMap.OnMyLocationChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapClickListener {

    private MapView mapView;
    private AMap aMap;
    /**
     * Circle centre used by Circl; it stays null until the first location fix, map tap or search
     * result sets it.
     */
    private LatLng latLng;
    /**
     * Outer (Ⅲ) radius in metres; the default 100 matches the "100米" label shown in add mode, and
     * the slider sets it to progress*10+10.
     */
    private int radius = 100;
    /**
     * circle and circle1 are the two rings from the last Circl call; aMap.clear() drops them
     * before each redraw.
     */
    private Circle circle;
    private Circle circle1;
    /**
     * Same point as latLng, in the geocoder's type, passed to getAddress.
     */
    private LatLonPoint latLonPoint;
    private GeocodeSearch geocoderSearch;
    private LinearLayout llArea;
    private TextView tvErJiFanWei;
    private TextView tvYiJiFanWei;
    private TextView tvSanJiFanWei;
    /**
     * Device serial from the intent; an empty value selects edit mode, a non-empty one selects add
     * mode and enables saving.
     */
    private String imei;
    private TextView tvAddress;
    private TextView tvRadii;
    private SeekBar seekBar;
    /**
     * Centre coordinates as strings, sent as longitude and latitude on save.
     */
    private String Llongitude, Llatitude;
    private AreaBean areaBean;
    private SearchAddressBean addressBean;
    /**
     * City from the last successful reverse geocode, handed to SearchAddressActivity; null until
     * one succeeds.
     */
    private String city;
    private String addressName;
    private DecimalFormat df;
    /**
     * The Ⅰ/Ⅱ tiers from ModeActivity, saved as the labels show them; null after the range bar
     * was moved, which saves 50% and 70% of the radius.
     */
    private String modeYiji, modeEiji;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_add_area);
        mapView = findViewById(R.id.mapview);
        // MapView must receive onCreate with the saved state before bindView calls getMap on it.
        mapView.onCreate(savedInstanceState);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("区域新增");
        setRootBackgroundColor(Color.parseColor("#f9be8d"));
        df = new DecimalFormat("0");
        //设置只舍不入
        df.setRoundingMode(RoundingMode.FLOOR);
        llArea = findViewById(R.id.ll_set_area);
        // 130 of 255 makes the panel's background partly transparent over the map.
        llArea.getBackground().setAlpha(130);
        tvYiJiFanWei = findViewById(R.id.tv_yijifanwei);
        tvErJiFanWei = findViewById(R.id.tv_erjifanwei);
        tvSanJiFanWei = findViewById(R.id.tv_sanjifanwei);
        imei = getIntent().getStringExtra("imei");
        tvAddress = findViewById(R.id.tv_address);
        findViewById(R.id.fl_baojing_moshi).setOnClickListener(this);
        tvRadii = findViewById(R.id.tv_radii);
        findViewById(R.id.tv_search_address).setOnClickListener(this);
        seekBar = findViewById(R.id.seekbar);
        // Edit mode requires the "bean" extra, and its radii and place strings must parse as
        // numbers or Double.valueOf throws.
        if (TextUtils.isEmpty(imei)) {
            areaBean = (AreaBean) getIntent().getSerializableExtra("bean");
            double scroll = Double.valueOf(areaBean.getRadii3()) - 10;
            double yiji = Double.valueOf(areaBean.getRadii1());
            double eiji = Double.valueOf(areaBean.getRadii2());
            double sanji = Double.valueOf(areaBean.getRadii3());
            // The cast binds before the division, so progress is floor((radii3-10)/10): radii3 250
            // gives progress 24, which the slider maps back to 250.
            seekBar.setProgress((int) scroll / 10);
            // The listener is not attached yet, so the drawn radius is set here.
            radius = (int) sanji;
            tvRadii.setText((int) sanji + "米");
            tvErJiFanWei.setText("Ⅱ级安全范围:" + (int) eiji + "m");
            tvYiJiFanWei.setText("Ⅰ级安全范围:" + (int) yiji + "m");
            tvSanJiFanWei.setText("Ⅲ级安全范围:" + (int) sanji + "m");
        } else {
            // Only add mode shows the save text, and onRightLisenter checks imei again before
            // saving.
            setRightText("保存");
            tvRadii.setText("100米");
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress i maps to i*10+10 metres, so 0 is 10 m and 29 is 300 m; from 30 (310 m)
                // the camera zooms out to level 15 instead of 16.
                tvRadii.setText((i * 10 + 10) + "米");
                // This also runs for the setProgress call in onActivityResult, so radius and the
                // circles follow the ModeActivity value too.
                radius = i * 10 + 10;
                if (i < 30) {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(16),
                            1000, null);
                    Circl();
                } else {
                    aMap.animateCamera(CameraUpdateFactory.zoomTo(15),
                            1000, null);
                    Circl();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.e("距离：" + (seekBar.getProgress() * 10 + 10) + " i:" + seekBar.getProgress());
                // Only a touch drag reaches here, not setProgress, so ModeActivity tiers survive
                // until the user moves the slider; then they are dropped and recomputed. Example:
                // progress 14 gives 150 m, Ⅱ 105 m and Ⅰ 75 m.
                modeYiji = modeEiji = null;
                tvErJiFanWei.setText("Ⅱ级安全范围:" +
                        df.format((seekBar.getProgress() * 10 + 10) * 7 / 10.0) + "m");
                tvYiJiFanWei.setText("Ⅰ级安全范围:" +
                        df.format((seekBar.getProgress() * 10 + 10) * 0.5) + "m");
                tvSanJiFanWei.setText("Ⅲ级安全范围:" +
                        df.format(seekBar.getProgress() * 10 + 10) + "m");

            }
        });
        // aMap is null on the first bindView, so the map and location style are set up once.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            // 设置定位的类型为定位模式，有定位、跟随或地图根据面向方向旋转几种
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            // A transparent stroke and fill hide the accuracy circle around the location dot,
            // leaving only the area circles from Circl.
            myLocationStyle.strokeColor(Color.parseColor("#00000000"));
            myLocationStyle.strokeWidth(0);
            myLocationStyle.radiusFillColor(Color.parseColor("#00000000"));
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            aMap.setMyLocationStyle(myLocationStyle);
            //默认显示当前定位的缩放级别
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(true);

        }
        aMap.setOnMyLocationChangeListener(this);
        aMap.setOnMapClickListener(this);
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        // Only add mode saves; in edit mode nothing beyond the base behaviour happens.
        if (!TextUtils.isEmpty(imei)) {
            new AreaDialog(this, new DialogLisenterBack() {

                @Override
                public void okLisenger(String type, String content) {
                    String token = PreferenceUtils.getString("token");
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("token", token);
                        jsonObject.put("sn", imei);
                        jsonObject.put("longitude", Llongitude);
                        jsonObject.put("latitude", Llatitude);
                        jsonObject.put("zone_name", content);
                        // ModeActivity tiers take precedence; otherwise 50% and 70% of the slider
                        // radius are used. radii3 always comes from the slider, so a ModeActivity
                        // sanji of 255 is saved as 250 after the progress rounding.
                        jsonObject.put("radii1", modeYiji != null ? modeYiji : df.format((seekBar.getProgress() * 10 + 10) * 0.5));
                        jsonObject.put("radii2", modeEiji != null ? modeEiji : df.format((seekBar.getProgress() * 10 + 10) * 7 / 10.0));
                        jsonObject.put("radii3", df.format(seekBar.getProgress() * 10 + 10));
                        jsonObject.put("address", addressName);
                        LogUtil.e("提交数据:" + jsonObject.toString());
                        // The reply arrives in onJsonString.
                        postServer("DArea_add", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        // DArea_add is the only request this class sends, so any string reply is taken as success
        // and closes the screen.
        ToastUtil.showMessage("添加区域成功");
        finish();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to mapView so the map pauses, resumes, saves its state
        // and is released together with the activity.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 坐标转地址
     *
     * @param latLonPoint
     */
    public void getAddress(final LatLonPoint latLonPoint) {
        // 500 is the search radius in metres around the point; the answer comes back in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * 地址转坐标
     *
     * @param name
     */
    public void getLatlon(final String name) {
        GeocodeQuery query = new GeocodeQuery(name, "010");
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * 坐标转地址回调
     *
     * @param regeocodeResult
     * @param i
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // Only result code 1000 with a non-null formatted address is used; any other outcome
        // leaves the address, city and circles as they were, so a failed lookup also skips the
        // redraw for a new centre.
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null
                    && regeocodeResult.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                tvAddress.setText(addressName);
                city = regeocodeResult.getRegeocodeAddress().getCity();
                Circl();
            }
        }
    }

    /**
     * 地址转坐标回调
     *
     * @param geocodeResult
     * @param i
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        if (i == 1000) {
            if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                    geocodeResult.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            }
        }
    }

    /**
     * 定位成功回调
     *
     * @param location
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            // Edit mode centres on the stored place rather than on the fix, while Llongitude and
            // Llatitude still take the device position.
            if (TextUtils.isEmpty(imei)) {
                latLonPoint = new LatLonPoint(Double.valueOf(areaBean.getPlace_latitude()),
                        Double.valueOf(areaBean.getPlace_longitude()));
                latLng =
                        new LatLng(Double.valueOf(areaBean.getPlace_latitude()),
                                Double.valueOf(areaBean.getPlace_longitude()));
                Llongitude = location.getLongitude() + "";

                Llatitude = location.getLatitude() + "";

                getAddress(latLonPoint);
            } else {
                LogUtil.e("  经度:" + location.getLongitude() + "  纬度：" + location.getLatitude());
                // Add mode centres on the device fix.
                latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
                latLng = new LatLng(location.getLatitude(), location.getLongitude());
                Llongitude = location.getLongitude() + "";

                Llatitude = location.getLatitude() + "";
                getAddress(latLonPoint);
            }
        } else {
            Log.e("amap", "定位失败");
        }
    }

    /**
     * 绘制圆形
     */
    public void Circl() {
        // clear() removes every overlay, so each call redraws from scratch instead of stacking
        // circles.
        aMap.clear();
        // Three concentric circles: a green disk out to radius, then two orange rings. Example
        // radius 100: disk 0–100 m, ring 100–150 m (alpha 150), ring 150–200 m (alpha 204).
        CircleOptions circleOptions2 = new CircleOptions();
        circleOptions2.center(latLng);
        circleOptions2.radius(radius);
        circleOptions2.fillColor(Color.argb(130, 184, 245, 180));
        circleOptions2.strokeColor(Color.argb(0, 0, 0, 0));
        circleOptions2.strokeWidth(1);
        aMap.addCircle(circleOptions2);

        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(latLng);
        circleOptions.radius(radius + 100);
        circleOptions.fillColor(Color.argb(204, 249, 190, 141));
        circleOptions.strokeColor(Color.argb(0, 0, 0, 0));
        circleOptions.strokeWidth(1);
        circle = aMap.addCircle(circleOptions);

        CircleOptions circleOptions1 = new CircleOptions();
        circleOptions1.center(latLng);
        circleOptions1.radius(radius + 50);
        circleOptions1.fillColor(Color.argb(150, 249, 190, 141));
        circleOptions1.strokeColor(Color.argb(0, 0, 0, 0));
        circleOptions1.strokeWidth(1);
        circle1 = aMap.addCircle(circleOptions1);
        // Recentres without zooming; zoom is changed only by the slider and the initial level of
        // 16.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));

        // Holes cut the inner part out of the two larger circles, so the fills do not overlap and
        // their alphas do not add up.
        CircleHoleOptions chole = new CircleHoleOptions();
        chole.center(latLng).radius(radius + 50);

        CircleHoleOptions chole1 = new CircleHoleOptions();
        chole1.center(latLng).radius(radius);

        List<BaseHoleOptions> holeOptionsList = new ArrayList<BaseHoleOptions>();
        List<BaseHoleOptions> holeOptionsList1 = new ArrayList<BaseHoleOptions>();
        holeOptionsList.add(chole);
        holeOptionsList1.add(chole1);
        circle.setHoleOptions(holeOptionsList);
        circle1.setHoleOptions(holeOptionsList1);

    }

    /**
     * 地图点击回调
     *
     * @param latLng
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap moves the centre; the redraw waits for the reverse geocode of the new point.
        latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        this.latLng = latLng;
        Llongitude = latLng.longitude + "";

        Llatitude = latLng.latitude + "";
        getAddress(latLonPoint);
    }

    /**
     * 点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_baojing_moshi://报警模式设置
                // Request codes 0 and 1 are not checked in onActivityResult; the branch is picked
                // by resultCode 200 or 300.
                startActivityForResult(new Intent(this, ModeActivity.class), 0);
                break;
            case R.id.tv_search_address://搜索
                // city may still be null if no reverse geocode has succeeded yet.
                startActivityForResult(new Intent(this, SearchAddressActivity.class)
                        .putExtra("city", city), 1);
                break;
        }
    }

    /**
     * 模式设置回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ModeActivity returns whole-metre tiers; a missing extra reads as -1.
        if (resultCode == 200) {
            modeYiji = data.getIntExtra("yiji", -1) + "";
            modeEiji = data.getIntExtra("eiji", -1) + "";
            tvYiJiFanWei.setText("Ⅰ级安全范围:" + data.getIntExtra("yiji", -1) + "m");
            tvErJiFanWei.setText("Ⅱ级安全范围:" + data.getIntExtra("eiji", -1) + "m");
            tvSanJiFanWei.setText("Ⅲ级安全范围:" + data.getIntExtra("sanji", -1) + "m");
            // setProgress fires onProgressChanged, which sets radius and redraws, but not
            // onStopTrackingTouch, so modeYiji and modeEiji are kept. Example: sanji 200 gives
            // progress 19, which maps back to a radius of 200.
            seekBar.setProgress((data.getIntExtra("sanji", -1) - 10) / 10);
            tvRadii.setText(data.getIntExtra("sanji", -1) + "米");
        } else if (resultCode == 300) {
            // resultCode 300 moves the circle centre and the place that is saved.
            addressBean = (SearchAddressBean) data.getSerializableExtra("bean");
            Llatitude = addressBean.getLat() + "";
            Llongitude = addressBean.getLon() + "";
            latLng = new LatLng(addressBean.getLat(), addressBean.getLon());
            latLonPoint = new LatLonPoint(addressBean.getLat(), addressBean.getLon());
            // The circles move once the reverse geocode for the new point returns.
            getAddress(latLonPoint);
        }
    }
}
