/*
 * Formats times into display strings with the device locale and time zone. Millisecond values go
 * straight to the pattern. String times go through format(String, String), which picks the parse
 * route and falls back to the input on any failure.
 */
package com.zentelix.baselib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting. A String time from the server is epoch milliseconds ("1605240000000") or
 * "yyyy-MM-dd HH:mm:ss"; anything else is returned unchanged.
 */
public class DateUtil {

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static String formatYMD(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String formatYMD(String createdOn) {
        return format("yyyy-MM-dd", createdOn);
    }

    public static String formatMDHM(String createdOn) {
        return format("MM-dd HH:mm", createdOn);
    }

    public static String formatMD(String createdOn) {
        return format("MM-dd", createdOn);
    }

    public static String formatYMDHMA(long millis) {
        // hh and a give a 12-hour clock with the locale's AM/PM marker.
        return format("yyyy-MM-dd hh:mm:ss a", millis);
    }

    private static String format(String pattern, long millis) {
        // A new formatter for each call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static String format(String pattern, String time) {
        if (TextUtils.isEmpty(time)) {
            // null or empty input is returned as it is.
            return time;
        }
        String value = time.trim();
        // A digit string too long for a long throws in parseLong, and then the input comes back
        // unchanged.
        if (value.matches("\\d+")) {
            try {
                return format(pattern, Long.parseLong(value));
            } catch (NumberFormatException e) {
                return time;
            }
        }
        try {
            // DateFormat.parse(String) ignores text after a valid date, so "2020-11-13
            // 12:00:00xyz" is still formatted.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(value);
            return date == null ? time : format(pattern, date.getTime());
        } catch (ParseException e) {
            return time;
        }
    }
}
