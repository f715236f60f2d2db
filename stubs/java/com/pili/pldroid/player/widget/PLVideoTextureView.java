// Stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.PLVideoTextureView, the TextureView
// flavour of the player view: the same stand-in as PLVideoView (state only, no decoding).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoTextureView extends PLVideoView {

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
