// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYVideoManager: remembers the player that
// started last (until its activity is gone), so its play tag and list position can be read, and it
// can be paused and released.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private GSYBaseVideoPlayer mCurrentPlayer;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setCurrentPlayer(GSYBaseVideoPlayer player) {
        mCurrentPlayer = player;
    }

    private GSYBaseVideoPlayer currentPlayer() {
        if (mCurrentPlayer != null && mCurrentPlayer.getContext() instanceof Activity
                && ((Activity) mCurrentPlayer.getContext()).isDestroyed()) {
            mCurrentPlayer = null;
        }
        return mCurrentPlayer;
    }

    /** -1 when no player is playing. */
    public int getPlayPosition() {
        return currentPlayer() == null ? -1 : mCurrentPlayer.getPlayPosition();
    }

    public String getPlayTag() {
        return currentPlayer() == null ? "" : mCurrentPlayer.getPlayTag();
    }

    public static void onPause() {
        if (INSTANCE.currentPlayer() != null) {
            INSTANCE.mCurrentPlayer.onVideoPause();
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.currentPlayer() != null) {
            INSTANCE.mCurrentPlayer.release();
            INSTANCE.mCurrentPlayer = null;
        }
    }
}
