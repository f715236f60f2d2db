/*
 * Small independent helpers for display metrics, app version, hashing, network state and asset
 * text; none keeps state between calls. Sizes come either from a given Context or from
 * Resources.getSystem(). The version comparison builds on getVersion. WifiConnected takes its
 * context from BaseManager. getJson alone is an instance method, which is why the public
 * constructor exists.
 */
package com.zentelix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zentelix.baselib.BaseManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sizes, screen, version, MD5 and asset helpers.
 */
public class UIUtils {

    public UIUtils() {
    }

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5f rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which gives 28
        // px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        // Uses the system resources instead of a Context, so it works without any activity.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(int sp) {
        // scaledDensity includes the user's font size setting, so sp values grow with larger text.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * null, finishing or destroyed all count as destroyed.
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 截屏（不含状态栏）
     */
    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(full));
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame counts as the status bar height, clamped so at least one
        // row remains. With a 2400 px view and top 80, rows 80 to 2399 are kept.
        int statusBarHeight = Math.max(0, Math.min(frame.top, full.getHeight() - 1));
        return Bitmap.createBitmap(full, 0, statusBarHeight, full.getWidth(), full.getHeight() - statusBarHeight);
    }

    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Empty string when the name is missing or the package can't be read, so callers never
            // get null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares the installed version with the server's, part by part ("1.1.9" < "1.1.18").
     *
     * @return -1 when the installed one is older, 0 when equal, 1 when newer
     */
    public static int compareVersion(Context context, String serverVersion) {
        return compareVersion(getVersion(context), serverVersion);
    }

    static int compareVersion(String local, String server) {
        // A blank server version counts as equal, so no update is reported.
        if (server == null || server.trim().isEmpty()) {
            return 0;
        }
        String[] a = local == null ? new String[0] : local.trim().split("\\.");
        String[] b = server.trim().split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". For "1.1.9" against "1.1.18", parts 1
        // and 1 match, then 9 < 18 gives -1.
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            // Non-digits are dropped, so "2-beta" gives 2. An empty remainder, or a number beyond
            // int range, gives 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 32 位小写 MD5
     */
    public static String changeMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes the byte non-negative and %02x pads it to two digits, so the 16
                // digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean WifiConnected() {
        Context context = BaseManager.getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts: Wi-Fi that is connected but not active gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 读取 assets 目录下的文件
     */
    public String getJson(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so the lines are joined with no separator.
                sb.append(line);
            }
        } catch (IOException e) {
            // After a read error, the text read so far is returned, possibly empty.
            YLog.e(e);
        }
        return sb.toString();
    }
}
