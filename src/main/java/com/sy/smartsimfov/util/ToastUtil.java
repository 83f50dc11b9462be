/*
 * Shows toasts from any thread by posting the work to a Handler on the main looper. It keeps one
 * Toast instance, so a new message replaces the text and duration of the current one instead of
 * stacking a second toast. The text and resource-id overloads default to LENGTH_SHORT and share
 * the same reuse logic.
 */
package com.sy.smartsimfov.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短暂弹框显示
 */

public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so the posted Runnables run on the UI thread
     * whatever thread calls showMessage.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    // 复用同一个Toast
    private static Toast toast = null;
    private static Object synObj = new Object();

    public static void showMessage(final String msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final int msg) {
        showMessage(msg, Toast.LENGTH_SHORT);
    }


    public static void showMessage(final CharSequence msg, final int len) {
        //判断msg是否为空
        if (msg == null || msg.equals("")) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        //已存在则直接更新，防止重复创建
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        //首次创建
                        toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }


    public static void showMessage(final int msg, final int len) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (synObj) {
                    if (toast != null) {
                        toast.setText(msg);
                        toast.setDuration(len);
                    } else {
                        toast = Toast.makeText(MyApplication.getInstance().getApplicationContext(), msg, len);
                    }
                    toast.show();
                }
            }
        });
    }


}
