// Stand-in for YImagePicker 3.1.x (com.ypx.imagepicker.views.base.PreviewControllerView): the bar
// over the preview pager: back, and "n/total".
package com.ypx.imagepicker.views.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ypx.imagepicker.R;

public class PreviewControllerView extends FrameLayout {

    private final TextView mTvTitle;

    public PreviewControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.ypx_preview_bar, this, true);
        mTvTitle = findViewById(R.id.ypx_preview_title);
        findViewById(R.id.ypx_preview_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void onPageSelected(int position, int total) {
        mTvTitle.setText((position + 1) + "/" + total);
    }
}
