/*
 * Asks the user to confirm exiting. Confirm calls back with type "0" and empty content, then
 * dismisses; cancel only dismisses. It reuses the tv_device_cancel and tv_device_ok ids for its
 * two buttons.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.view.View;

import com.sy.smartsimfov.R;

/**
 * 退出
 */

public class ExitDialog extends ComonDialog implements View.OnClickListener {
    private DialogLisenterBack dBack;

    public ExitDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack=dBack;
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.tv_device_cancel).setOnClickListener(this);
        findViewById(R.id.tv_device_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_device_cancel:
                dismiss();
                break;
            case R.id.tv_device_ok:
                dBack.okLisenger("0","");
                dismiss();
                break;
        }
    }
}
