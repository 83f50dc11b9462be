/*
 * Gives every screen its frame and its server calls. onCreate inflates a shared layout whose title
 * bar sends back presses to onBackPressed and right-text clicks to onRightLisenter. Subclasses
 * then call setLayout to place their own layout in the content area. postServer sends a request on
 * a shared background pool, and onAnswer either shows an error toast or hands the reply data to
 * one of three no-op hooks, which subclasses override and filter by trxcode.
 */
package com.sy.smartsimfov.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every screen: a title bar (back, title, right text) over the content area, and the
 * server requests. Answers come back on the main thread.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by all screens. A cached pool starts a new thread when none is idle, so several
     * requests can run at once and their answers may arrive in any order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private LinearLayout llRoot;
    private LinearLayout llTitle;
    private TextView tvTitle;
    private TextView tvRight;
    private FrameLayout flContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before setLayout, since flContent and the title
        // views are looked up here.
        setContentView(R.layout.activity_base);
        llRoot = findViewById(R.id.ll_root);
        llTitle = findViewById(R.id.ll_title);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        flContent = findViewById(R.id.fl_content);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going through onBackPressed lets a subclass override, such as MainActivity's
                // exit dialog, also apply to the title bar's back button.
                onBackPressed();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightLisenter();
            }
        });
    }

    /**
     * Sets the content layout, then binds the @BindView fields.
     */
    public void setLayout(int layoutId) {
        // Attaches the layout into flContent. bind must come after this, so the content views
        // exist when ButterKnife looks them up.
        getLayoutInflater().inflate(layoutId, flContent, true);
        ButterKnife.bind(this);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
    }

    public void setTitleLayoutVisiable(boolean visiable) {
        llTitle.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    public void setRootBackgroundColor(int color) {
        llRoot.setBackgroundColor(color);
    }

    /**
     * 标题栏右侧文字点击
     */
    public void onRightLisenter() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Not called here; each subclass calls it itself, as LoginActivity and MainActivity do right
     * after setLayout.
     */
    public abstract void bindView();

    /**
     * Sends {"trxcode", "data"} to the server in the background. On code "0" the data goes to
     * onJsonString, onResponseJsonObject or onResponseJsonArray by its JSON type; otherwise the
     * server's msg is shown.
     */
    public void postServer(final String trxcode, final String json) {
        final String url = getString(R.string.server_url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                try {
                    JSONObject request = new JSONObject();
                    request.put("trxcode", trxcode);
                    // json must be a JSON object string. An array or malformed text throws here,
                    // and like any I/O error it leaves answer null, so the user sees the network
                    // failure toast.
                    request.put("data", new JSONObject(json));
                    answer = post(url, request.toString());
                } catch (Exception e) {
                    LogUtil.e("请求失败:" + trxcode, e);
                }
                final String result = answer;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each call is answered exactly once, on the main thread, with the same
                        // trxcode it was sent with.
                        onAnswer(trxcode, result);
                    }
                });
            }
        });
    }

    private void onAnswer(String trxcode, String answer) {
        if (answer == null) {
            ToastUtil.showMessage("网络连接失败");
            return;
        }
        JSONObject object;
        try {
            object = new JSONObject(answer);
        } catch (JSONException e) {
            LogUtil.e("应答错误:" + trxcode, e);
            ToastUtil.showMessage("服务器应答错误");
            return;
        }
        // optString turns a numeric code into text too, so both 0 and "0" count as success. A
        // missing code gives "" and shows msg, which is itself "" when absent.
        if (!"0".equals(object.optString("code"))) {
            ToastUtil.showMessage(object.optString("msg"));
            return;
        }
        Object data = object.opt("data");
        if (data instanceof JSONObject) {
            onResponseJsonObject(trxcode, (JSONObject) data);
        } else if (data instanceof JSONArray) {
            onResponseJsonArray(trxcode, (JSONArray) data);
        } else {
            // A missing data key gives ""; a JSON null arrives as the text "null", and a string or
            // number as its text.
            onJsonString(trxcode, data == null ? "" : data.toString());
        }
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 10 s and each read up to 20 s before a timeout ends the
            // request as a network failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For an HTTP error status getInputStream throws, so such replies never reach
            // onAnswer's code check and show as network failures.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until end of stream, then decodes the whole buffer at
            // once, so UTF-8 characters split across chunks stay intact.
            while ((n = in.read(bytes)) != -1) {
                buffer.write(bytes, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The hooks default to no-ops. A subclass overrides only the ones its requests reply with and
     * checks trxcode, since every reply of the screen comes here.
     */
    public void onJsonString(String trxcode, String jsoStrng) {
    }

    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
    }

    public void onResponseJsonArray(String trxcode, JSONArray jsonArray) {
    }
}
