/*
 * Message centre that lists server messages with pull-to-refresh, paging and a clear-all action.
 * Pages of 15 are requested with DMessage_query using the field page. Refresh resets page to 1 and
 * empties the list, while load-more increments page; each reply is appended to mList, which the
 * adapter shares. Clearing goes through a confirmation dialog and sends DMessage_delete, and its
 * reply triggers a reload from page 1.
 */
package com.sy.smartsimfov.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.MessageAdapter;
import com.sy.smartsimfov.bean.MessageBean;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;
import com.sy.smartsimfov.view.dialog.SureDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity implements DialogLisenterBack {

    private RecyclerView recyMessage;
    private SmartRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared or appended in
     * place, each time followed by notifyDataSetChanged.
     */
    private List<MessageBean> mList = new ArrayList<>();
    private MessageAdapter messageAdapter;
    /**
     * One-based page number, sent as pageNo.
     */
    private int page = 1;
    /**
     * Filled by getData. okLisenger reuses it, which relies on getData having already run in
     * bindView.
     */
    private String token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_message);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("消息中心");
        setRightText("清空");
        setRootBackgroundColor(Color.parseColor("#f9be8d"));
        refreshLayout = findViewById(R.id.refreshLayout);
        recyMessage = findViewById(R.id.recy_message);
        recyMessage.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(R.layout.recycler_item_message, mList);
        recyMessage.setAdapter(messageAdapter);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Waits one second before acting. finishRefresh runs right after the request is
                // sent, not when the reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        mList.clear();
                        messageAdapter.notifyDataSetChanged();
                        getData();
                        refreshLayout.finishRefresh();
                        // Clears any no-more-data state so load-more works again after a refresh.
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is requested even if the last reply was empty; an empty
                        // reply simply appends nothing.
                        page++;
                        getData();
                        refreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });
        getData();
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        SureDialog sureDialog = new SureDialog(this, this);
        sureDialog.setTipContent("确认清空消息吗?");
        sureDialog.show();
    }


    public void getData() {
        try {
            token = PreferenceUtils.getString("token");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            // Both paging values go out as strings. For example, page 3 sends pageNo "3" with
            // pageSize "15".
            jsonObject.put("pageSize", "15");
            jsonObject.put("pageNo", page + "");
            postServer("DMessage_query", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResponseJsonArray(String trxcode, JSONArray jsonArray) {
        super.onResponseJsonArray(trxcode, jsonArray);
        if (trxcode.contains("DMessage_query")) {
            LogUtil.e(">>>>>>>>>>>");
            // Replies are always appended, never replaced. This is why the refresh and delete
            // paths clear mList before requesting page 1.
            mList.addAll(JSON.parseArray(jsonArray.toString(), MessageBean.class));
            messageAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        // The delete reply arrives as a plain string. The list is then rebuilt from page 1.
        if (trxcode.contains("DMessage_delete")) {
            page = 1;
            mList.clear();
            messageAdapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void okLisenger(String key, String value) {
        // Only key "2" triggers the delete; any other key from the dialog does nothing.
        if (key.equals("2")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("token", token);
                // The delete is scoped to the saved device serial.
                jsonObject.put("sn", PreferenceUtils.getString("sn"));
                postServer("DMessage_delete", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
