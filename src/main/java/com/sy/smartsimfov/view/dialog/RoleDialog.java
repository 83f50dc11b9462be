/*
 * Confirms a role choice whose text is filled into the my_info string. The confirm button stays
 * disabled for five seconds while MyCountDownTimer counts down on it. Rold sets the code sent back
 * through the callback; if Rold is never called, confirm sends "0".
 */
package com.sy.smartsimfov.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.sy.smartsimfov.R;

/**
 * 角色Dialog
 */

public class RoleDialog extends ComonDialog implements View.OnClickListener {
    private TextView tvRoleOk;
    private DialogLisenterBack dBack;
    private int  type;
    //倒计时
    private MyCountDownTimer mTimer;
    private TextView tvRoleText;
    public RoleDialog(Context context, DialogLisenterBack dBack,String content) {
        super(context, dBack);
        this.dBack=dBack;
        setContentView(R.layout.dialog_role);
        tvRoleText = findViewById(R.id.tv_role_text);
        tvRoleText.setText(String.format(context.getResources().getString(R.string.my_info),content));
        findViewById(R.id.tv_role_cancel).setOnClickListener(this);
        tvRoleOk = findViewById(R.id.tv_role_ok);
        tvRoleOk.setOnClickListener(this);
        mTimer=new MyCountDownTimer(5000,1000);
        mTimer.start();
        // This must follow setOnClickListener, which makes a view clickable again. Reversing the
        // order would let confirm work before the countdown ends.
        tvRoleOk.setClickable(false);
    }

    //定义角色
    public void Rold(int type){
      this.type=type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_role_cancel:
                 dismiss();
                break;
            case R.id.tv_role_ok:
                //回调
                dBack.okLisenger(type+"","");
                dismiss();
                break;
        }
    }
    /**
     * Runs for 5000 ms with a tick every 1000 ms, as set up in the constructor. It writes the
     * whole seconds left into the confirm button and enables the button at the end.
     */
    class MyCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    表示以毫秒为单位 倒计时的总数
         *                          <p>
         *                          例如 millisInFuture=1000 表示1秒
         * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
         *                          <p>
         *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
         */
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The button becomes clickable and changes colour only here, and its text replaces the
            // seconds count.
            tvRoleOk.setText("确定");
            tvRoleOk.setClickable(true);
            tvRoleOk.setTextColor(Color.parseColor("#f7c18e"));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 4999 ms left shows as 4 seconds.
            tvRoleOk.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
