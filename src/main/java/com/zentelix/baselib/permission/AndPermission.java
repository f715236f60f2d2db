/*
 * Small runtime-permission helper. hasPermission checks the current grants, and rationaleDialog
 * builds the dialog that explains a request and offers to retry it. onRequestPermissionsResult
 * turns the system's result arrays into a call on the target's @PermissionYes method for that
 * request code. A denial calls nothing.
 */
package com.zentelix.baselib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.zentelix.baselib.R;
import com.zentelix.baselib.utils.YLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：发起请求、判断是否已授权、把授权结果交给 @PermissionYes 标注的方法
 */
public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /**
     * Checks each permission in turn and stops at the first one not granted; with no permissions
     * it returns true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 再次申请权限前的说明弹窗：确定继续申请，取消放弃
     */
    public static RationaleDialog rationaleDialog(Context context, final Rationale rationale) {
        return new RationaleDialog(context, rationale);
    }

    /**
     * When every requested permission was granted, calls the method of target annotated
     * {@code @PermissionYes(requestCode)} with the granted permissions.
     */
    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        // Starts false for an empty list, so an empty result calls nothing.
        boolean allGranted = permissions.length > 0;
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching result counts as denied. Example: [CAMERA,
            // RECORD_AUDIO] with [GRANTED, DENIED] leaves allGranted false, so nothing is called.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                allGranted = false;
            }
        }
        if (allGranted) {
            callYes(target, requestCode, granted);
        }
    }

    static void callYes(Object target, int requestCode, List<String> granted) {
        // Walks up from the target's class to just below Object, so annotated methods declared in
        // superclasses are found too.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            // getDeclaredMethods includes each class's private methods.
            for (Method method : c.getDeclaredMethods()) {
                PermissionYes yes = method.getAnnotation(PermissionYes.class);
                // Every method with the matching code is invoked, not just the first one found.
                if (yes == null || yes.value() != requestCode) {
                    continue;
                }
                try {
                    // setAccessible allows private annotated methods to be called.
                    method.setAccessible(true);
                    // Passes one argument, the granted list, so the method must take a single List
                    // parameter; any other signature fails and is logged.
                    method.invoke(target, granted);
                } catch (Exception e) {
                    // Failures of the call itself and exceptions thrown inside the method are both
                    // logged and not rethrown.
                    YLog.e(e);
                }
            }
        }
    }

    public static class RationaleDialog {

        private final AlertDialog.Builder mBuilder;

        /**
         * Not cancelable, so the dialog closes only through a button, which calls either resume or
         * cancel.
         */
        RationaleDialog(Context context, final Rationale rationale) {
            mBuilder = AlertDialog.build(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.baselib_permission_title))
                    .setMessage(context.getString(R.string.baselib_permission_message))
                    .setPositiveButton(context.getString(R.string.baselib_permission_resume), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.resume();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.baselib_permission_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationale.cancel();
                        }
                    });
        }

        /**
         * Each call creates a new dialog from the same builder.
         */
        public void show() {
            mBuilder.show();
        }
    }
}
