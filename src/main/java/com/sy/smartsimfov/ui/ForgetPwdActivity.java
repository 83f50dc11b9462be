/*
 * Lets a user reset the password for a phone number. Tapping the code label runs getCaptchas,
 * which checks the phone field and posts "s.captchas.get". When that reply reaches onJsonString, a
 * MyCountDownTimer is started that counts down on the label and blocks repeat taps for 60 seconds.
 * Tapping the complete button runs doGetData, which checks the four fields and posts
 * "s.user.changePwd.cpt" with the phone, new password and code. A reply to that request shows a
 * toast and closes the screen. The running timer is kept in mTimer so it can be cancelled when it
 * is replaced and in onDestroy.
 */
package com.sy.smartsimfov.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdActivity extends BaseActivity {
	// 计时器
	private MyCountDownTimer mTimer ;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_again)
    EditText etAgain;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_forget_pw);

        bindView( );
    }

    @Override
    public void bindView() {
        setTitle("忘记密码");

    }

    /**
     * Checks the fields in order: phone, code, password, confirmation, then whether the two
     * passwords match. It stops at the first failure and shows only that toast, so an empty phone
     * hides every later problem.
     */
    public void doGetData(){//检测输入内容
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd=etPwd.getText().toString().trim();
        String again=etAgain.getText().toString().trim();

        if(TextUtils.isEmpty(phone)){
            ToastUtil.showMessage("手机号码不能为空");
            return;
        }

        if(TextUtils.isEmpty(code)){
            ToastUtil.showMessage("验证码不能为空");
            return;
        }
        if(TextUtils.isEmpty(pwd)){
            ToastUtil.showMessage("密码不能为空");
            return;
        }
        if(TextUtils.isEmpty(again)){
            ToastUtil.showMessage("确认密码不能为空");
            return;
        }
        // Both values are trimmed before this comparison, so "abc " and "abc" count as the same
        // password and "abc" is what gets sent.
        if(!again.equals(pwd)){
            ToastUtil.showMessage("两个输入的密码不一致");
            return;
        }
        // Unlike getCaptchas, the phone length is not checked here, so any non-empty phone text is
        // sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone_number", phone);
            jsonObject.put("password_new", pwd);
            jsonObject.put("captchas", code);
            // The reply arrives through onJsonString under this code, which shows the success
            // toast and calls finish().
            postServer("s.user.changePwd.cpt", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取验证码
     */
    private void getCaptchas() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("电话号码不能为空");
            return;
        }
        // Only the character count is checked, so any 11 characters pass, letters included.
        if (phone.length() != 11) {
            ToastUtil.showMessage("电话号码格式不正确");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone_number", phone);
            postServer("s.captchas.get", jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both views are bound by the annotation, so these two ids are the only ones that reach this
     * switch.
     */
    @OnClick({R.id.btn_complete, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                doGetData();//检测输入内容
                break;
            case R.id.tv_code:
                getCaptchas();//获取验证码
                break;
        }
    }

    /**
     * 更新TextView 的倒计时器
     * @explain 解决内存泄露问题
     */
    public class MyCountDownTimer extends CountDownTimer{
        /**
         * Holds the label weakly so that a pending tick does not keep the label alive. When the
         * label has been collected, the timer stops itself instead of updating it.
         */
        WeakReference<TextView> mTextView ;

        public MyCountDownTimer(TextView textView ,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTextView = new WeakReference<TextView>(textView);
        }

        /**
         * Called about every countdownInterval until the time runs out. Each tick keeps the label
         * unclickable and rewrites its seconds text.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if(mTextView.get()==null){
                cancle();
            }else{
                mTextView.get().setClickable(false);
                // Integer division drops the remainder: with 59999 ms left the label reads 59, and
                // with 999 ms left it reads 0.
                mTextView.get().setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }

        /**
         * Runs once when the full time has passed. It restores the label text and makes it
         * tappable again so a new code can be requested.
         */
        @Override
        public void onFinish() {
            if(mTextView.get()==null){
                cancle();
            }else{
                tvCode.setText("重新获取");
                tvCode.setClickable(true);
            }
        }
        public void cancle(){
            if(this!=null){
                this.cancel();
            }
        }

    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        // Matches any transaction code that contains the captcha request code, not only an exact
        // match.
        if (trxcode.contains("s.captchas.get")) {//如果是获取验证码

            // 计时器, replacing one that a second answer would leave running
            if (mTimer != null) {
                mTimer.cancel();
            }
            // 60000 ms with a 1000 ms step gives a 60-second lockout that updates once a second.
            mTimer = new MyCountDownTimer(tvCode,60000, 1000);
            mTimer.start();

            tvCode.setClickable(false);//倒计时期间禁止点击
        } else if ("s.user.changePwd.cpt".contains(trxcode)) {
            // Only reached for the change-password reply, so a captcha reply never closes the
            // screen.
            ToastUtil.showMessage("修改密码成功");
            finish();
        }
    }

    /**
     * Adds nothing to the base handling; both requests here are handled in onJsonString.
     */
    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
    }

    @Override
    protected void onDestroy() {
        // 做数据清理操作
        if(mTimer!=null){
            // Cancelling before super.onDestroy stops any further ticks from writing to the label
            // after the screen is gone. Clearing the field lets the timer be collected.
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
