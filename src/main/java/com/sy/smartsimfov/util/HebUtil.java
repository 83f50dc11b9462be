/*
 * Formats and shifts date strings and checks whether an app package is installed. Each call builds
 * its own Locale.CHINA SimpleDateFormat. Day arithmetic goes through addDays, which parses
 * strictly, moves the date with Calendar and formats it back. Fourteen-digit timestamps go through
 * reformat, which checks the digits before parsing and then formats into the requested pattern.
 * Both hand back the caller's text as it was when it does not parse, so callers always get
 * something to display instead of an exception.
 */
package com.sy.smartsimfov.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期格式化等小工具
 */

public class HebUtil {
    private static final String DAY = "yyyy-MM-dd";

    //今天 yyyy-MM-dd
    public static String getCurentDay() {
        // Uses the device clock and default time zone at the moment of the call.
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    //前一天
    public static String getSpecifiedDayBefore(String day) {
        return addDays(day, -1);
    }

    //后一天
    public static String getSpecifiedDayAfter(String day) {
        return addDays(day, 1);
    }

    /**
     * Moves a yyyy-MM-dd day by the given days; Calendar carries over months and years.
     * Text that does not parse comes back unchanged.
     */
    private static String addDays(String day, int days) {
        SimpleDateFormat format = new SimpleDateFormat(DAY, Locale.CHINA);
        // With lenient parsing "2024-02-30" would roll over to 2024-03-01; strict parsing throws,
        // so such text comes back unchanged instead.
        format.setLenient(false);
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(day.trim()));
            // Example: "2024-03-01" with -1 gives "2024-02-29", and "2024-12-31" with +1 gives
            // "2025-01-01".
            c.add(Calendar.DAY_OF_MONTH, days);
            return format.format(c.getTime());
        } catch (ParseException e) {
            // Returns the original text, untrimmed.
            return day;
        }
    }

    //yyyyMMddHHmmss -> HH:mm:ss
    public static String formatDataHMS(String time14) {
        return reformat(time14, "HH:mm:ss");
    }

    //yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
    public static String formatData1(String time14) {
        return reformat(time14, "yyyy-MM-dd HH:mm:ss");
    }

    private static String reformat(String time14, String pattern) {
        if (time14 == null) {
            // Null gives an empty string, while other unparseable text comes back as it was.
            return "";
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        in.setLenient(false);
        try {
            String t = time14.trim();
            // Only exactly fourteen digits count, so "20240101" + "null" etc. stay as they are.
            if (!t.matches("\\d{14}")) {
                return time14;
            }
            // Example: "20240315083005" gives "08:30:05" from formatDataHMS and "2024-03-15
            // 08:30:05" from formatData1.
            return new SimpleDateFormat(pattern, Locale.CHINA).format(in.parse(t));
        } catch (ParseException e) {
            return time14;
        }
    }

    //判断应用是否安装
    public static boolean isAvilible(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks for no extra package details; the match is an exact, case-sensitive package
        // name comparison.
        List<PackageInfo> infos = packageManager.getInstalledPackages(0);
        for (PackageInfo info : infos) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }
}
