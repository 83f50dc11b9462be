/*
 * Shows a two-column grid of parent-role choices, each built from a label in stringList and the
 * image at the same index in image, and marks the tapped one through the adapter's Select.
 * onCreate sets the layout before bindView so the RecyclerView lookup finds it. The right-side
 * title action closes the screen.
 */
package com.sy.smartsimfov.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.JiaZhangAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserImageActivity extends BaseActivity {
    private JiaZhangAdapter jiaZhangAdapter;
    private RecyclerView recyJiaZhang;
    private List<String> stringList = new ArrayList<>();
    /**
     * Drawable ids in the same order as the labels added in bindView; both have seven entries, so
     * index 3 pairs the fourth label with ic_yeye.
     */
    private int[] image=new int[]{R.mipmap.ic_mama,
            R.mipmap.ic_baba,
            R.mipmap.ic_nainai,
            R.mipmap.ic_yeye,
            R.mipmap.ic_waipo,
            R.mipmap.ic_waigong,
            R.mipmap.ic_qita_big};
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_select_jiazhang);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("家长角色");
        setRightText("完成");
        stringList.add("我是妈妈");
        stringList.add("我是爸爸");
        stringList.add("我是奶奶");
        stringList.add("我是爷爷");
        stringList.add("我是外婆");
        stringList.add("我是外公");
        stringList.add("其他");
        recyJiaZhang = findViewById(R.id.recy_jiazhang);
        // Two columns, so the seven items fill four rows, and the last row holds one item.
        recyJiaZhang.setLayoutManager(new GridLayoutManager(this,2));
        jiaZhangAdapter = new JiaZhangAdapter(R.layout.recycler_item_jiazhang,stringList,image);
        recyJiaZhang.setAdapter(jiaZhangAdapter);
        jiaZhangAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                jiaZhangAdapter.Select(position);
            }
        });
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        finish();
    }
}
