/*
 * Common base of the screens. onCreate builds the dialog helper and a local broadcast receiver
 * whose filter always holds ACTION_FINISH plus whatever addAction adds. onDestroy unregisters that
 * receiver and dismisses any progress dialog. A subclass that shows a vertical list sets
 * mLinearLayoutManager and attaches scrollListener; each scroll then stores the visible range and
 * pauses the playing feed video once its row leaves that range.
 */
package com.zentelix.baselib.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;
import com.zentelix.baselib.widget.dialog.DialogHelper;

/**
 * Base of every screen: view lookup, progress and tip dialogs, the soft keyboard, the local
 * broadcast receiver (ACTION_FINISH finishes the screen, other actions go to doOtherAction) and
 * the list scroll listener that pauses a feed video scrolled out of sight.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so showProgress called before that point finds it null.
     */
    protected DialogHelper mDialogHelper;

    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * The visible range written by scrollListener; it stays 0 until the first scroll.
     */
    protected int firstVisibleItem, lastVisibleItem, visibleCount;

    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDialogHelper = new DialogHelper();
        IntentFilter filter = new IntentFilter();
        filter.addAction(YueyunConfigs.ACTION_FINISH);
        // addAction runs before the receiver is registered, so the actions a subclass adds there
        // are part of the registration.
        addAction(filter);
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every live screen built on this class finishes on ACTION_FINISH, so one local
                // broadcast closes all of them.
                if (YueyunConfigs.ACTION_FINISH.equals(intent.getAction())) {
                    finish();
                } else {
                    doOtherAction(intent);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // The null check skips unregistering when no receiver was made, and clearing the field
        // prevents a second unregister.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Dismissing here keeps a progress dialog from outliving its window.
        if (mDialogHelper != null) {
            mDialogHelper.dismissProgress();
        }
        super.onDestroy();
    }

    protected <T extends View> T findView(int id) {
        // The generic return lets callers assign the result without a cast, e.g. TextView tv =
        // findView(id).
        return findViewById(id);
    }

    /**
     * Subclasses add the actions they want besides ACTION_FINISH (call super).
     */
    protected void addAction(IntentFilter filter) {
    }

    /**
     * Receives every registered action except ACTION_FINISH.
     */
    protected void doOtherAction(Intent intent) {
    }

    /**
     * Called with false on every scroll of a list that uses scrollListener.
     */
    protected void setScroll(boolean isScroll) {
    }

    public void showProgress(String msg) {
        mDialogHelper.showProgress(this, msg);
    }

    public void dismissProgress() {
        if (mDialogHelper != null) {
            mDialogHelper.dismissProgress();
        }
    }

    protected void showTip(String msg) {
        DialogHelper.showTip(this, msg);
    }

    /**
     * 弹出软键盘
     */
    protected void showInoutDecorView(View view) {
        // The view is made focusable and focused first, since the input method opens only for the
        // focused view. SHOW_IMPLICIT marks the request as one the user did not explicitly ask
        // for.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void closeInoutDecorView(Activity activity) {
        // peekDecorView returns null when the window has no decor yet, and then nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void hideStatusBar() {
        // FLAG_FULLSCREEN hides the status bar for this window only.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // setScroll(false) runs before the null check, so a subclass hears of every scroll
            // even without a layout manager.
            setScroll(false);
            if (mLinearLayoutManager == null) {
                return;
            }
            firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
            lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
            // E.g. rows 3 to 7 on screen give first 3, last 7 and visibleCount 4.
            visibleCount = lastVisibleItem - firstVisibleItem;
            pauseListVideoOutside(firstVisibleItem, lastVisibleItem);
        }
    };

    /** 只暂停列表 "RecommendAdapter" 里滑出可见范围的视频 (also for BaseFragment's list) */
    static void pauseListVideoOutside(int firstVisibleItem, int lastVisibleItem) {
        int position = GSYVideoManager.instance().getPlayPosition();
        // Negative play positions are ignored, and the tag check lets videos in other lists keep
        // playing. Example: a video playing at row 2 with rows 5 to 9 visible is paused, while one
        // at row 6 keeps going.
        if (position >= 0 && "RecommendAdapter".equals(GSYVideoManager.instance().getPlayTag())
                && (position < firstVisibleItem || position > lastVisibleItem)) {
            GSYVideoManager.onPause();
        }
    }
}
