/*
 * Edits a device name. setDeviceName can prefill the field at any time after construction, since
 * the constructor binds it. Confirm sends the trimmed text with type "1" before dismissing, and
 * cancel dismisses without calling back.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.ToastUtil;

/**
 * 设备编辑Dialog
 */

public class DeviceNameDialog extends ComonDialog implements View.OnClickListener {
    private EditText etDeviceName;
    //点击回调
    private DialogLisenterBack dBack;

    public DeviceNameDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack = dBack;
        setContentView(R.layout.dialog_device_name);
        bindView();

    }

    private void bindView() {
        findViewById(R.id.tv_device_cancel).setOnClickListener(this);
        findViewById(R.id.tv_device_ok).setOnClickListener(this);
        etDeviceName = findViewById(R.id.et_device_name);

    }

    //设置设备名称
    public void setDeviceName(String deviceName) {
        etDeviceName.setText(deviceName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_cancel:
                dismiss();
                break;
            case R.id.tv_device_ok:
                // A blank or whitespace-only name shows a toast and returns before dismiss, so the
                // dialog stays open for correction.
                if (TextUtils.isEmpty(etDeviceName.getText().toString().trim())) {
                    ToastUtil.showMessage("设备名称不能为空");
                    return;
                }
                // The text is trimmed again here, so "  Kitchen " is reported as "Kitchen".
                dBack.okLisenger("1", etDeviceName.getText().toString().trim());
                dismiss();
                break;
        }
    }
}
