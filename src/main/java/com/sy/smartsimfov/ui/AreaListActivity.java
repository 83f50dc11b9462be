/*
 * Shows the geofence areas of the device whose serial is stored under "sn", fetching them with a
 * DArea_query request on every resume and rebuilding the swipe list from the reply. The launch
 * extra "type" decides what a row tap does: 1 opens the area in AddAreaActivity for editing, 2
 * returns the chosen AreaBean to the caller, and any other value ignores taps. A swipe-button
 * delete posts DArea_delete, and its reply triggers a fresh query, so the list shows a deletion by
 * reloading rather than by removing the row locally.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.AreaBean;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.view.swipe.SwipeListView;
import com.sy.smartsimfov.view.swiplist.SwipeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电子围栏列表
 */

public class AreaListActivity extends BaseActivity {
    /**
     * Device serial read from the "sn" preference; sent with each query and passed to
     * AddAreaActivity when adding a new area.
     */
    private String imei;
    private SwipeListView swipelist;
    /**
     * Rows from the latest query reply; null until the first reply arrives, and replaced, not
     * appended to, on every reply.
     */
    private List<AreaBean> aList;
    private int type;  // 1-编辑  2-选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_area);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("电子围栏");
        setRightText("新增");
        setRootBackgroundColor(Color.parseColor("#f9be8d"));
        // A missing extra gives 0, for which the click listener below does nothing.
        type=getIntent().getIntExtra("type",0);
        imei= PreferenceUtils.getString("sn");
        swipelist = findViewById(R.id.swipelist);
        swipelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (type==1){
                    startActivity(new Intent(AreaListActivity.this, AddAreaActivity.class)
                            .putExtra("bean", aList.get(i)));
                }else if (type==2){
                       Intent intent=new Intent();
                       intent.putExtra("bean", aList.get(i));
                       setResult(200,intent);
                       finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate also reloads after returning from AddAreaActivity,
        // so added or edited areas appear.
        getSafeArea();
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        Intent intent = new Intent(this, AddAreaActivity.class);
        intent.putExtra("imei",imei);
        startActivity(intent);
    }

    private void getSafeArea() {
        try {
            String token = PreferenceUtils.getString("token");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("sn",imei);
            postServer("DArea_query",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        try {
            // Matched with contains, so any trxcode that includes this text is handled here.
            if (trxcode.contains("DArea_query")) {
                  aList=new ArrayList<>();
               // getString throws JSONException if an entry lacks any of these keys, which ends
               // the loop and skips updateUI for this reply.
               JSONArray jsonArray=jsonObject.getJSONArray("datas");
               for (int i=0;i<jsonArray.length();i++){
                   JSONObject json=jsonArray.getJSONObject(i);
                   AreaBean aBean=new AreaBean();
                   aBean.setZone_name(json.getString("zone_name"));
                   aBean.setRadii1(json.getString("radii1"));
                   aBean.setRadii2(json.getString("radii2"));
                   aBean.setRadii3(json.getString("radii3"));
                   aBean.setAddress(json.getString("address"));
                   aBean.setPlace_latitude(json.getString("latitude"));
                   aBean.setPlace_longitude(json.getString("longitude"));
                   aBean.setId(json.getString("id"));
                   aList.add(aBean);
               }
               updateUI();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateUI() {
        // A new adapter is built on every reply, so the delete listener below always indexes the
        // aList of the current reply.
        SwipeAdapter mAdapter = new SwipeAdapter(this, aList,swipelist.getRightViewWidth());
        mAdapter.setOnRightItemClickListener(new SwipeAdapter.onRightItemClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                String token = PreferenceUtils.getString("token");
                try {
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("token",token);
                    // The area's id, not the device serial, tells the server which area to delete.
                    jsonObject.put("area_id",aList.get(position).getId());
                    postServer("DArea_delete",jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        swipelist.setAdapter(mAdapter);
    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
          if (trxcode.contains("DArea_delete")){
              // The delete reply carries no list, so the areas are fetched again and updateUI
              // redraws without the removed row.
              getSafeArea();
          }
    }
}
