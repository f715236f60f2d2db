/*
 * Starts activities by class name, with optional extras, and decides whether a link belongs in the
 * browser. jump works from any Context; openOtherSite compares hosts and opens foreign links
 * itself.
 */
package com.zentelix.baselib.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens a screen by its class name, so modules reach each other's screens without importing them.
 */
public class ActivityRouter {

    public static void jump(Context ctx, String className) {
        jump(ctx, className, null);
    }

    public static void jump(Context ctx, String className, Bundle extras) {
        Intent intent = new Intent();
        // setClassName resolves the class in ctx's own package, so the class must belong to this
        // app.
        intent.setClassName(ctx, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(ctx instanceof Activity)) {
            // A non-Activity context, such as the application or a service, can only start an
            // activity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * A web page's link to another site than the app's own (the host of Urls.WEBUURL) opens in the
     * browser, away from the page's JavaScript bridge: true. A link of the app's own site: false.
     */
    public static boolean openOtherSite(Context ctx, String url) {
        // Only the host is compared: scheme, port and path don't matter, so http and https pages
        // of the same host both stay in the app.
        if (Uri.parse(Urls.WEBUURL).getHost().equals(Uri.parse(url).getHost())) {
            return false;
        }
        try {
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app opens this link: it stays unopened
        }
        // Returns true even when no app could open the link, so the caller treats a foreign link
        // as handled either way.
        return true;
    }
}
