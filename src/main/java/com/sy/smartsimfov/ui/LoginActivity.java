/*
 * Checks the phone and password, sends them as s.user.login, and on a JSON-object reply saves the
 * token with the credentials before moving to MainActivity. onResume refills the fields from
 * preferences, and two links open the registration and password-reset screens.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.Constance;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录. Opened by LacherActivity; a good login stores the token and opens the home.
 */
public class LoginActivity extends BaseActivity {
    private EditText etPhone;
    private EditText etPwd;
    /** The stored phone the fields were last filled from. */
    private String filledPhone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayout must come before bindView, which looks up views inside the inflated content.
        setLayout(R.layout.activity_login);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("登录");
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Filled from the last login, and again when a registration stores its phone.
        String phone = PreferenceUtils.getString(Constance.PHONE);
        // Since filledPhone starts null, the first resume fills the fields. Later resumes with the
        // same stored phone keep whatever the user has typed.
        if (!phone.equals(filledPhone)) {
            filledPhone = phone;
            etPhone.setText(phone);
            etPwd.setText(PreferenceUtils.getString(Constance.PASSWORD));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, SelectGuardianActivity.class));
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
        }
    }

    private void login() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // Both values are trimmed first, so input of only spaces counts as empty and no request is
        // sent.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("手机号码不能为空");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showMessage("密码不能为空");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone_number", phone);
            jsonObject.put("password", pwd);
            // The reply arrives later in onResponseJsonObject. Failures are shown by BaseActivity,
            // and the screen stays as it is.
            postServer("s.user.login", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        // This must match the trxcode passed to postServer, as every reply of this screen comes
        // through this hook.
        if ("s.user.login".equals(trxcode)) {
            PreferenceUtils.putString(Constance.TOKEN, jsonObject.optString("token"));
            // Phone and password are read from the fields again when the reply arrives, not taken
            // from the values that were sent.
            PreferenceUtils.putString(Constance.PHONE, etPhone.getText().toString().trim());
            PreferenceUtils.putString(Constance.PASSWORD, etPwd.getText().toString().trim());
            startActivity(new Intent(this, MainActivity.class));
            // Finishing removes the login screen, so going back from the home screen does not
            // return here.
            finish();
        }
    }
}
