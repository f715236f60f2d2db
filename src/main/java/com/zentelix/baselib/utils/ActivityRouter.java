package com.zentelix.baselib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
        intent.setClassName(ctx, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
