/*
 * Shows a four-column grid of eight guardian choices, each label paired by index with the icon at
 * the same position in image, and hands both to JianhurenAdapter.
 */
package com.sy.smartsimfov.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.JianhurenAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddboundrelativesActivity extends BaseActivity {
    private RecyclerView recyGuardian;
    private JianhurenAdapter jianhurenAdapter;
    private List<String> stringList = new ArrayList<>();

    /**
     * Must keep the same length and order as the labels added in bindView, since the adapter pairs
     * them by position.
     */
    private int[] image = {R.mipmap.ic_yeye_noselect_small,
            R.mipmap.ic_baba_noselect_small,
            R.mipmap.ic_nainai_small,
            R.mipmap.ic_mama_small,
            R.mipmap.ic_teacher_small,
            R.mipmap.ic_waigong_small,
            R.mipmap.ic_waipo_small,
            R.mipmap.ic_qita};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_addboundrelatives);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("添加监护人");
        // bindView runs once from onCreate; a second call would append the eight labels again.
        stringList.add("爷爷");
        stringList.add("爸爸");
        stringList.add("奶奶");
        stringList.add("妈妈");
        stringList.add("老师");
        stringList.add("外公");
        stringList.add("外婆");
        stringList.add("其他");
        recyGuardian = findViewById(R.id.recy_guardian);
        recyGuardian.setLayoutManager(new GridLayoutManager(this, 4));
        jianhurenAdapter = new JianhurenAdapter(R.layout.recycler_item_jianhuren, stringList,image);
        recyGuardian.setAdapter(jianhurenAdapter);
    }
}
