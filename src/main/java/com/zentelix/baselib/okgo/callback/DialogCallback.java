/*
 * Adds a blocking progress dialog to JsonCallback, shown in onStart and hidden in onFinish.
 */
package com.zentelix.baselib.okgo.callback;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/**
 * A JsonCallback that shows a progress dialog, which the user cannot cancel, while the request
 * runs.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private final Activity mActivity;
    private final ProgressDialog mDialog;

    public DialogCallback(Activity activity) {
        this(activity, "请求网络中...");
    }

    public DialogCallback(Activity activity, String message) {
        mActivity = activity;
        mDialog = new ProgressDialog(activity);
        // Not cancelable, so back and outside touches cannot close it while the request runs.
        mDialog.setCancelable(false);
        mDialog.setMessage(message);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // Both this and onFinish check isFinishing, since showing or dismissing a dialog on a
        // closing activity's window can throw.
        if (!mActivity.isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.dismiss();
        }
    }
}
