/*
 * Lists the pending requests for the device whose sn is stored in preferences and lets the user
 * approve or reject each one. getData posts Manager_qryForCheck, and the reply refills adminList
 * in onResponseJsonObject. A tap on a row's button posts Manager_checkOne through state; its reply
 * shows a toast chosen by type and calls getData again, so the list always reflects the server
 * after each decision.
 */
package com.sy.smartsimfov.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.AdminAdapter;
import com.sy.smartsimfov.bean.AdminBean;
import com.sy.smartsimfov.util.MyRecycleViewDivider;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdminActivity extends BaseActivity {
    @BindView(R.id.recy_admin_list)
    RecyclerView recyAdminList;
    private List<AdminBean> adminList;
    private AdminAdapter adminAdaptyer;
    /**
     * Last action chosen: 1 for the approve button, 2 for reject; it stays 0 until a tap, and then
     * no toast is shown.
     */
    private int type;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_admin);
        bindView();

    }

    @Override
    public void bindView() {
        setTitle("管理员管理");
        adminList = new ArrayList<>();
        recyAdminList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds adminList itself, so the list is changed in place and the field is
        // never reassigned.
        adminAdaptyer = new AdminAdapter(R.layout.recycler_item_admin, adminList);
        recyAdminList.addItemDecoration(new MyRecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                getResources().getColor(R.color.view_color), 1));
        recyAdminList.setAdapter(adminAdaptyer);
        adminAdaptyer.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                // The action is remembered for the reply's toast. A second tap before then
                // overwrites it.
                switch (view.getId()) {
                    case R.id.tv_jujue:
                        type= 2;
                        state(2,adminList.get(position).getId());
                        break;
                    case R.id.tv_tongyi:
                        type=1;
                        state(1,adminList.get(position).getId());
                        break;
                }
            }
        });
        getData();
    }


    /**
     * 获取待审核的需求
     */
    public void getData() {
        try {
            JSONObject object = new JSONObject();
            object.put("token", PreferenceUtils.getString("token"));
            object.put("sn", PreferenceUtils.getString("sn"));
            postServer("Manager_qryForCheck", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * flag is 1 or 2 from the click handler; id is the request id taken from the tapped AdminBean.
     */
    public void state(int state, String id) {
        JSONObject object = new JSONObject();
        try {
            object.put("token", PreferenceUtils.getString("token"));
            object.put("req_id", id);
            object.put("flag", state);
            postServer("Manager_checkOne", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        if ("Manager_qryForCheck".contains(trxcode)) {
            try {
                // The results replace the list: getData runs from bindView and after each check.
                adminList.clear();
                // fastjson parses the "datas" array into AdminBean objects; a reply without that
                // array throws JSONException, which is caught and printed.
                adminList.addAll(JSON.parseArray(jsonObject.getJSONArray("datas").toString(), AdminBean.class));
                adminAdaptyer.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        if ("Manager_checkOne".contains(trxcode)) {
            if (type==1){
                ToastUtil.showMessage("审核同意成功");
            }else if(type==2){
                ToastUtil.showMessage("拒绝通过");
            }
            // The pending requests are fetched again, so the list is right whichever tapped row
            // this reply is for.
            getData();
        }
    }
}
