/*
 * Wraps android.util.Log with a fixed default tag and compile-time switches. Info and debug calls
 * log only when INFO or DEBUG is true. The single-argument overloads add ZBKCTAG and forward to
 * the tag-taking overloads, which do the actual logging. The error overloads that take a tag log
 * without checking ERROR.
 */
package com.sy.smartsimfov.util;

import android.util.Log;

/**
 * 日志管理
 */

public class LogUtil {
    public static final String ZBKCTAG = "Jinzhui";
    /**
     * With INFO and DEBUG both false, every i and d overload returns without logging. Each
     * overload checks its flag again, so the tag-taking ones stay silent even when called
     * directly.
     */
    final static boolean INFO = false;
    final static boolean DEBUG = false;
    final static boolean ERROR = true;

    public static void i(String log) {
        if (INFO) {
            i(ZBKCTAG, log, null);
        }
    }

    public static void d(String log) {
        if (DEBUG) {
            d(ZBKCTAG, log, null);
        }

    }

    public static void e(String log) {
        if (ERROR) {
            e(ZBKCTAG, log);
        }

    }

    public static void i(String log, Throwable tr) {
        if (INFO) {
            i(ZBKCTAG, log, tr);
        }

    }

    public static void d(String log, Throwable tr) {
        if (DEBUG) {
            d(ZBKCTAG, log, tr);
        }

    }

    public static void e(String log, Throwable tr) {
        if (ERROR) {
            e(ZBKCTAG, log, tr);
        }

    }

    public static void i(String tag, String log, Throwable tr) {
        if (INFO) {
            Log.i(tag, log, tr);
        }

    }

    public static void d(String tag, String log, Throwable tr) {
        if (DEBUG) {
            Log.d(tag, log, tr);
        }

    }

    /**
     * Ignores ERROR, so a call that passes its own tag is always logged.
     */
    public static void e(String tag, String log, Throwable tr) {
        Log.e(tag, log, tr);
    }

    public static void i(String tag, String log) {
        if (INFO) {
            Log.i(tag, log);
        }

    }

    public static void d(String tag, String log) {
        if (DEBUG) {
            Log.d(tag, log);
        }

    }

    public static void e(String tag, String log) {
        Log.e(tag, log, null);
    }

}
