// Stand-in for YImagePicker 3.1.x's preview screen: the given items full size in a pager (drawn by
// the presenter), under the presenter's PreviewControllerView ("n/total", back).
package com.ypx.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.base.PreviewControllerView;

import java.util.ArrayList;

public class PreviewActivity extends Activity {

    private static final String EXTRA_PRESENTER = "ypx_presenter";
    private static final String EXTRA_ITEMS = "ypx_items";
    private static final String EXTRA_POSITION = "ypx_position";

    public static void start(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> items, int position) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra(EXTRA_PRESENTER, presenter);
        intent.putParcelableArrayListExtra(EXTRA_ITEMS, items);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IPickerPresenter presenter = (IPickerPresenter) getIntent().getSerializableExtra(EXTRA_PRESENTER);
        final ArrayList<ImageItem> items = getIntent().getParcelableArrayListExtra(EXTRA_ITEMS);
        final PreviewControllerView bar = presenter.getUiConfig(this).getPickerUiProvider().getPreviewControllerView(this);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(page);
                presenter.displayImage(page, items.get(position), 0, false);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                bar.onPageSelected(position, items.size());
            }
        });
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager.setCurrentItem(position);
        bar.onPageSelected(position, items.size());

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(pager);
        root.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
    }
}
