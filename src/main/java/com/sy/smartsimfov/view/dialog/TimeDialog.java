/*
 * Picks a time with two wheel pickers, hours 00–23 and minutes 00–59, and reports it as "HH:mm"
 * with the caller's status string as the callback type. Picker selections update hours and minutes
 * as they happen. setDefalutData can preselect both, and confirm sends whatever values are held at
 * that moment.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.view.picker.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间选择弹框
 */

public class TimeDialog extends ComonDialog implements View.OnClickListener {
    private PickerView pvHours;
    private PickerView pvMinutes;
    /**
     * If neither the pickers nor setDefalutData change these, confirm reports 12:30.
     */
    private String hours = "12";
    private String minutes = "30";
    /**
     * Sent as the callback type; it stays null unless setStatue is called before confirm.
     */
    private String statue;
    //点击回调
    private DialogLisenterBack dBack;
    public TimeDialog(Context context,DialogLisenterBack dBack) {
        super(context,dBack);
        this.dBack=dBack;
        setDialogView(R.layout.dialog_time);
        bindview();
    }
  //绑定弹框
    private void bindview() {
        setTitleVisiable(false);
        pvHours = this.findViewById(R.id.pv_hours);
        pvMinutes = this.findViewById(R.id.pv_minutes);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
        //小时
        List<String> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            // Zero-pads single digits, so 7 becomes "07". This keeps each list index equal to its
            // numeric value, which setSelected relies on.
            data.add(i < 10 ? "0" + i : ""+i);
        }
        pvHours.setData(data);
        pvHours.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                 hours=text;
            }
        });
        //分钟
        List<String> data1 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            data1.add(i < 10 ? "0" + i : ""+i);
        }
        pvMinutes.setData(data1);
        pvMinutes.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                 minutes=text;
            }
        });
    }

    //设置状态
    public void setStatue(String value){
        statue=value;
    }

    //设置默认值
    public void setDefalutData(String time) {
        // Expects the hours in characters 0–1 and the minutes in characters 3–4, so "07:45"
        // selects index 7 and index 45. A string shorter than five characters, or one with
        // non-digits in those places, throws.
        if (!TextUtils.isEmpty(time)) {
            pvHours.setSelected(Integer.parseInt(time.substring(0, 2)));
            hours = time.substring(0, 2);
            pvMinutes.setSelected(Integer.parseInt(time.substring(3, 5)));
            minutes = time.substring(3, 5);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                dBack.okLisenger(statue,hours+":"+minutes);
                dismiss();
                LogUtil.e("时间为:"+hours);
                break;
        }
    }
}
