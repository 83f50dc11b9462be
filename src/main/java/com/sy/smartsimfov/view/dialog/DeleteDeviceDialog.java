/*
 * Confirms deletion of a device whose text is shown exactly as passed in. Confirm reports type "2"
 * with empty content and then dismisses; cancel only dismisses.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sy.smartsimfov.R;

/**
 * 删除设备
 */

public class DeleteDeviceDialog extends ComonDialog implements View.OnClickListener {
    private TextView tvDeviceText;
    private DialogLisenterBack dBack;

    public DeleteDeviceDialog(Context context, DialogLisenterBack dBack, String device) {
        super(context, dBack);
        this.dBack = dBack;
        setContentView(R.layout.dialog_delete_device);
        tvDeviceText = findViewById(R.id.tv_device_text);
        tvDeviceText.setText(device);
        findViewById(R.id.tv_device_cancel).setOnClickListener(this);
        findViewById(R.id.tv_device_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_device_cancel:
                dismiss();
                break;
            case R.id.tv_device_ok:
                // "2" marks this confirm for a shared callback; ExitDialog sends "0" and
                // DeviceNameDialog sends "1".
                dBack.okLisenger("2","");
                dismiss();
                break;
        }
    }
}
