/*
 * Builds Android dialogs from layout resources and shows them: a confirm/cancel pair, a play
 * prompt, a full-screen conversion-success screen, an activity image card, a one-button notice and
 * a bottom menu of up to six items. Each public show method checks its inputs, calls a private
 * initializer that inflates the layout and fills its views from a DialogParams, then passes the
 * dialog to show, which logs and swallows exceptions from Dialog.show. Every initializer except
 * the one-button variants stores the built Dialog back into DialogParams.dialog, so
 * DialogParams.dismiss and getContent act on the last dialog built from that object.
 */
package com.zentelix.baselib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentelix.baselib.R;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;

public class DialogUtil {
    /**
     * Process-wide mutable static starting at -1; its value is shared by every caller for as long
     * as the class stays loaded.
     */
    public static int payType=-1;



    /**
     * 显示两个按钮的对话框
     *
     * @param context       上下文
     * @param dialogParams 参数
     *                      <p>
     *                      dialog_two_button_layout
     */
    public static Dialog showTwoButtonDialog(Context context, DialogParams dialogParams) {
        // Returns null rather than a dialog when either argument is missing, so callers must
        // null-check the result before using it.
        if (context == null || dialogParams == null) {
            return null;
        }
        // The dialog is returned even if showing it threw, because show only logs the failure.
        return show(initializeTwoButtonDialog(context, dialogParams));
    }

    /**
     * 显示播放不播放的按钮
     *
     * @param context       上下文
     * @param dialogParams 参数
     *                      <p>
     *                      dialog_playing_button_layout
     */
    public static Dialog showPlayingButtonDialog(Context context, DialogParams dialogParams) {
        if (context == null || dialogParams == null) {
            return null;
        }
        return show(initializePlayingButtonDialog(context, dialogParams));
    }
    /**
     * 显示转化成功对话框
     *
     * @param context       上下文
     * @param dialogParams 参数
     *                      <p>
     *                      dialog_convert_success_layout
     */
    public static Dialog showConvertSuccessDialog(Context context, DialogParams dialogParams) {
        if (context == null || dialogParams == null) {
            return null;
        }
        return show(initializeConvertSuccessDialog(context, dialogParams));
    }

    /**
     * 显示签到成功对话框
     *
     * @param context       上下文
     * @param dialogParams 参数
     *                      <p>
     *                      dialog_sign_success_layout
     */
    public static Dialog showActivityDialog(Context context, DialogParams dialogParams) {
        if (context == null || dialogParams == null) {
            return null;
        }
        return show(initActivityDialog(context, dialogParams));
    }


    /**
     * Both buttons end up with the same wrapping listener, so the caller's clickListener tells
     * them apart by the clicked View's id.
     */
    private static Dialog initializeTwoButtonDialog(Context context, final DialogParams dialogParams) {
        Dialog dialog = initializeDialog(context, R.layout.dialog_two_button_layout);
        TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
        Button dialog_sure_btn = dialog.findViewById(R.id.dialog_sure_btn);
        Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel_btn);
        if (dialogParams != null) {
            dialog_title.setText(dialogParams.title);
            // A null or empty title hides the title view entirely, leaving only the message and
            // buttons.
            if (TextUtils.isEmpty(dialogParams.title)) {
                dialog_title.setVisibility(View.GONE);
            }
            dialog_content.setText(dialogParams.messageText);
            dialog_sure_btn.setOnClickListener(dialogParams.clickListener);
            dialog_cancel_btn.setOnClickListener(dialogParams.clickListener);
            dialogParams.dialog = dialog;
            // The key listener is set even when null, while the dismiss listener is only set when
            // one was supplied.
            dialog.setOnKeyListener(dialogParams.onKeyListener);
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }

        }
        // The wrapper dismisses through dialogParams.dialog first and then forwards the click.
        // Because it reads clickListener at click time, a listener swapped in after showing still
        // receives the click.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
                if (dialogParams.clickListener != null) {
                    dialogParams.clickListener.onClick(v);
                }
            }
        };
        dialog_sure_btn.setOnClickListener(ocl);
        dialog_cancel_btn.setOnClickListener(ocl);
        return dialog;
    }


    /**
     * Follows the two-button pattern with a content view and two buttons but no title view.
     */
    private static Dialog initializePlayingButtonDialog(Context context, final DialogParams dialogParams) {
        Dialog dialog = initializeDialog(context, R.layout.dialog_playing_button_layout);
        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
        Button dialog_sure_btn = dialog.findViewById(R.id.dialog_sure_btn);
        Button dialog_cancel_btn = dialog.findViewById(R.id.dialog_cancel_btn);
        if (dialogParams != null) {
            dialog_content.setText(dialogParams.messageText);
            dialog_sure_btn.setOnClickListener(dialogParams.clickListener);
            dialog_cancel_btn.setOnClickListener(dialogParams.clickListener);
            dialogParams.dialog = dialog;
            dialog.setOnKeyListener(dialogParams.onKeyListener);
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }

        }
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
                if (dialogParams.clickListener != null) {
                    dialogParams.clickListener.onClick(v);
                }
            }
        };
        dialog_sure_btn.setOnClickListener(ocl);
        dialog_cancel_btn.setOnClickListener(ocl);
        return dialog;
    }


    /**
     * Built without initializeDialog, so it skips the side insets and the touch-outside setting.
     * Instead it fills the whole screen with the same normal_dialog theme.
     */
    private static Dialog initializeConvertSuccessDialog(Context context, final DialogParams dialogParams) {
        Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.setContentView(R.layout.dialog_convert_success_layout);
        Window window = dialog.getWindow();
        // Marks the window as an application panel window, which is attached to the application's
        // window.
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // 全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Match-parent on both axes makes the dialog cover the screen instead of the inset width
        // used by the other dialogs.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_confirm = dialog.findViewById(R.id.tv_confirm);
        if (dialogParams != null) {
            tv_confirm.setOnClickListener(dialogParams.clickListener);
            dialogParams.dialog = dialog;
            dialog.setOnKeyListener(dialogParams.onKeyListener);
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }
        }
        // Only the single confirm view exists, so the wrapper here always dismisses and then
        // forwards the tv_confirm click.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
                if (dialogParams.clickListener != null) {
                    dialogParams.clickListener.onClick(v);
                }
            }
        };
        tv_confirm.setOnClickListener(ocl);
        return dialog;
    }

    /**
     * 显示底部菜单对话框
     */
    public static Dialog showMenuDialog(Context context, View.OnClickListener listener, boolean needDismiss, String... menus) {
        // The varargs labels are packed into a fresh DialogParams with no title or message.
        return showMenuDialog(context, new DialogParams(listener, menus), needDismiss);
    }

    public static Dialog showMenuDialog(Context context, DialogParams dialogParams, boolean needDismiss) {
        return showYMenuDialog(context, dialogParams, needDismiss);
    }

    /**
     * The menu shows at most six labels: entries past index five are ignored, and the cancel
     * button always stays visible.
     */
    public static Dialog showYMenuDialog(Context ctx, final DialogParams dialogParams, final boolean needDismiss) {
        View view = View.inflate(ctx, R.layout.ydialog_layout, null);
        // 创建dialog
        Dialog dialog = new Dialog(ctx, R.style.transparentFrameWindowStyle);
        Window window = dialog.getWindow();
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // 设置活动动画
        window.setWindowAnimations(R.style.menu_dialog_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        // 对话框在底部
        params.x = 0;// 设置x坐标
        // The vertical offset equals the display height in pixels, for example 2340 on a
        // 2340-pixel-tall screen, which pushes the window toward the bottom edge.
        params.y = ctx.getResources().getDisplayMetrics().heightPixels;
        // 窗口整个铺满
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Hands the edited attributes to the dialog's window-attributes callback so the
        // full-width, wrap-height size and position take effect.
        dialog.onWindowAttributesChanged(params);

        // 点击对话框以外区域，dialog消失
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown here, before its views are looked up, and again by the show(dialog)
        // call at the end; both go through the try/catch.
        show(dialog);
        Button item1 = dialog.findViewById(R.id.item1);
        Button item2 = dialog.findViewById(R.id.item2);
        Button item3 = dialog.findViewById(R.id.item3);
        Button item4 = dialog.findViewById(R.id.item4);
        Button item5 = dialog.findViewById(R.id.item5);
        Button item6 = dialog.findViewById(R.id.item6);
        Button item_cancel = dialog.findViewById(R.id.item_cancel);
        View divider1 = dialog.findViewById(R.id.divider1);
        View divider2 = dialog.findViewById(R.id.divider2);
        View divider3 = dialog.findViewById(R.id.divider3);
        View divider4 = dialog.findViewById(R.id.divider4);
        View divider5 = dialog.findViewById(R.id.divider5);
        if (dialogParams != null) {
            if (dialogParams.menus != null) {
                String menus[] = dialogParams.menus;
                int len = menus.length;
                // A lone item gets the single-item background in place of the layout's default
                // item background.
                if (len == 1) {
                    item1.setBackgroundResource(R.drawable.dialog_top_single_selector);
                }
                // Label i goes into slot i+1, and for indices 1 to 5 the last label's slot gets
                // the bottom background. For example, with three labels item1 to item3 are filled
                // and item3 gets the bottom background.
                for (int i = 0; i < len; i++) {
                    if (i == 0) {
                        item1.setText(menus[i]);
                    } else if (i == 1) {
                        item2.setText(menus[i]);
                        if (i == (len - 1)) {
                            item2.setBackgroundResource(R.drawable.dialog_bottom_selector);
                        }

                    } else if (i == 2) {
                        item3.setText(menus[i]);
                        if (i == (len - 1)) {
                            item3.setBackgroundResource(R.drawable.dialog_bottom_selector);
                        }

                    } else if (i == 3) {
                        item4.setText(menus[i]);
                        if (i == (len - 1)) {
                            item4.setBackgroundResource(R.drawable.dialog_bottom_selector);
                        }
                    } else if (i == 4) {
                        item5.setText(menus[i]);
                        if (i == (len - 1)) {
                            item5.setBackgroundResource(R.drawable.dialog_bottom_selector);
                        }
                    } else if (i == 5) {
                        item6.setText(menus[i]);
                        if (i == (len - 1)) {
                            item6.setBackgroundResource(R.drawable.dialog_bottom_selector);
                        }
                    }
                }
                // Unused slots and every divider after the last used item are hidden, where
                // divider k sits between item k and item k+1. For example, three labels hide item4
                // to item6 and divider3 to divider5. An empty array or six or more labels hide
                // nothing here.
                if (len == 1) {
                    item2.setVisibility(View.GONE);
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                    item5.setVisibility(View.GONE);
                    item6.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                } else if (len == 2) {
                    item3.setVisibility(View.GONE);
                    item4.setVisibility(View.GONE);
                    item5.setVisibility(View.GONE);
                    item6.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                } else if (len == 3) {
                    item4.setVisibility(View.GONE);
                    item5.setVisibility(View.GONE);
                    item6.setVisibility(View.GONE);
                    divider3.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                } else if (len == 4) {
                    item5.setVisibility(View.GONE);
                    item6.setVisibility(View.GONE);
                    divider4.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                } else if (len == 5) {
                    item6.setVisibility(View.GONE);
                    divider5.setVisibility(View.GONE);
                }
            }
            // needDismiss decides whether an item click closes the menu, but the caller's listener
            // is forwarded either way.
            View.OnClickListener ocl = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needDismiss) {
                        dialogParams.dismiss();
                    }
                    if (dialogParams.clickListener != null) {
                        dialogParams.clickListener.onClick(v);
                    }
                }
            };
            // Unlike the other builders, no key listener is attached to the menu dialog.
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }
            // This is stored after the dialog was first shown, so a click can only reach dismiss
            // once the fields are wired.
            dialogParams.dialog = dialog;
            item1.setOnClickListener(ocl);
            item2.setOnClickListener(ocl);
            item3.setOnClickListener(ocl);
            item4.setOnClickListener(ocl);
            item5.setOnClickListener(ocl);
            item6.setOnClickListener(ocl);
            // Cancel only dismisses; the caller's clickListener is not told about it.
            item_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogParams.dismiss();
                }
            });
        }
        // Calls show again on the dialog that was already shown above, then returns it.
        return show(dialog);
    }


    /**
     * Uses normal_dialog as the default theme for every dialog that does not pick its own.
     */
    private static Dialog initializeDialog(Context context, int layoutId) {
        return initializeDialog(context, layoutId, R.style.normal_dialog);
    }

    private static Dialog initializeDialog(Context context, int layoutId, int dialogThemeID) {
        Dialog dialog = new Dialog(context, dialogThemeID);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // The width is the display width minus 30 dp on each side. For example, a 1080-pixel
        // display at density 3 gives 1080 - 30*3*2 = 900 pixels.
        p.width = Math.round(context.getResources().getDisplayMetrics().widthPixels - 30 * context.getResources().getDisplayMetrics().density * 2);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        // Touches outside do not close these dialogs; only a dismiss call or the back key, if
        // still cancelable, can close them.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same as initializeDialog but with 50 dp margins and touch-outside cancelling. For example,
     * 1080 pixels at density 3 gives 1080 - 50*3*2 = 780 pixels.
     */
    private static Dialog initializeDialogVersion(Context context, int layoutId, int dialogThemeID) {
        Dialog dialog = new Dialog(context, dialogThemeID);
        dialog.setContentView(layoutId);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = Math.round(context.getResources().getDisplayMetrics().widthPixels - 50 * context.getResources().getDisplayMetrics().density * 2);
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * dialogParams may be null here because showOneButtonDialog checks only the context, so every
     * use of it is guarded.
     */
    private static Dialog initializeOneButtonDialog(Context context, final DialogParams dialogParams) {
        final Dialog dialog = initializeDialog(context, R.layout.dialog_one_button_layout);
        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
        // Lets a message longer than the view's height scroll inside the TextView instead of being
        // cut off.
        dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button dialog_sure_btn = dialog.findViewById(R.id.dialog_sure_btn);
        if (dialogParams != null) {
            dialog_content.setText(dialogParams.messageText);
            dialogParams.dialog = dialog;
            dialog.setOnKeyListener(dialogParams.onKeyListener);
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }
        }
        dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the captured dialog directly rather than through dialogParams, so the
                // button still closes it when no params were given.
                dismiss(dialog);
                if (dialogParams != null && dialogParams.clickListener != null) {
                    dialogParams.clickListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    private static Dialog initializeOneButtonDialog(Context context, final DialogParams dialogParams, boolean isTouchCancel) {
        final Dialog dialog = initializeDialog(context, R.layout.dialog_one_button_layout);
        // Passing false blocks the back key and outside touches from closing the dialog, leaving
        // the button as the only way out.
        dialog.setCancelable(isTouchCancel);
        TextView dialog_content = dialog.findViewById(R.id.dialog_content);
        dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button dialog_sure_btn = dialog.findViewById(R.id.dialog_sure_btn);
        if (dialogParams != null) {
            dialog_content.setText(dialogParams.messageText);
            dialogParams.dialog = dialog;
            dialog.setOnKeyListener(dialogParams.onKeyListener);
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }
        }
        dialog_sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(dialog);
                if (dialogParams != null && dialogParams.clickListener != null) {
                    dialogParams.clickListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    /**
     * Uses messageText as the image key passed to Urls.getQiNiuImg, and loads the result into the
     * background with Glide.
     */
    private static Dialog initActivityDialog(Context context, final DialogParams dialogParams) {
        Dialog dialog = initializeDialog(context, R.layout.dialog_sign_success_layout);
        TextView tv_go_activity = dialog.findViewById(R.id.tv_go_activity);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ImageView iv_activity_bg = dialog.findViewById(R.id.iv_activity_bg);
        if (dialogParams != null) {
            Glide.with(context).load(Urls.getQiNiuImg(dialogParams.messageText)).into(iv_activity_bg);
            // Only a title of exactly "1" shows the go button; a null title fails the equals check
            // and hides it.
            tv_go_activity.setVisibility("1".equals(dialogParams.title)?View.VISIBLE:View.GONE);
            tv_go_activity.setOnClickListener(dialogParams.clickListener);
            iv_close.setOnClickListener(dialogParams.clickListener);
            dialogParams.dialog = dialog;
            dialog.setOnKeyListener(dialogParams.onKeyListener);
            if (dialogParams.onDismissListener != null) {
                dialog.setOnDismissListener(dialogParams.onDismissListener);
            }

        }
        // The go button and the close icon share one wrapper, so both dismiss the dialog before
        // the caller's listener sees the clicked view.
        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogParams.dismiss();
                if (dialogParams.clickListener != null) {
                    dialogParams.clickListener.onClick(v);
                }
            }
        };
        tv_go_activity.setOnClickListener(ocl);
        iv_close.setOnClickListener(ocl);
        return dialog;
    }

    /**
     * 显示只有一个按钮的对话框
     *
     * @param context 上下文
     * @param params  参数
     *                <p>
     *                dialog_one_button_layout
     */
    public static Dialog showOneButtonDialog(Context context, final DialogParams params) {
        // Only the context is required here; a null params still yields a dialog with the layout's
        // default text and a button that just closes it.
        if (context == null) {
            return null;
        }
        return show(initializeOneButtonDialog(context, params));
    }

    public static Dialog showOneButtonDialog(Context context, final DialogParams params, boolean isTouchDismiss) {
        if (context == null) {
            return null;
        }
        // isTouchDismiss is passed to setCancelable, so false also disables the back key.
        return show(initializeOneButtonDialog(context, params, isTouchDismiss));
    }


    /**
     * Any exception from Dialog.show, such as a BadTokenException when the owning activity's
     * window is gone, is logged through YLog. The same dialog is returned either way.
     */
    private static Dialog show(Dialog dialog) {
        try {
            dialog.show();
        } catch (Exception e) {
            YLog.e(e);
        }
        return dialog;
    }

    /**
     * Null-safe, and any exception from dismissing is discarded without logging.
     */
    public static void dismiss(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * dialog参数配置
     */
    public static class DialogParams {

        private String title;//标题
        /**
         * This is shown as body text in most layouts, but the activity dialog uses it as an image
         * key.
         */
        private String messageText;//dialog信息
        /**
         * Shared by every button of a dialog; wrappers read it at click time, so replacing it
         * later redirects clicks.
         */
        private View.OnClickListener clickListener;//点击事件
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnKeyListener onKeyListener;
        /**
         * Read only by the bottom menu builder.
         */
        private String menus[];//菜单项
        /**
         * This is set by the builders other than the one-button variants and is null until then.
         * While it is null, dismiss does nothing and getContent returns an empty string.
         */
        private Dialog dialog;//dialog

        public DialogParams(String title, String msg, View.OnClickListener clickListener) {
            this.title = title;
            this.messageText = msg;
            this.clickListener = clickListener;
        }

        public DialogParams() {
        }

        /**
         * Calling it with no labels gives an empty array, which leaves every menu slot visible
         * with its layout text.
         */
        public DialogParams(View.OnClickListener clickListener, String... menus) {
            this.menus = menus;
            this.clickListener = clickListener;
        }

        /**
         * The setters return this for chaining. Title and message are copied into views only when
         * a dialog is built, so later calls do not change a dialog already on screen.
         */
        public DialogParams setMsg(String msg) {
            this.messageText = msg;
            return this;
        }

        public DialogParams setTitle(String title) {
            this.title = title;
            return this;
        }
        /**
         * Reads the current text of dialog_content from the attached dialog. It returns an empty
         * string when no dialog is attached or the layout has no such view, as with the menu or
         * conversion-success layouts.
         */
        public String getContent(){
            if (dialog != null) {
                TextView dialog_content = dialog.findViewById(R.id.dialog_content);
                if (dialog_content != null) {
                    return dialog_content.getText().toString();
                }
            }
            return "";
        }
        /**
         * 设置监听
         */
        public void setConfirmListener(final View.OnClickListener l) {
            // Unlike the chained setters this returns nothing; a listener set after showing still
            // takes effect because the wrappers look it up on each click.
            clickListener = l;
        }

        /**
         * Sets the listener and the message together; the message only reaches a dialog built
         * afterwards.
         */
        public void setConfirmEditextListener(final View.OnClickListener l, final String msg) {
            clickListener = l;
            messageText = msg;
        }

        /**
         * 设置监听
         */
        public void setKeyListener(final DialogInterface.OnKeyListener l) {
            // The key listener is read only when a dialog is built, so it must be set before the
            // show call.
            onKeyListener = l;
        }

        /**
         * 弹出框消失
         */
        public void dismiss() {
            // Delegates to the null-safe static dismiss, so it is harmless before any dialog has
            // been built or after it is already gone.
            DialogUtil.dismiss(dialog);
        }
    }
}
