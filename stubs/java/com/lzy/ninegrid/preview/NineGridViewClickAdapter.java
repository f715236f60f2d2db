// Stand-in for lzy NineGridView 0.2.x (com.lzy.ninegrid.preview.NineGridViewClickAdapter): the
// adapter the feed hands its pictures to. The library's full-screen preview is not part of it:
// the app's own com.zentelix.ninegrid copy has the preview the live screens use.
package com.lzy.ninegrid.preview;

import android.content.Context;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridViewAdapter;

import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }
}
