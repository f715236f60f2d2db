/*
 * Keeps the selection in mSelectedTime, always between mBeginTime and mEndTime. show parses the
 * start text, clamps it and calls refreshRanges, which narrows each wheel to the values reachable
 * from the current selection. Every wheel change runs readPickers, which writes the wheels back
 * into mSelectedTime and clamps it, and then refreshRanges again. Confirm hands mSelectedTime's
 * millis to the callback. setCanShowPreciseTime belongs before show, since show and readPickers
 * read the flag.
 */
package com.zentelix.baselib.utils.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zentelix.baselib.R;

import java.util.Calendar;

/**
 * 日期选择弹窗：年、月、日（可选时、分）滚轮，只能选择 [开始时间, 结束时间] 之间的时间，
 * 点确定回调选中的时间戳。
 */
public class CustomDatePicker implements View.OnClickListener {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private final Callback mCallback;
    /**
     * The calendars use the default time zone; the bounds are set once, in the constructor.
     */
    private final Calendar mBeginTime = Calendar.getInstance();
    private final Calendar mEndTime = Calendar.getInstance();
    private final Calendar mSelectedTime = Calendar.getInstance();
    private Dialog mPickerDialog;
    private NumberPicker mDpvYear, mDpvMonth, mDpvDay, mDpvHour, mDpvMinute;
    /**
     * When false, the hour and minute wheels are hidden and both read as 0.
     */
    private boolean mCanShowPreciseTime;
    /**
     * Applied to every wheel on the next refreshRanges.
     */
    private boolean mScrollLoop = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        mContext = context;
        mCallback = callback;
        mBeginTime.setTimeInMillis(beginTimestamp);
        mEndTime.setTimeInMillis(endTimestamp);
        initView();
    }

    private void initView() {
        // The dialog is built once and reused by every show.
        mPickerDialog = new Dialog(mContext, R.style.transparentFrameWindowStyle);
        mPickerDialog.setContentView(R.layout.custom_date_picker);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The dialog sits at the bottom of the screen, full width and as tall as its content.
            lp.gravity = Gravity.BOTTOM;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
        mPickerDialog.findViewById(R.id.cdp_tv_cancel).setOnClickListener(this);
        mPickerDialog.findViewById(R.id.cdp_tv_confirm).setOnClickListener(this);
        mDpvYear = mPickerDialog.findViewById(R.id.cdp_year);
        mDpvMonth = mPickerDialog.findViewById(R.id.cdp_month);
        mDpvDay = mPickerDialog.findViewById(R.id.cdp_day);
        mDpvHour = mPickerDialog.findViewById(R.id.cdp_hour);
        mDpvMinute = mPickerDialog.findViewById(R.id.cdp_minute);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Any wheel change first rebuilds the time from all wheels, then narrows the other
                // wheels to match.
                readPickers();
                refreshRanges();
            }
        };
        for (NumberPicker picker : new NumberPicker[]{mDpvYear, mDpvMonth, mDpvDay, mDpvHour, mDpvMinute}) {
            // Keeps the wheel's text field from taking focus, so no keyboard opens.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(listener);
        }
        // Starts in date-only mode.
        setCanShowPreciseTime(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cdp_tv_confirm) {
            // Rebuilds the time from the wheels so the callback gets exactly what is shown.
            readPickers();
            if (mCallback != null) {
                mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
            }
        }
        // Cancel and confirm both close the dialog.
        if (mPickerDialog.isShowing()) {
            mPickerDialog.dismiss();
        }
    }

    /**
     * 展示选择器，dateStr 为初始选中的时间（"yyyy-MM-dd"，精确时为 "yyyy-MM-dd HH:mm"）
     */
    public void show(String dateStr) {
        long time = DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime);
        // 解析失败（不能还原成同一字符串）时选中结束时间；1970 年以前的时间戳是负数
        if (dateStr == null || !dateStr.equals(DateFormatUtils.long2Str(time, mCanShowPreciseTime))) {
            time = mEndTime.getTimeInMillis();
        }
        // Clamped to the bounds: a start text after the end time selects the end time.
        time = Math.max(mBeginTime.getTimeInMillis(), Math.min(mEndTime.getTimeInMillis(), time));
        mSelectedTime.setTimeInMillis(time);
        if (!mCanShowPreciseTime) {
            // In date-only mode the time of day is zeroed, as readPickers also does.
            mSelectedTime.set(Calendar.HOUR_OF_DAY, 0);
            mSelectedTime.set(Calendar.MINUTE, 0);
        }
        mSelectedTime.set(Calendar.SECOND, 0);
        mSelectedTime.set(Calendar.MILLISECOND, 0);
        // The wheels get their ranges and values only here, so show must run before the wheels
        // mean anything.
        refreshRanges();
        mPickerDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /**
     * 是否显示时和分
     */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        int visibility = canShowPreciseTime ? View.VISIBLE : View.GONE;
        mDpvHour.setVisibility(visibility);
        mDpvMinute.setVisibility(visibility);
    }

    /**
     * 滚轮是否循环滚动
     */
    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
        refreshRanges();
    }

    /**
     * 弹出时是否有动画
     */
    public void setCanShowAnim(boolean canShowAnim) {
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            // 0 removes any window animation.
            window.setWindowAnimations(canShowAnim ? R.style.menu_dialog_anim_style : 0);
        }
    }

    private void readPickers() {
        int year = mDpvYear.getValue();
        // The wheel shows months 1 to 12; Calendar counts months from 0.
        int month = mDpvMonth.getValue() - 1;
        Calendar probe = Calendar.getInstance();
        probe.clear();
        probe.set(year, month, 1);
        // Keeps the day inside the chosen month: moving from 31 January to February 2021 gives day
        // 28.
        int day = Math.min(mDpvDay.getValue(), probe.getActualMaximum(Calendar.DAY_OF_MONTH));
        int hour = mCanShowPreciseTime ? mDpvHour.getValue() : 0;
        int minute = mCanShowPreciseTime ? mDpvMinute.getValue() : 0;
        // clear() first, so no leftover seconds or milliseconds stay in the time.
        mSelectedTime.clear();
        mSelectedTime.set(year, month, day, hour, minute, 0);
        // Clamping comes after the day fix, so a choice outside the bounds snaps to the nearest
        // bound.
        long time = Math.max(mBeginTime.getTimeInMillis(), Math.min(mEndTime.getTimeInMillis(), mSelectedTime.getTimeInMillis()));
        mSelectedTime.setTimeInMillis(time);
    }

    /**
     * Limits every wheel to the values that stay inside the begin and end time.
     */
    private void refreshRanges() {
        int year = mSelectedTime.get(Calendar.YEAR);
        int month = mSelectedTime.get(Calendar.MONTH) + 1;
        int day = mSelectedTime.get(Calendar.DAY_OF_MONTH);
        int hour = mSelectedTime.get(Calendar.HOUR_OF_DAY);
        // Each flag holds only when every larger unit also sits on the bound, and only then is the
        // next wheel narrowed.
        boolean atBeginYear = year == mBeginTime.get(Calendar.YEAR);
        boolean atEndYear = year == mEndTime.get(Calendar.YEAR);
        boolean atBeginMonth = atBeginYear && month == mBeginTime.get(Calendar.MONTH) + 1;
        boolean atEndMonth = atEndYear && month == mEndTime.get(Calendar.MONTH) + 1;
        boolean atBeginDay = atBeginMonth && day == mBeginTime.get(Calendar.DAY_OF_MONTH);
        boolean atEndDay = atEndMonth && day == mEndTime.get(Calendar.DAY_OF_MONTH);
        boolean atBeginHour = atBeginDay && hour == mBeginTime.get(Calendar.HOUR_OF_DAY);
        boolean atEndHour = atEndDay && hour == mEndTime.get(Calendar.HOUR_OF_DAY);

        // Example: begin 2020-03-15, end 2022-08-10, selected 2020-05-02 gives years 2020 to 2022,
        // months 3 to 12 (begin year), days 1 to 31, hours 0 to 23 and minutes 0 to 59.
        setRange(mDpvYear, mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR), year);
        setRange(mDpvMonth, atBeginYear ? mBeginTime.get(Calendar.MONTH) + 1 : 1,
                atEndYear ? mEndTime.get(Calendar.MONTH) + 1 : 12, month);
        // In a month that is not on a bound, the day range runs to that month's length.
        setRange(mDpvDay, atBeginMonth ? mBeginTime.get(Calendar.DAY_OF_MONTH) : 1,
                atEndMonth ? mEndTime.get(Calendar.DAY_OF_MONTH) : mSelectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), day);
        setRange(mDpvHour, atBeginDay ? mBeginTime.get(Calendar.HOUR_OF_DAY) : 0,
                atEndDay ? mEndTime.get(Calendar.HOUR_OF_DAY) : 23, hour);
        setRange(mDpvMinute, atBeginHour ? mBeginTime.get(Calendar.MINUTE) : 0,
                atEndHour ? mEndTime.get(Calendar.MINUTE) : 59, mSelectedTime.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // NumberPicker checks min against the current max, so widen first
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(max, 0));
        // Math.min keeps the minimum at or below the maximum.
        picker.setMinValue(Math.min(min, max));
        // The value is clamped into the new range.
        picker.setValue(Math.max(picker.getMinValue(), Math.min(max, value)));
        // Set on every call so wrapping always follows mScrollLoop.
        picker.setWrapSelectorWheel(mScrollLoop);
    }
}
