/*
 * Grid adapter whose cell taps open ImagePreviewActivity on the tapped picture. It passes the
 * whole picture list, so pages beyond the nine shown cells can also be viewed.
 */
package com.zentelix.ninegrid.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.NineGridView;
import com.zentelix.ninegrid.NineGridViewAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 点击九宫格中的图片，打开大图预览
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        // The list must itself be Serializable, such as an ArrayList, or this cast throws.
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        // Starting an activity from a context that is not an Activity requires the new-task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
