// Stand-in for PLDroidPlayer's com.pili.pldroid.player.widget.PLVideoView: a view that takes the
// player calls and keeps their state (path, playing); it decodes nothing, so it
// leaves the cover view showing and reports no frames. Opening a path reports "prepared" on the
// main thread, as the player does when it can start.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private String mVideoPath;
    private boolean mPlaying;
    private PLOnPreparedListener mOnPreparedListener;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decoding options (buffering, codec, start position): nothing here decodes. */
    public void setAVOptions(AVOptions options) {
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mPlaying = false;
        // Reports prepared with a preparedTime of 0 for any path, even a null or unreachable one,
        // and never reports an error; PLDroidPlayer first prepares the source and reports the time
        // that took, or calls onError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(0);
                }
            }
        });
    }

    public void setMediaController(IMediaController controller) {
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
        }
    }

    public void setCoverView(View view) {
        // Always leaves the cover visible; the PLDroidPlayer view hides it once the first video
        // frame is rendered.
        view.setVisibility(VISIBLE);
    }

    public void setBufferingIndicator(View view) {
        view.setVisibility(GONE);
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setLooping(boolean looping) {
    }

    public void setPlaySpeed(int speed) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    /** Nothing is decoded, so there is no info, size, buffering, completion, error or frame to report. */
    public void setOnInfoListener(PLOnInfoListener listener) {
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
    }

    public String getResponseInfo() {
        return null;
    }

    public HashMap<String, String> getMetadata() {
        return new HashMap<>();
    }

    public long getVideoBitrate() {
        return 0;
    }

    public int getVideoFps() {
        return 0;
    }

    @Override
    public void start() {
        if (mVideoPath != null) {
            mPlaying = true;
        }
    }

    @Override
    public void pause() {
        mPlaying = false;
    }

    /** Stops and lets go of the source (the player's decoder and connection). */
    public void stopPlayback() {
        mVideoPath = null;
        mPlaying = false;
    }

    @Override
    public long getDuration() {
        // Always 0, where the PLDroidPlayer view gives the length of the source in milliseconds.
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(long pos) {
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }
}
