/*
 * Base class for Robolectric screen tests. Before each test it starts a BackendServer on port 8090
 * with its printed output captured in sms, grants fine location, declares Bluetooth LE support and
 * gives every media source a 500 ms length. After each test it stops the server and clears
 * LacherActivity.mBLE. The helpers type into and tap views, pump the main looper, read toasts and
 * follow started intents. For setup they post JSON bodies of the form {"trxcode", "data"} straight
 * to the server. account() chains a captcha request, registration with the code read back from
 * sms, and login.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendServer;

import com.sy.smartsimfov.ui.LacherActivity;
import com.sy.smartsimfov.util.Constance;
import com.sy.smartsimfov.util.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the screens' tests: the backend stand-in runs in-process on the port that server_url
 * names, and the host has Bluetooth LE, location and a player for the alarm tone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Everything the server prints; captcha() searches it for codes.
     */
    private final ByteArrayOutputStream sms = new ByteArrayOutputStream();
    protected BackendServer server;

    @Before
    public void startHost() {
        // The port must match the URL used in call(); the true flag autoflushes, so printed codes
        // can be read at once.
        server = new BackendServer(8090, new PrintStream(sms, true));
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // MediaInfo(500, 0) is a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopHost() {
        server.stop();
        // mBLE is static and would otherwise carry over from one test to the next in the same JVM.
        LacherActivity.mBLE = null;
    }

    /** Runs the main looper until the condition holds: server answers arrive from a background thread. */
    protected static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs everything queued on the paused main looper, including callbacks posted by the
            // server-response threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A short pause lets the background threads make progress between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The latest toast is usually the app's own error message, so it is included.
        fail("condition not reached; latest toast: " + toast());
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    protected static String toast() {
        // Null until some toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that `from` started last, created from that very intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the last started screen is of another class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent gives the new screen the extras its caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The latest captcha the server's SMS stand-in sent to the phone. */
    protected String captcha(String phone) {
        Matcher matcher = Pattern.compile("captcha for " + phone + ": (\\d{6})").matcher(sms.toString());
        String code = null;
        // Keeps the last match, so after a resend the newest code wins; null if none was sent.
        while (matcher.find()) {
            code = matcher.group(1);
        }
        return code;
    }

    /** Posts one request straight to the server, as the tracker or another phone would. */
    protected static JSONObject call(String trxcode, JSONObject data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8090/").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            // The request body is {"trxcode": ..., "data": {...}} in UTF-8.
            out.write(new JSONObject().put("trxcode", trxcode).put("data", data).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers and logs in a user through the server; returns the token. */
    protected String account(String phone, String password) throws Exception {
        // Requests a code first so that the SMS output holds one for the registration call.
        call("s.captchas.get", new JSONObject().put("phone_number", phone));
        call("s.user.regByPhone.cpt", new JSONObject().put("phone_number", phone)
                .put("password", password).put("captchas", captcha(phone)));
        // The token is read from data.token in the login answer.
        return call("s.user.login", new JSONObject().put("phone_number", phone).put("password", password))
                .getJSONObject("data").getString("token");
    }

    /** A logged-in user, as LoginActivity leaves the preferences. */
    protected String login(String phone) throws Exception {
        // Every such user gets the fixed password "123456".
        String token = account(phone, "123456");
        PreferenceUtils.putString(Constance.TOKEN, token);
        PreferenceUtils.putString(Constance.PHONE, phone);
        return token;
    }

    /** Binds a device to the user and has the tracker report once from the given place. */
    protected static void device(String token, String sn, String name, String lat, String lng)
            throws Exception {
        call("MyDevice_add", new JSONObject().put("token", token).put("sn", sn).put("name", name).put("sex", "1"));
        // A fixed fourteen-digit report time.
        report(sn, lat, lng, "20261218080000", null);
    }

    /** The tracker's own report. */
    protected static void report(String sn, String lat, String lng, String time14, String message)
            throws Exception {
        JSONObject data = new JSONObject().put("sn", sn).put("lat", lat).put("lng", lng)
                .put("power", "80").put("temperature", "36.5").put("time", time14);
        if (message != null) {
            // A message is sent together with type "1".
            data.put("message", message).put("type", "1");
        }
        call("Device_report", data);
    }
}
