/*
 * Shows three alarm settings as labels; tapping one opens an AlarmModeDialog, and the text picked
 * there replaces that label. The choices are only displayed, because this class neither sends nor
 * stores them.
 */
package com.sy.smartsimfov.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.view.dialog.AlarmModeDialog;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;

public class AlarmSetActivity extends BaseActivity {

    /**
     * Labels for the three alarm types; their text is the only place this class keeps the chosen
     * mode.
     */
    private TextView tvMeiDian;
    private TextView tvTiWen;
    private TextView tvWeiLan;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_alarm_set);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("报警设置");
        tvWeiLan = findViewById(R.id.tv_weilan);
        tvTiWen = findViewById(R.id.tv_tiwen);
        tvMeiDian = findViewById(R.id.tv_meidian);
        // The activity itself handles these clicks, so all three labels go through onClick below,
        // which calls the base handler first.
        tvMeiDian.setOnClickListener(this);
        tvTiWen.setOnClickListener(this);
        tvWeiLan.setOnClickListener(this);
    }


    /**
     * Each case sets up its own dialog callback, so a choice updates only the label that was
     * tapped. The type argument is ignored.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_meidian:
                // A new dialog is built on every tap, so nothing from an earlier dialog carries
                // over to the next choice.
                new AlarmModeDialog(this, new DialogLisenterBack() {
                    @Override
                    public void okLisenger(String type, String msg) {
                        tvMeiDian.setText(msg);
                    }
                }).show();
                break;
            case R.id.tv_tiwen:
                new AlarmModeDialog(this, new DialogLisenterBack() {
                    @Override
                    public void okLisenger(String type, String msg) {
                        tvTiWen.setText(msg);
                    }
                }).show();
                break;
            case R.id.tv_weilan:
                new AlarmModeDialog(this, new DialogLisenterBack() {
                    @Override
                    public void okLisenger(String type, String msg) {
                        tvWeiLan.setText(msg);
                    }
                }).show();
                break;
        }
    }
}
