// Stand-in for UMeng U-Share's com.umeng.socialize.shareboard.SnsPlatform: one entry of the share
// board, a platform or a custom button (whose mPlatform is null).
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public String mShowWord;
    public String mKeyword;
    public SHARE_MEDIA mPlatform;
}
