// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoADManager, the manager of advert
// players: the app plays no adverts, so there is never one to pause.
package com.shuyu.gsyvideoplayer;

public class GSYVideoADManager {

    public static void onPause() {
    }
}
