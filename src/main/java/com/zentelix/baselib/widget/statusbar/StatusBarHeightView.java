/*
 * A LinearLayout that sizes itself from the system status bar height. init reads the
 * status_bar_height dimension and the use_type attribute once, at construction. With type 0,
 * onMeasure forces the view's height to the status bar height. With type 1, the view adds that
 * height as top padding and measures normally.
 */
package com.zentelix.baselib.widget.statusbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zentelix.baselib.R;

/**
 * Desc:自定义view
 */
public class StatusBarHeightView extends LinearLayout {
    /**
     * Stays 0 before KitKat, or when the system dimension cannot be found.
     */
    private int statusBarHeight;
    /**
     * Defaults to 0 when there are no attrs or use_type is absent, giving the fixed-height mode.
     */
    private int type;

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StatusBarHeightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // getIdentifier returns 0 when the name is unknown, which is why the check below requires
        // a positive id.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            type = attributes.getInt(R.styleable.StatusBarHeightView_use_type, 0);
            attributes.recycle();
        }
        // Keeps the existing left, right and bottom padding and replaces only the top padding.
        if (type == 1) {
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height ignores the children and the height spec. For example, a 72px status bar
        // gives a 72px-tall view of default width.
        if (type == 0) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
