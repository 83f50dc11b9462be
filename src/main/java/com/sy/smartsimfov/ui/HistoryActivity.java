/*
 * Shows one device's recorded track for a chosen day on an AMap map and lets the user narrow it to
 * a time range. getData posts "Position_query_1Day" for the day in tvDay. onResponseJsonObject
 * turns the "datas" array into hList and draws the whole day with buildPath. The day arrows, the
 * day picker and the time dialogs change the tvDay, tvStart and tvEnd texts. The day arrows and
 * the day picker also fetch the new day again. The right-hand "检索" action filters the cached hList
 * by the start and end times and redraws only the matching points. MapView lifecycle calls are
 * forwarded from the matching activity callbacks.
 */
package com.sy.smartsimfov.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.HistoryBean;
import com.sy.smartsimfov.util.HebUtil;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;
import com.sy.smartsimfov.view.PopupWindows;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;
import com.sy.smartsimfov.view.dialog.TimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryActivity extends BaseActivity implements DialogLisenterBack {

    private MapView mapView;
    private AMap aMap;
    private TextView tvDay;
    private TextView tvStart;
    private TextView tvEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_history);

        // mapView.onCreate must run before bindView, because bindView calls mapView.getMap() and
        // the map's lifecycle starts with this call.
        mapView = findViewById(R.id.bmapView);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        bindView();
        getData();
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        if (hList == null) {// 数据尚未返回
            return;
        }
        try {// 开始时间、结束时间 和 device_time
            List<HistoryBean> dList = new ArrayList<>();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // The texts are joined to match the parse pattern. With "08:30" as the start text the
            // string ends in " 08:30:00". With the default end "23:59" it ends in " 23:59:00", so
            // a point at 23:59:30 falls outside the range.
            String start = tvDay.getText().toString() + " "+tvStart.getText().toString()+":00";//开始时间
            String end = tvDay.getText().toString() + " "+tvEnd.getText().toString()+":00";//结束时间
            LogUtil.e("start:"+start);
            LogUtil.e("end:" + end);
            Date dateStart = simpleDateFormat.parse(start);
            Date dateEnd = simpleDateFormat.parse(end);

            for (int i = 0; i < hList.size(); i++) {
                String time = hList.get(i).getCurrent_time14();
                // Each point's time is placed on the day shown in tvDay, so HebUtil.formatDataHMS
                // must return an "HH:mm:ss" text for the parse below to succeed. Any point that
                // fails to parse ends the whole search in the catch block with nothing redrawn.
                String times = tvDay.getText().toString() + " " + HebUtil.formatDataHMS(time);
                LogUtil.e("times:" + times);
                Date dateTime = simpleDateFormat.parse(times);

                // Both bounds are inclusive: a point exactly at the start or end time is kept. The
                // filtered list keeps the server's order.
                if (!(dateTime.getTime() - dateStart.getTime() < 0)) {//如果大于等于开始时间。并且小于等于结束时间
                    if (!(dateEnd.getTime() - dateTime.getTime() < 0)) {
                        dList.add(hList.get(i));
                        LogUtil.e("times:" + times + "满足");
                    }
                }

            }
            buildPath(dList);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindView() {
        // The map object is fetched only once and is then reused by every buildPath call.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setTitle("历史轨迹");
        setRightText("检索");
        setRootBackgroundColor(Color.parseColor("#f9be8d"));
        LinearLayout llMenu = findViewById(R.id.ll_menu);
        // An alpha of 130 out of 255 makes the menu background about half transparent over the
        // map.
        llMenu.getBackground().setAlpha(130);
        tvDay = findViewById(R.id.tv_today);
        tvDay.setText(HebUtil.getCurentDay());
        tvStart = findViewById(R.id.tv_start);
        tvEnd = findViewById(R.id.tv_end);

        findViewById(R.id.tv_beforeday).setOnClickListener(this);
        findViewById(R.id.tv_nextday).setOnClickListener(this);
        findViewById(R.id.fl_start).setOnClickListener(this);
        findViewById(R.id.fl_end).setOnClickListener(this);
        findViewById(R.id.ll_today).setOnClickListener(this);

    }

    private void getData() {
        String token = PreferenceUtils.getString("token");
        // Turns the displayed "yyyy-MM-dd" day into the eight-digit form sent as date8, for
        // example "2000-01-02" becomes "20000102".
        String date = tvDay.getText().toString().trim().replaceAll("-", "");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("sn", PreferenceUtils.getString("sn"));
            jsonObject.put("date8", date);
            // Only page 1 of size 200 is ever requested, so a day with more recorded points shows
            // just the first 200 returned.
            jsonObject.put("pageSize", "200");
            jsonObject.put("pageNo", "1");
            postServer("Position_query_1Day", jsonObject.toString());
            LogUtil.e("参数："+ jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.ll_today) {
            new PopupWindows(this, tvDay, this);
        } else if (view.getId() == R.id.tv_beforeday) {
            // Moving to another day resets the range to the whole day, so a narrower range from
            // the previous day is not carried over to the new data.
            tvStart.setText("00:00");
            tvEnd.setText("23:59");
            String today = tvDay.getText().toString().trim();
            tvDay.setText(HebUtil.getSpecifiedDayBefore(today));
            getData();
            ToastUtil.showMessage("正在检索中");
        } else if (view.getId() == R.id.tv_nextday) {
            tvStart.setText("00:00");
            tvEnd.setText("23:59");
            String today = tvDay.getText().toString().trim();
            tvDay.setText(HebUtil.getSpecifiedDayAfter(today));
            getData();
            ToastUtil.showMessage("正在检索中");
        } else if (view.getId() == R.id.fl_start) {
            String starttime = tvStart.getText().toString();
            TimeDialog tDialog = new TimeDialog(this, this);
            // The status set on the dialog comes back as the key in okLisenger: "0" updates the
            // start time and "1" updates the end time.
            tDialog.setStatue("0");
            tDialog.setDefalutData(starttime);
            tDialog.show();

        } else if (view.getId() == R.id.fl_end) {
            String endtime = tvEnd.getText().toString();
            TimeDialog tDialog = new TimeDialog(this, this);
            tDialog.setStatue("1");
            tDialog.setDefalutData(endtime);
            tDialog.show();
        }
    }


    /**
     * The last day's points as returned by the server, or null until the first reply.
     * onRightLisenter does nothing while it is null.
     */
    private List<HistoryBean> hList;

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        try {
            // getJSONArray throws if "datas" is missing, so hList keeps the previous day's points
            // and nothing is redrawn.
            JSONArray jsonArray = jsonObject.getJSONArray("datas");

            hList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                HistoryBean historyBean = new HistoryBean();

                historyBean.setPlace_latitude(json.getString("lat"));
                historyBean.setPlace_longitude(json.getString("lng"));
                historyBean.setType(json.getString("type"));
                // Every field is read with getString, so a point missing any of these keys throws
                // and drops the whole reply.
                historyBean.setCurrent_time14(json.getString("time"));
                hList.add(historyBean);
            }

            buildPath(hList);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears every marker and line first so that only the given list is shown. It then picks a
     * drawing by size: 0 centers on the saved own position, 1 draws a start marker, 2 draws start
     * and end markers, and 3 or more draw a filtered arrow polyline plus both markers. The camera
     * ends on the last point at zoom 15.
     */
    private void buildPath(List<HistoryBean> list) {
        int size = list.size();
        aMap.clear();
        if (size == 0) {
            //显示自己的位置
            String latitude = PreferenceUtils.getString("latitude");
            // If no latitude has been saved, an empty list leaves the cleared map where it was and
            // shows no toast.
            if (!TextUtils.isEmpty(latitude)) {
                // Reads the longitude under the key "lotitude", so it must be stored under that
                // exact key.
                String longitude = PreferenceUtils.getString("lotitude");
                LatLng lng = new LatLng(Double.parseDouble(latitude),
                        Double.parseDouble(longitude));

                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(lng, 15));
                ToastUtil.showMessage("无轨迹");
            }
        } else if (size == 1) {
            // 显示头点
            String la = list.get(0).getPlace_latitude();
            String lo = list.get(0).getPlace_longitude();
            LatLng latLng = new LatLng(Double.parseDouble(la),
                    Double.parseDouble(lo));
            BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.mipmap.location_start);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(bdStart);

            aMap.addMarker(markerOptions);
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } else if (size == 2) {
            // 显示头尾点
            String la = list.get(0).getPlace_latitude();
            String lo = list.get(0).getPlace_longitude();
            LatLng latLng = new LatLng(Double.parseDouble(la),
                    Double.parseDouble(lo));
            BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.mipmap.location_start);
            BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.mipmap.location_end);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.icon(bdStart);
            aMap.addMarker(markerOptions);

            String la1 = list.get(1).getPlace_latitude();
            String lo1 = list.get(1).getPlace_longitude();
            LatLng latLng1 = new LatLng(Double.parseDouble(la1),
                    Double.parseDouble(lo1));
            MarkerOptions markerOptions1 = new MarkerOptions();
            markerOptions1.position(latLng1);
            markerOptions1.icon(bdEnd);
            aMap.addMarker(markerOptions1);

            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng1, 15));
        } else {
            PolylineOptions options = new PolylineOptions();
            options.width(32);
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.mipmap.path_arrow));
            LatLng frontLng = null;
            // The first and last points are always added. A middle point is added only if it is
            // more than 100 metres from the point just before it. frontLng moves to every point,
            // kept or not, so for points at 0, 60 and 120 metres along a straight line, both the
            // 60 and 120 metre points are dropped.
            for (int i = 0; i < list.size(); i++) {
                //循环构建 多线的轨迹
                String latitude = list.get(i).getPlace_latitude();
                String longitude = list.get(i).getPlace_longitude();
                LatLng lng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
                if (i == 0 || i == list.size() - 1) {
                    //第一个点和最后一个点
                    options.add(lng);
                    frontLng = lng;
                } else {
                    if (i > 0 && i < list.size()) {
                        if (i >= 2) {// 判断是否有重复的点，并删除
                            //计算是否有重合的点.
                            float v = AMapUtils.calculateLineDistance(lng, frontLng);
                            if (v > 100) {
                                options.add(lng);//如果两点之间的距离大于100添加，否则舍弃
                                //查看当前点跟 上上个点是否重合
                                LatLng ffront = new LatLng(Double.parseDouble(list.get(i - 2).getPlace_latitude())
                                        , Double.parseDouble(list.get(i - 2).getPlace_longitude()));
                                float v1 = AMapUtils.calculateLineDistance(lng, ffront);
                                if (v1 < 30) {//点和上上点重合
                                    LogUtil.e("当前点和上上个点重合了.有来回飘的情况");
                                }
                            }
                            frontLng = lng;
                        } else {
                            float v = AMapUtils.calculateLineDistance(lng, frontLng);
                            if (v > 100) {
                                options.add(lng);
                            }
                            frontLng = lng;
                        }
                    }
                }
            }


            BitmapDescriptor bdStart = BitmapDescriptorFactory.fromResource(R.mipmap.location_start);
            BitmapDescriptor bdEnd = BitmapDescriptorFactory.fromResource(R.mipmap.location_end);
            MarkerOptions optionStart = new MarkerOptions();
            LatLng llSrart = new LatLng(Double.parseDouble(list.get(0).getPlace_latitude()),
                    Double.parseDouble(list.get(0).getPlace_longitude()));
            optionStart.position(llSrart);
            optionStart.icon(bdStart);
            aMap.addMarker(optionStart);
            MarkerOptions optionEnd = new MarkerOptions();
            LatLng llEnd = new LatLng(Double.parseDouble(list.get(list.size() - 1).getPlace_latitude()),
                    Double.parseDouble(list.get(list.size() - 1).getPlace_longitude()));
            optionEnd.position(llEnd);
            optionEnd.icon(bdEnd);
            aMap.addMarker(optionEnd);

            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(llEnd, 15));

            // The polyline is added after the markers and after the camera move; its points were
            // collected in list order by the loop above.
            aMap.addPolyline(options);
        }
    }

    /**
     * 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
     */
    @Override
    protected void onResume() {
        super.onResume();
        // AMap's MapView must receive each activity lifecycle call so it can resume, pause, save
        // and release its rendering.
        mapView.onResume();
    }

    /**
     * 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void okLisenger(String key, String value) {// 获取时间返回的实现
        if (key.equals("0")) {// 开始时间
            tvStart.setText(value);
        } else if (key.equals("1")) {// 结束时间监听
            tvEnd.setText(value);
        } else if (key.equals("3")) {
            // A day chosen in the calendar loads that day's track, as the arrows do.
            tvStart.setText("00:00");
            tvEnd.setText("23:59");
            tvDay.setText(value);
            // Unlike the time keys, a new day triggers a fresh request whose reply redraws the
            // full day.
            getData();
        }

    }

}
