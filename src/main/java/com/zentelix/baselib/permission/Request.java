/*
 * Builds one permission request and sends it. send checks which permissions are still missing,
 * then takes one of three routes: it reports success at once through AndPermission.callYes, hands
 * a Rationale to the listener, or asks the system. The builder fields are read only when send
 * runs, so the setters must come first. The system answers later with mRequestCode as its request
 * code.
 */
package com.zentelix.baselib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One permission request of an activity: {@code requestCode(..).permission(..).rationale(..).send()}.
 */
public class Request {

    private final Activity mActivity;
    /**
     * Defaults to 0 when requestCode is never called.
     */
    private int mRequestCode;
    /**
     * Empty by default, so a send without permission() finds nothing denied and reports success at
     * once.
     */
    private String[] mPermissions = new String[0];
    private RationaleListener mRationaleListener;

    Request(Activity activity) {
        mActivity = activity;
    }

    public Request requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        // Replaces any earlier list; the varargs array itself is stored.
        mPermissions = permissions;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        mRationaleListener = listener;
        return this;
    }

    /**
     * Already granted (or below Android 6): the @PermissionYes method runs at once. Refused
     * before: the rationale listener decides. Otherwise the system asks the user.
     */
    public void send() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6 every permission is granted at install, so all of them count as
            // granted.
            AndPermission.callYes(mActivity, mRequestCode, Arrays.asList(mPermissions));
            return;
        }
        final List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            AndPermission.callYes(mActivity, mRequestCode, Arrays.asList(mPermissions));
            return;
        }
        // One denied permission that calls for a rationale is enough to send the whole request
        // through the listener.
        boolean showRationale = false;
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission)) {
                showRationale = true;
                break;
            }
        }
        // Without a listener the system dialog appears even when a rationale is due.
        if (showRationale && mRationaleListener != null) {
            mRationaleListener.showRequestPermissionRationale(mRequestCode, new Rationale() {
                @Override
                public void cancel() {
                }

                @Override
                public void resume() {
                    // Only the denied permissions are asked for; the granted ones are not
                    // requested again.
                    requestPermissions(denied);
                }
            });
        } else {
            requestPermissions(denied);
        }
    }

    private void requestPermissions(List<String> permissions) {
        ActivityCompat.requestPermissions(mActivity, permissions.toArray(new String[0]), mRequestCode);
    }
}
