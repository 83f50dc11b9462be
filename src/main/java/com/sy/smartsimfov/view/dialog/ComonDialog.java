package com.sy.smartsimfov.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sy.smartsimfov.R;

/**
 * 所有弹框的基类: 标题 + 内容
 */

public class ComonDialog extends Dialog {
    //点击回调, 由子类使用
    protected DialogLisenterBack dBack;

    public ComonDialog(Context context, DialogLisenterBack dBack) {
        super(context);
        this.dBack = dBack;
        // No platform title bar; dialog_comon carries its own.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Puts the given layout under the title of the common frame (dialog_comon).
     */
    public void setDialogView(int layout) {
        setContentView(R.layout.dialog_comon);
        FrameLayout content = findViewById(R.id.fl_dialog_content);
        LayoutInflater.from(getContext()).inflate(layout, content, true);
    }

    //设置标题, 内容里没有标题时忽略 (如 AreaDialog 自己 setContentView)
    public void setDialogTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    //标题是否显示
    public void setTitleVisiable(boolean visiable) {
        View tvTitle = findViewById(R.id.tv_dialog_title);
        if (tvTitle != null) {
            tvTitle.setVisibility(visiable ? View.VISIBLE : View.GONE);
        }
    }
}
