/*
 * Registers an account by phone in two steps. Tapping the code label checks the phone and asks the
 * server whether the number is taken. A flag of "0" leads to a captcha request, and the captcha
 * answer starts a 60-second countdown that keeps the label unclickable. Tapping finish checks all
 * four fields and posts the registration, tagged with the role type from the intent. On success
 * the phone is saved, the stored password is cleared, result 200 is set and the screen closes.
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
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.et_again)
    EditText etAgain;
    @BindView(R.id.btn_finish)
    Button btnFinish;

    private int type;//1家长 2 老师

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_regist);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("注册新账号");
        // The value is -1 when the extra is missing. Only 1 and 2 add a mark1 value.
        type = getIntent().getIntExtra("type", -1);
    }

    //注册
    public void doGetData() {
        // All four inputs are trimmed, so spaces at the ends are ignored, and the two passwords
        // are compared after trimming.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        String again = etAgain.getText().toString().trim();
        // The checks run in order, only the first failure is shown, and nothing is posted until
        // all of them pass. The length test counts characters, so a 10-digit number is refused.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("手机号码不能为空");
        } else if (phone.length() != 11) {
            ToastUtil.showMessage("输入手机号码格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showMessage("验证码不能为空");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showMessage("密码不能空");
        } else if (TextUtils.isEmpty(again)) {
            ToastUtil.showMessage("确认密码不能空");
        } else if (!again.equals(pwd)) {
            ToastUtil.showMessage("两次输入密码不一致");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone_number", phone);
                jsonObject.put("password", pwd);
                jsonObject.put("captchas", code);
                // Any other type, including the default -1, sends no mark1 field.
                if (type == 1) {
                    jsonObject.put("mark1","家长");
                } else if (type == 2) {
                    jsonObject.put("mark1","老师");
                }
                postServer("s.user.regByPhone.cpt", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Uses the same phone checks as registration. Passing them only asks whether the number
     * exists; the captcha request follows in onResponseJsonObject.
     */
    private void send() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("电话号码不能为空");
        } else if (phone.length() != 11) {
            ToastUtil.showMessage("电话号码格式不正确");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone_number", phone);
                postServer("s.user.isPhoneExist", jsonObject.toString()); //判断手机号是否注册
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.btn_finish, R.id.tv_code})
    @Override
    public void onClick(View view) {
        // Both ids reach this method through the @OnClick annotation.
        switch (view.getId()) {
            case R.id.btn_finish:
                doGetData();
                break;
            case R.id.tv_code:
                send();
                break;
        }
    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        if ("s.captchas.get".contains(trxcode)) {
            // The button stays disabled for 60000 ms, with a tick every 1000 ms. Integer division
            // truncates, so 59,999 ms left shows as 59. A second answer replaces the running timer.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new MyCountDownTimer(tvCode, 60000, 1000);
            mTimer.start();
            // The label is blocked here as well as on every tick, so it cannot be tapped before
            // the first tick lands.
            tvCode.setClickable(false);
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        try {
            if ("s.user.isPhoneExist".contains(trxcode)) {//判断电话号是否已被注册
                // Only flag "0" leads to a captcha request, and any other value is reported as
                // already registered. A missing flag throws into the outer catch.
                if (jsonObject.getString("flag").equals("0")) {
                    try {
                        JSONObject object = new JSONObject();
                        // The country code 86 is fixed. The phone is read from the field again, so
                        // any edit made since the existence check is what gets sent.
                        object.put("country", "86");
                        object.put("phone_number", etPhone.getText().toString().trim());
                        postServer("s.captchas.get", object.toString());//验证码
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showMessage("该手机号已注册");
                }
            } else if ("s.user.regByPhone.cpt".contains(trxcode)) {
                //保存用户名
                PreferenceUtils.putString("phone", etPhone.getText().toString().trim());
                PreferenceUtils.putString("password", "");//上一个账号的密码不再对应
                ToastUtil.showMessage("注册成功");
                // 200 is the result code that SelectGuardianActivity waits for before closing
                // itself.
                setResult(200);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //倒计时
    private MyCountDownTimer mTimer;

    public class MyCountDownTimer extends CountDownTimer {
        /**
         * The label is held weakly, so a running timer does not keep it alive.
         */
        WeakReference<TextView> mTextView;

        public MyCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mTextView = new WeakReference<TextView>(textView);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // If the label has been collected, the timer stops itself instead of updating.
            if (mTextView.get() == null) {
                cancle();
            } else {
                mTextView.get().setClickable(false);
                // Shows whole seconds left, e.g. 45,300 ms shows 45.
                mTextView.get().setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }

        @Override
        public void onFinish() {
            if (mTextView.get() == null) {
                cancle();
            } else {
                // Resets through the activity's tvCode field rather than the weak reference. This
                // restores the label text and makes it clickable again.
                tvCode.setText("重新获取");
                tvCode.setClickable(true);
            }
        }

        /**
         * Stops this timer through CountDownTimer.cancel.
         */
        public void cancle() {
            if (this != null) {
                this.cancel();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling here stops both the ticks and onFinish once the screen is gone. Setting the
        // field to null means no timer is held any more.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }
}
