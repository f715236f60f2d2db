/*
 * Dialog helpers for callers. createLoadingDialog builds a non-cancelable loading dialog and keeps
 * its SimpleRoundProgress for getmSimpleRoundProgress. Alert and menu requests go to DialogUtil,
 * with clicks filtered by button id or by a numeric tag. showTip shows toasts. The showProgress
 * variants share one ProgressDialog field, and each call replaces it, so dismissProgress reaches
 * only the dialog shown most recently.
 */
package com.zentelix.baselib.widget.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zentelix.baselib.R;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.SimpleRoundProgress;

public class DialogHelper {

    /**
     * Overwritten by each showProgress variant without dismissing the dialog it held before.
     */
    private ProgressDialog dialog = null;
    /**
     * Stays null until createLoadingDialog has run at least once.
     */
    private SimpleRoundProgress mSimpleRoundProgress;
    public DialogHelper() {
    }

    public Dialog createLoadingDialog(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog_view, null);
        ConstraintLayout layout = v.findViewById(R.id.dialog_view);
        mSimpleRoundProgress = layout.findViewById(R.id.simple_progress);

        Dialog dialog = new Dialog(context);
        dialog.setCancelable(false);
        // The layout fills the dialog in both directions. The Dialog is returned to the caller and
        // not stored, so the caller must dismiss it.
        dialog.setContentView(layout,new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public SimpleRoundProgress getmSimpleRoundProgress() {
        return mSimpleRoundProgress;
    }

    /**
     * 显示提示信息，不显示标题
     */
    public void showAlertConfirmTip(Context cxt, String message, final DialogListener confirmListener, boolean close) {
            if(cxt==null)
                return;

            // Passes no title and no listener in the constructor; confirm handling is attached
            // separately through setConfirmListener.
            DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams(null,message,null);
            dialogParams.setConfirmListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // Only the sure button reaches confirmListener. The close flag is passed to
                    // showOneButtonDialog unchanged.
                    if(v.getId() == R.id.dialog_sure_btn){
                        if(confirmListener!=null)
                            confirmListener.onDialogClick(v);
                    }
                }
            });
            DialogUtil.showOneButtonDialog(cxt,dialogParams,close);
    }

    public void showMemu(Context cxt, final String[] items,
                         final DialogInterface.OnClickListener itemClick) {

            if(cxt==null)
                return;
            DialogUtil.showMenuDialog(cxt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    // Each menu entry carries its index as a tag, so a tag of "2" calls
                    // itemClick.onClick(null, 2). A null tag or one with non-digit characters is
                    // ignored, and the DialogInterface argument is always null.
                    if(tag!=null && TextUtils.isDigitsOnly(tag.toString())){
                        int which = Integer.valueOf(tag.toString());
                        itemClick.onClick(null,which);
                    }
                }
            },true,items);

    }

    public void showMemu(Context cxt, int itemsId,
                         DialogInterface.OnClickListener itemClick) {
        // Loads the string-array resource and delegates to the overload above.
        showMemu(cxt, cxt.getResources().getStringArray(itemsId), itemClick);
    }

    public static void showTip(Context cxt, String message) {

        if (cxt == null)
            return;

        // A message equal to the unknown_error string is logged, and the toast below is still
        // shown for it.
        if (cxt.getString(R.string.unknown_error).equals(message)) {
            YLog.d("unknown_error return");
        }
        ToastUtil.showMessage(message);

    }

    public void showProgress(Context cxt, String message) {

        if (cxt == null){
            return;
        }
        dialog = new ProgressDialog(cxt);
        dialog.setMessage(message);
        // Spins with no fixed progress value. Back closes it, but a touch outside does not.
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showProgressOnKeyFlase(Context cxt, String message) {

        if (cxt == null){
            return;
        }
        dialog = new ProgressDialog(cxt);
        dialog.setMessage(message);
        // Here neither back nor a touch outside closes the dialog, so within this class only
        // dismissProgress can close it.
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showProgress(Context cxt, int messageId) {
        if (cxt == null){
            return;
        }
        showProgress(cxt, cxt.getString(messageId));
    }

    /**
     * cancelListener runs when the user cancels with back; touching outside is disabled.
     */
    public void showProgress(Context cxt, String message,
                             DialogInterface.OnCancelListener cancelListener) {
        dialog = new ProgressDialog(cxt);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public void dismissProgress() {
        // Dismisses only a dialog that is on screen and has a window. The field is cleared either
        // way, so a repeated call does nothing.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /**
     * Returns the dialog built by showTwoButtonDialog, or null when cxt is null. One listener
     * routes by view id: the sure button calls confirmListener, the cancel button calls
     * cancelListener, and any other id does nothing.
     */
    public Dialog showAlertTip(Context cxt, String message, final DialogListener confirmListener, final DialogListener cancelListener,boolean close){
        if(cxt==null)
            return null;

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (v.getId() == R.id.dialog_sure_btn) {
                    if (confirmListener != null)
                        confirmListener.onDialogClick(v);
                } else if (v.getId() == R.id.dialog_cancel_btn) {
                    if (cancelListener != null)
                        cancelListener.onDialogClick(v);
                }

            }
        };
        DialogUtil.DialogParams dialogParams = new DialogUtil.DialogParams(null,message,onClickListener);

        return DialogUtil.showTwoButtonDialog(cxt,dialogParams);

    }
}
