// Stand-in for UMeng U-Share's com.umeng.socialize.media.UMWeb: a web page to share (no one here
// shows or sends it).
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }
}
