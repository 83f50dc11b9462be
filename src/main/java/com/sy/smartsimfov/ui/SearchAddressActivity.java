/*
 * Lets the user pick an address by typing. Each non-empty edit sends an Amap input-tips query
 * limited to the city from the intent, and onGetInputtips rebuilds the shared list from the tips
 * that have a location. Tapping a row records its position in index and marks it in the adapter.
 * The right-hand title button returns the chosen SearchAddressBean with result code 300. index is
 * -1 whenever no row is chosen, and it is reset each time the list is cleared or refilled.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.SearchAddressAdapter;
import com.sy.smartsimfov.bean.SearchAddressBean;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity implements Inputtips.InputtipsListener {

    private EditText etSearchAddress;
    private RecyclerView recySearchAddress;
    private SearchAddressAdapter addressAdapter;
    /**
     * The adapter shares this list, which is cleared and refilled in place, so
     * notifyDataSetChanged must follow each change.
     */
    private List<SearchAddressBean> addressList;
    /**
     * This is used as the query city and is null when the extra is missing.
     */
    private String city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_search_address);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("地址搜索");
        setRightText("确定");
        addressList = new ArrayList<>();
        city = getIntent().getStringExtra("city");
        etSearchAddress = findViewById(R.id.et_search_address);
        recySearchAddress = findViewById(R.id.recy_search_address);
        recySearchAddress.setLayoutManager(new LinearLayoutManager(this));
        addressAdapter = new SearchAddressAdapter(R.layout.recycler_item_address,addressList);
        recySearchAddress.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes addressList, because the adapter shows exactly that list.
                addressAdapter.Select(position);
                index = position;
            }
        });
        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogUtil.e(editable.toString());
                // Each edit fires its own asynchronous request, so answers replace the list in the
                // order they arrive.
                if (!TextUtils.isEmpty(editable.toString())){
                    doInputTipsQuery(editable.toString());
                }else {
                    addressList.clear();
                    // the old selection no longer points into the list
                    index = -1;
                    addressAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This is the position in addressList of the chosen row, or -1 when none is chosen.
     */
    private int index = -1;

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        // With no row chosen, a toast asks for one and the screen stays open.
        if (index == -1){
            ToastUtil.showMessage("请选择地址");
        }else {
            Intent intent = new Intent();
            // The caller reads the bean from the "bean" extra, with result code 300.
            intent.putExtra("bean",addressList.get(index));
            setResult(300,intent);
            finish();
            LogUtil.e("地址:" + addressList.get(index).getAddress()
            + " la:"+addressList.get(index).getLat()+" lo:"+ addressList.get(index).getLon());
        }
    }

    private void doInputTipsQuery(String s) {
        // setCityLimit(true) keeps the tips inside the given city.
        InputtipsQuery inputquery = new InputtipsQuery(s, city);
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputquery.setCityLimit(true);
        inputTips.setInputtipsListener(this);
        // Results come back through onGetInputtips, because this activity is the listener.
        inputTips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Only rCode 1000 counts as success. On any other code a toast is shown and the old list
        // and selection stay.
        if (rCode == 1000) {
            // An empty result still clears the old rows after the toast.
            if (list.size() == 0){
                ToastUtil.showMessage("对不起，没有搜索到相关数据！");
            }
            addressList.clear();
            index = -1;
            for (int i = 0; i < list.size(); i++) {
                // Tips without a place, such as bus lines or categories, are left out.
                if (list.get(i).getPoint() == null) {
                    continue;
                }
                SearchAddressBean searchAddressBean = new SearchAddressBean();
                searchAddressBean.setLat(list.get(i).getPoint().getLatitude());
                searchAddressBean.setLon(list.get(i).getPoint().getLongitude());
                searchAddressBean.setAddressTitle(list.get(i).getName());
                searchAddressBean.setAddress(list.get(i).getAddress());
                addressList.add(searchAddressBean);
            }
        }else {
            ToastUtil.showMessage("对不起，没有搜索到相关数据！");
        }
        addressAdapter.notifyDataSetChanged();
    }
}
