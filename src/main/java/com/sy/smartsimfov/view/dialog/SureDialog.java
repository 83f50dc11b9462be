/*
 * A yes/no prompt on the common dialog frame. The message is set afterwards through setTipContent.
 * Unlike PopupWindows, the constructor does not call show(), so the caller must show it.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sy.smartsimfov.R;

/**
 * 确认提示框
 */

public class SureDialog extends ComonDialog implements View.OnClickListener {
    private TextView tvTipContent;

    public SureDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        // Inflating the layout must come before the findViewById calls below, or they would return
        // null.
        setDialogView(R.layout.dialog_sure);
        setDialogTitle("提示");
        tvTipContent = findViewById(R.id.tv_sure_content);
        findViewById(R.id.tv_sure_cancel).setOnClickListener(this);
        findViewById(R.id.tv_sure_ok).setOnClickListener(this);
    }

    //提示内容
    public void setTipContent(String content) {
        // Can be called before or after show(); the view already exists once the constructor
        // returns.
        tvTipContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure_cancel:
                dismiss();
                break;
            case R.id.tv_sure_ok:
                // Confirm reports type "2" with empty content; cancel does not call back.
                dBack.okLisenger("2", "");
                dismiss();
                break;
        }
    }
}
