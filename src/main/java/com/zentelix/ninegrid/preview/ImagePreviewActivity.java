/*
 * Shows a list of pictures full screen in a ViewPager, starting at a requested index, with a
 * "current of total" indicator; a tap on a picture closes the screen. The list and index arrive as
 * intent extras under IMAGE_INFO and CURRENT_ITEM, as NineGridViewClickAdapter sends them. Each
 * page loads its picture through NineGridView's shared ImageLoader.
 */
package com.zentelix.ninegrid.preview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lzy.ninegrid.R;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.NineGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览：左右滑动查看，顶部显示 "当前/总数"，点击图片关闭
 */
public class ImagePreviewActivity extends Activity implements View.OnClickListener {

    public static final String IMAGE_INFO = "IMAGE_INFO";
    public static final String CURRENT_ITEM = "CURRENT_ITEM";

    private List<ImageInfo> imageInfo;
    private TextView tvPager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ninegrid_image_preview);

        ViewPager viewPager = findViewById(R.id.ninegrid_preview_pager);
        tvPager = findViewById(R.id.ninegrid_preview_indicator);

        Object extra = getIntent().getSerializableExtra(IMAGE_INFO);
        // Anything other than a List under IMAGE_INFO becomes an empty list, so the pager has no
        // pages.
        imageInfo = extra instanceof List ? (List<ImageInfo>) extra : new ArrayList<ImageInfo>();
        int currentItem = getIntent().getIntExtra(CURRENT_ITEM, 0);
        // Clamps the index into the list. With 5 pictures, an index of 7 becomes 4. With no
        // pictures, min gives -1 and max lifts it to 0.
        currentItem = Math.max(0, Math.min(currentItem, imageInfo.size() - 1));

        viewPager.setAdapter(new ImagePreviewAdapter());
        // false opens the chosen page without a scroll animation.
        viewPager.setCurrentItem(currentItem, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Called directly because the listener is added after setCurrentItem and does not report
        // the starting page.
        showIndicator(currentItem);
    }

    private void showIndicator(int position) {
        tvPager.setText(String.format(getString(R.string.ninegrid_select), position + 1, imageInfo.size()));
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class ImagePreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageInfo.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(ImagePreviewActivity.this);
            ImageInfo info = imageInfo.get(position);
            // Falls back to the thumbnail when no large picture address is set.
            String url = info.getBigImageUrl() != null ? info.getBigImageUrl() : info.getThumbnailUrl();
            if (NineGridView.getImageLoader() != null) {
                NineGridView.getImageLoader().onDisplayImage(ImagePreviewActivity.this, imageView, url);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
