// Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview.view.OptionsPickerView): a dialog
// with up to three linked lists (choosing a first-level entry refills the second level, and so
// on); confirming reports the chosen positions to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.bean.JsonBean;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.zentelix.qiaoleyizu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> {

    private static final int TEXT_COLOR_OUT = 0xFFA8A8A8;

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mTitleText;
    private final int mDividerColor;
    private final int mTextColorCenter;
    private final int mContentTextSize;
    private final boolean mIsDialog;
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;
    private final int[] mSelected = new int[3];
    private final List<Level> mLevels = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String titleText, int dividerColor,
                             int textColorCenter, int contentTextSize, boolean isDialog) {
        mContext = context;
        mListener = listener;
        mTitleText = titleText;
        mDividerColor = dividerColor;
        mTextColorCenter = textColorCenter;
        mContentTextSize = contentTextSize;
        mIsDialog = isDialog;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
    }

    /**
     * Always a Dialog here, at the bottom or centred by isDialog, while the library without
     * isDialog attaches the picker to the activity's decor view instead.
     */
    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(mContext).inflate(R.layout.pickerview_options, null);
        ((TextView) root.findViewById(R.id.pickerview_title)).setText(mTitleText);
        root.findViewById(R.id.pickerview_divider).setBackgroundColor(mDividerColor);
        root.findViewById(R.id.pickerview_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.findViewById(R.id.pickerview_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
            }
        });
        int[] ids = {R.id.pickerview_options1, R.id.pickerview_options2, R.id.pickerview_options3};
        mLevels.clear();
        for (int i = 0; i < 3; i++) {
            mLevels.add(new Level(i, (ListView) root.findViewById(ids[i])));
        }
        refill(0);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(mIsDialog ? Gravity.CENTER : Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Fills the given level and the ones below it, each starting at its first entry.
     */
    private void refill(int level) {
        for (int i = level; i < 3; i++) {
            mLevels.get(i).setItems(itemsOf(i));
        }
    }

    private List<?> itemsOf(int level) {
        List<?> items;
        if (level == 0) {
            items = mOptions1Items;
        } else if (level == 1) {
            items = mOptions2Items == null || mOptions2Items.size() <= mSelected[0] ? null : mOptions2Items.get(mSelected[0]);
        } else {
            List<List<T>> cities = mOptions3Items == null || mOptions3Items.size() <= mSelected[0] ? null : mOptions3Items.get(mSelected[0]);
            items = cities == null || cities.size() <= mSelected[1] ? null : cities.get(mSelected[1]);
        }
        return items == null ? Collections.emptyList() : items;
    }

    /**
     * A tappable ListView per level takes the place of the library's scrolling wheels, so a tap,
     * not a scroll, picks an entry and refills the levels below.
     */
    private class Level extends BaseAdapter implements AdapterView.OnItemClickListener {

        private final int mLevel;
        private final ListView mListView;
        private List<?> mItems = Collections.emptyList();

        Level(int level, ListView listView) {
            mLevel = level;
            mListView = listView;
            listView.setDivider(new ColorDrawable(mDividerColor));
            listView.setDividerHeight(1);
            listView.setAdapter(this);
            listView.setOnItemClickListener(this);
        }

        void setItems(List<?> items) {
            mItems = items;
            mSelected[mLevel] = 0;
            mListView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
            notifyDataSetChanged();
            mListView.setSelection(0);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelected[mLevel] = position;
            notifyDataSetChanged();
            if (mLevel < 2) {
                refill(mLevel + 1);
            }
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = (TextView) convertView;
            if (text == null) {
                text = new TextView(parent.getContext());
                text.setGravity(Gravity.CENTER);
                int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
                text.setPadding(padding, padding, padding, padding);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
            }
            Object item = mItems.get(position);
            text.setText(item instanceof JsonBean ? ((JsonBean) item).getPickerViewText() : String.valueOf(item));
            text.setTextColor(position == mSelected[mLevel] ? mTextColorCenter : TEXT_COLOR_OUT);
            return text;
        }
    }
}
