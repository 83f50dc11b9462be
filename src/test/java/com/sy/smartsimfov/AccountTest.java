/*
 * Robolectric tests of the account flows: the launcher, login, registration with a role choice and
 * captcha, password reset, and form validation. Each test drives real activities through the
 * AppTest helpers against the HTTP server that is started in-process before every test. Tests
 * check toasts and started intents, and check server state through direct calls or by reading
 * server fields reflectively. Screens that one activity opens are built from the recorded intent
 * with next(), so a test follows a chain such as LacherActivity to LoginActivity to MainActivity.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.sy.smartsimfov.ui.ForgetPwdActivity;
import com.sy.smartsimfov.ui.LacherActivity;
import com.sy.smartsimfov.ui.LoginActivity;
import com.sy.smartsimfov.ui.MainActivity;
import com.sy.smartsimfov.ui.RegistActivity;
import com.sy.smartsimfov.ui.SelectGuardianActivity;
import com.sy.smartsimfov.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

    private static LoginActivity loginScreen() {
        // setup() takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void idle(int seconds) {
        // Moves the paused main looper's clock forward, running every delayed post that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not at its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the screen's button: toast, then the field to fill next and its value, and so on. */
    private static void refusals(Activity a, int button, Object... steps) {
        // Steps come in threes: the expected toast, then the id of the field to fill and its text.
        // The last group may be a lone toast.
        for (int i = 0; i < steps.length; i += 3) {
            click(a, button);
            assertEquals(steps[i], toast());
            // Example from the login test: four steps, so i = 0 clicks, checks the toast and types
            // the phone; i = 3 clicks and checks the toast, and since 4 is not less than 4 nothing
            // is typed.
            if (i + 1 < steps.length) type(a, (Integer) steps[i + 1], (String) steps[i + 2]);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsThenStoresTokenAndOpensHome() throws Exception {
        ActivityController<LacherActivity> left = Robolectric.buildActivity(LacherActivity.class).setup();
        left.get().onBackPressed(); // during the splash
        left.pause().stop().destroy();
        // Lets any start that the splash had scheduled run before the check below.
        idle(2);
        // the location permission request is the last thing it started: no login screen
        assertNull(shadowOf(left.get()).getNextStartedActivity().getComponent());
        LacherActivity lacher = Robolectric.buildActivity(LacherActivity.class).setup().get();
        // This launch is not interrupted, so after the wait it has started the login screen.
        idle(2);
        LoginActivity login = next(lacher, LoginActivity.class);
        // The account exists only on the server; the preferences are untouched, so the login
        // fields start empty.
        account("13800000001", "pw1234");
        refusals(login, R.id.btn_login, "手机号码不能为空", R.id.et_phone, "13800000001", "密码不能为空");
        assertFalse(login.isFinishing());
        type(login, R.id.et_pwd, "pw1234");
        click(login, R.id.btn_login);
        // The login answer arrives on a background thread, so the test pumps the looper until the
        // screen closes.
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        // The token that the login stored is accepted by the server, which answers code "0".
        assertEquals("0", call("MyDevice_query",
                new JSONObject().put("token", PreferenceUtils.getString("token"))).getString("code"));
    }

    @Test
    public void registrationAsParentThroughRoleDialogAndCaptchaAfterALogin() throws Exception {
        account("13800000012", "pw1111");
        // Saved credentials prefill the login form, which the next assertion checks.
        PreferenceUtils.putString("phone", "13800000012");
        PreferenceUtils.putString("password", "pw1111");
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        assertEquals("pw1111", text(login, R.id.et_pwd));
        click(login, R.id.tv_regist);
        // Takes the login screen to the background as the next screen opens, so that restarting it
        // later shows what it reloads.
        screen.pause().stop();
        SelectGuardianActivity picker = next(login, SelectGuardianActivity.class);
        click(picker, R.id.ll_jiazhang);
        TextView ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_role_ok);
        idle(4);
        // The role dialog's OK button counts down: four seconds in it shows a "N秒" text and cannot
        // be clicked; a second later it reads "确定" and can be clicked.
        assertTrue(ok.getText().toString().matches("\\d秒") && !ok.isClickable());
        idle(1);
        assertTrue("确定".equals(ok.getText().toString()) && ok.isClickable());
        ok.performClick();
        RegistActivity reg = next(picker, RegistActivity.class);
        type(reg, R.id.et_phone, "13800000012");
        click(reg, R.id.tv_code);
        // The number registered at the start of this test is refused before any captcha is sent.
        waitForToast("该手机号已注册");
        String phone = "13800000002";
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_code);
        waitFor(() -> text(reg, R.id.tv_code).matches("\\d+秒后重发"));
        assertFalse(reg.findViewById(R.id.tv_code).isClickable());
        // The code is read from the server's captured SMS output.
        type(reg, R.id.et_code, captcha(phone));
        type(reg, R.id.et_pwd, "pw5678");
        type(reg, R.id.et_again, "pw5678");
        click(reg, R.id.btn_finish);
        waitFor(reg::isFinishing);
        // Result code 200 is what the role picker reacts to further down by finishing.
        assertEquals(200, shadowOf(reg).getResultCode());
        // The server's users map is keyed by phone, and the chosen role is stored in mark1.
        assertEquals("家长", field(((Map<?, ?>) field(server, "users")).get(phone), "mark1"));
        assertEquals("0", call("s.user.login", new JSONObject().put("phone_number", phone)
                .put("password", "pw5678")).getString("code"));
        // Robolectric does not deliver results between separately built activities, so the result
        // is handed to the picker by hand.
        shadowOf(picker).receiveResult(reg.getIntent(), 200, null);
        assertTrue(picker.isFinishing());
        screen.restart().resume();
        assertEquals(phone, text(login, R.id.et_phone));
        // After registration the login screen shows the new phone and an empty password.
        assertEquals("", text(login, R.id.et_pwd));
    }

    @Test
    public void forgottenPasswordIsResetByCaptchaThenLogsIn() throws Exception {
        String phone = "13800000003";
        account(phone, "old123");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_code);
        waitFor(() -> text(forget, R.id.tv_code).endsWith("秒后重发"));
        type(forget, R.id.et_code, captcha(phone));
        type(forget, R.id.et_pwd, "new456");
        type(forget, R.id.et_again, "new456");
        click(forget, R.id.btn_complete);
        waitForToast("修改密码成功");
        // The login screen stays open underneath, so the new password can be used on it at once.
        assertTrue(forget.isFinishing());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, "new456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
    }

    @Test
    public void formChecksInOrderAndServerRefusalsShown() throws Exception {
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The registration form is checked in this order, each refusal coming only after the
        // previous field is filled; "1380000" fails the phone format check here.
        refusals(reg, R.id.btn_finish, "手机号码不能为空", R.id.et_phone, "1380000", "输入手机号码格式不正确",
                R.id.et_phone, "13800000004", "验证码不能为空", R.id.et_code, "000000", "密码不能空",
                R.id.et_pwd, "abc123", "确认密码不能空", R.id.et_again, "abc124", "两次输入密码不一致");
        type(reg, R.id.et_again, "abc123");
        click(reg, R.id.btn_finish);
        // Every local check passes, and no captcha was requested for this phone, so the code is
        // refused.
        waitForToast("验证码错误");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // The reset form has no phone format check, so "138" goes through to the next check.
        refusals(forget, R.id.btn_complete, "手机号码不能为空", R.id.et_phone, "138", "验证码不能为空",
                R.id.et_code, "1", "密码不能为空", R.id.et_pwd, "a", "确认密码不能为空", R.id.et_again, "b",
                "两个输入的密码不一致");
        account("13800000005", "right1");
        LoginActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000005");
        type(login, R.id.et_pwd, "wrong1");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        // A token the server does not know makes the home screen report that the login has
        // expired.
        PreferenceUtils.putString("token", "bogus");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitForToast("登录已失效，请重新登录");
    }
}
