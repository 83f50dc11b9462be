/*
 * Confirms switching to a device, reusing the delete-device layout with the device name formatted
 * into the device_text string. Confirm reports an empty type and empty content, so only the fact
 * that the user agreed is passed on.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sy.smartsimfov.R;

/**
 * 切换设备
 */

public class SelectDeviceDialog extends ComonDialog implements View.OnClickListener {
    private TextView tvDeviceText;
    private DialogLisenterBack dBack;

    public SelectDeviceDialog(Context context, DialogLisenterBack dBack, String device) {
        super(context, dBack);
        this.dBack = dBack;
        setContentView(R.layout.dialog_delete_device);
        tvDeviceText = findViewById(R.id.tv_device_text);
        tvDeviceText.setText(String.format(context.getResources().getString(R.string.device_text),device));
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
                dBack.okLisenger("","");
                dismiss();
                break;
        }
    }
}
