/*
 * Lets the user tick any of three alarm modes in a vertical list and, on confirm, reports the
 * ticked labels joined with "+" through DialogLisenterBack. Taps on list rows go to the adapter's
 * Select. The confirm handler reads the adapter's static isSelected by row index, so the list
 * order here and the adapter's selection state must line up. Cancel just dismisses.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.AlarmModeAdapter;
import com.sy.smartsimfov.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmModeDialog extends ComonDialog implements View.OnClickListener {
    private AlarmModeAdapter alarmModeAdapter;
    private List<String> stringList = new ArrayList<>();
    //报警模式列表
    private RecyclerView recyAlarmMode;
    //回调
    private DialogLisenterBack dBack;
    //上下文
    private Context context;
    //拼接选中的模式
    private StringBuffer buffer;

    public AlarmModeDialog(Context context,DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack=dBack;
        this.context=context;
        setDialogView(R.layout.dialog_alarm_mode);
        bindView();
    }

    private void bindView() {
        setDialogTitle("提示");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_determine).setOnClickListener(this);
        stringList.add("响铃");
        stringList.add("震动");
        stringList.add("短信提醒");
        recyAlarmMode = findViewById(R.id.recy_alarm_mode);
        recyAlarmMode.setLayoutManager(new LinearLayoutManager(context));
        alarmModeAdapter = new AlarmModeAdapter(R.layout.recycler_item_alarm_mode, stringList);
        recyAlarmMode.setAdapter(alarmModeAdapter);
        alarmModeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                alarmModeAdapter.Select(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_determine:
                // Rebuilt on every confirm press, so earlier presses leave nothing behind in the
                // joined text.
                buffer = new StringBuffer();
                // Walks the rows in list order. With the first and third rows ticked, the result
                // is "响铃+短信提醒"; a single tick gives just that label with no separator.
                for (int i = 0; i < stringList.size(); i++) {
                    if (AlarmModeAdapter.isSelected.get(i)){
                        //第一项前不加+
                        if (TextUtils.isEmpty(buffer.toString())){
                            buffer.append(stringList.get(i));
                        }else{
                            buffer.append("+");
                            buffer.append(stringList.get(i));
                        }
                    }
                }
                // With nothing ticked the user gets a toast and the dialog stays open, because
                // return skips dismiss.
                if (TextUtils.isEmpty(buffer.toString())) {
                    ToastUtil.showMessage("请选择报警模式");
                    return;
                }
                // The type is always empty here; the joined labels travel as the content.
                dBack.okLisenger("",buffer.toString());
                dismiss();
                break;
        }
    }
}
