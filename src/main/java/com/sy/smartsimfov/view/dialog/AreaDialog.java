/*
 * Asks for a new area name and passes the trimmed text back as the callback's content, with an
 * empty type. Constructing the dialog also shows it, because bindView ends with show(), so callers
 * need not call show themselves.
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.ToastUtil;

/**
 * 添加区域Dialog
 */

public class AreaDialog extends ComonDialog implements View.OnClickListener {
    private DialogLisenterBack dBack;
    private EditText etAddArea;
    public AreaDialog(Context context, DialogLisenterBack dBack) {
        super(context, dBack);
        this.dBack=dBack;
        setContentView(R.layout.dialog_area);
        bindView();

    }

    private void bindView() {
        setDialogTitle("提示");
        etAddArea = findViewById(R.id.et_add_area);
        findViewById(R.id.tv_area_ok).setOnClickListener(this);
        findViewById(R.id.tv_area_cancel).setOnClickListener(this);
        show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_area_ok:
                // Whitespace-only input counts as empty: a toast appears and the dialog stays
                // open.
                if (TextUtils.isEmpty(etAddArea.getText().toString().trim())){
                    ToastUtil.showMessage("区域名称不能为空");

                    return;
                }
                dBack.okLisenger("",etAddArea.getText().toString().trim());
                dismiss();
                break;
            case R.id.tv_area_cancel:
                dismiss();
                break;
        }
    }
}
