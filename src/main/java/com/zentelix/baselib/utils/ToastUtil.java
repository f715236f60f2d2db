/*
 * Shows short toasts on the main thread when called from any thread. Each text or code request is
 * handed to ThreadPoolManager's single-thread executor, which posts it to a main-looper Handler.
 * After its first creation one shared Toast is reused, so a new message replaces the text of the
 * one on screen and toasts do not pile up. Integer codes are turned into resource strings by
 * getErrorString. showAutoSign instead builds a custom-layout toast directly on the calling
 * thread.
 */
package com.zentelix.baselib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.zentelix.baselib.BaseManager;
import com.zentelix.baselib.R;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;

public class ToastUtil {
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read once, when the class is first loaded, so it keeps whatever getAppContext returned at
     * that moment.
     */
    private static Context mContext = BaseManager.getAppContext();
    /**
     * The Toast shared by both showMessage paths; it is only created and changed inside Runnables
     * posted to the main handler.
     */
    private static Toast toast = null;
    private static Object synObj = new Object();
    public static final int ERRCODE_NET = -1;

    public static void showMessage(final String msg) {
        showMessage(mContext, msg);
    }

    public static void showMessage(final int errorCode) {
        showMessage(mContext, errorCode);
    }

    public static void showContextMessage(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void showContextMessage(Context context, int errorCode) {
        showMessage(context, errorCode);
    }

    /**
     * Code -1 is shown through getErrorString; any other code shows the exception's message, which
     * needs getException to be non-null.
     */
    public static void showError(Response response) {
        if (response.code() == ERRCODE_NET) {
            showMessage(response.code());
        } else {
            showMessage(response.getException().getMessage());
        }
    }

    /**
     * Built and shown on the calling thread rather than through the handler. contentSigned fills
     * the point view, and an empty pointStr hides the second view; the toast sits 70 px below
     * center.
     */
    public static void showAutoSign(String pointStr, String contentSigned) {

       View view  =LayoutInflater.from(mContext).inflate(R.layout.layout_auto_sign_toast, null);
        TextView tvPoint = view.findViewById(R.id.tv_tv_point);
        TextView tvContent = view.findViewById(R.id.tv_success);
        tvPoint.setText(contentSigned);
        tvContent.setVisibility(TextUtils.isEmpty(pointStr)?View.GONE:View.VISIBLE);
        tvContent.setText(pointStr);
    Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 0, 70);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }
    

    private static void showMessage(final Context context, final String msg) {
        ThreadPoolManager.getIns().executeInSiglePool(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first message creates the toast with its context, bottom gravity and
                        // an offset of a quarter of the screen height. Later messages keep that
                        // toast and swap in the text, and an empty msg is replaced by the
                        // reconnected_success string.
                        if (toast == null) {
                            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.BOTTOM, 0, UIUtils.getScreenHeight() / 4);
                        } else {
                            toast.setText(TextUtils.isEmpty(msg) ? context.getString(R.string.reconnected_success) : msg);
                            toast.setDuration(Toast.LENGTH_SHORT);
                        }

                        toast.show();

                    }
                });
            }
        });

    }

    private static void showMessage(final Context context, final int errorCode) {
        ThreadPoolManager.getIns().executeInSiglePool(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If this path creates the shared toast, it keeps the default gravity;
                        // otherwise the existing toast's gravity and context are reused.
                        if (toast == null) {
                            toast = Toast.makeText(context, getErrorString(errorCode), Toast.LENGTH_SHORT);
                        } else {
                            toast.setText(getErrorString(errorCode));
                        }
                        toast.show();

                    }
                });
            }
        });

    }

    /**
     * Code -1 gives the reconnected_success string and every other code logs and gives
     * unknown_error; for example, 404 gives unknown_error. The text always comes from
     * YueyunClient's context, not the caller's.
     */
    private static String getErrorString(int errorCode) {
        Log.d("TAOTAO", "errorCode=" + errorCode);
        Context context = YueyunClient.getAppContext();
        String errString = context.getString(R.string.reconnected_success);
        switch (errorCode) {
            case ERRCODE_NET: {
                errString = context.getString(R.string.reconnected_success);
                break;
            }
            default:
                YLog.e("unknow errorCode = " + errorCode);
                errString = context.getString(R.string.unknown_error);
        }
        return errString;
    }
}
