package com.zentelix.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lzy.ninegrid.R;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.NineGridView;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rules of the baselib helpers the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibTest {

    private NineGridView.ImageLoader mSavedLoader;

    @After
    public void restoreLoader() {
        if (mSavedLoader != null) {
            NineGridView.setImageLoader(mSavedLoader);
        }
    }

    @Test
    public void j27_previewShowsTheGivenPictureAtTheGivenPosition() {
        final Map<ImageView, String> shown = new HashMap<>();
        mSavedLoader = NineGridView.getImageLoader();
        NineGridView.setImageLoader(new NineGridView.ImageLoader() {
            @Override
            public void onDisplayImage(Context context, ImageView imageView, String url) {
                shown.put(imageView, url);
            }

            @Override
            public Bitmap getCacheImage(String url) {
                return null;
            }
        });
        ArrayList<ImageInfo> pictures = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl("http://img.example/thumb/" + name);
            info.setBigImageUrl("http://img.example/" + name);
            pictures.add(info);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class);
        intent.putExtra("IMAGE_INFO", pictures);
        intent.putExtra("CURRENT_ITEM", 1);

        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.ninegrid_preview_pager);
        TextView indicator = activity.findViewById(R.id.ninegrid_preview_indicator);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        View onScreen = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                onScreen = pager.getChildAt(i);
            }
        }
        assertEquals("http://img.example/b.jpg", shown.get(onScreen));
        assertSame(pager, onScreen.getParent());
    }

    @Test
    public void createdOnInEpochMillisIsShownAsMonthDayHourMinute() {
        long millis = 1605240000000L;
        String expected = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        assertEquals(expected, DateUtil.formatMDHM(String.valueOf(millis)));
        assertEquals("11-13 09:05", DateUtil.formatMDHM("2020-11-13 09:05:30"));
        assertEquals("刚刚", DateUtil.formatMDHM("刚刚"));
    }
}
