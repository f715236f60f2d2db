/*
 * Wraps a PLVideoTextureView in a layout with a cover image, a play icon and a progress bar. The
 * view serves as that player's media controller and as every listener registered on it. A caller
 * sets the cover with setCover and calls startVideo with a path relative to a fixed media host.
 * The player then prepares, onPrepared starts playback, and onInfo refreshes the progress bar and
 * hides the cover once rendering begins. A short tap toggles pause and play, stopVideo pauses, and
 * detaching the view stops playback.
 */
package com.zentelix.baselib.utils;

import android.content.Context;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnImageCapturedListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.zentelix.baselib.R;

/**
 * 七牛播放器
 */
public class QiNiuPlayVideo extends RelativeLayout implements PLOnPreparedListener, PLOnInfoListener, PLOnVideoSizeChangedListener,
        PLOnBufferingUpdateListener, PLOnCompletionListener, PLOnErrorListener, PLOnVideoFrameListener, PLOnAudioFrameListener, IMediaController {
    /**
     * Inflated from the layout in init; every play, pause and progress call goes through it.
     */
    private PLVideoTextureView mPlVideoView;
    private ImageView mIvPlay;
    /**
     * mDownTime and mEndTime hold the wall-clock millis of the last press and release, compared in
     * onTouchEvent to tell a tap from a long press.
     */
    private long mEndTime;
    private long mDownTime;
    private PLOnImageCapturedListener mPlOnImageCapturedListener;
    private ImageView mIvVideoCover;
    private ProgressBar mProgress;
    private Context mContext;
    private String mPath;

    public QiNiuPlayVideo(@NonNull Context context) {
        super(context);
        this.mContext = context;
        init(context);
    }

    /**
     * Used when the view is inflated from XML; both constructors run the same init.
     */
    public QiNiuPlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context);
    }

    private void init(Context context) {
       // Passing this as root attaches the layout to this view and returns this, so the lookups
       // below search its children.
       View view = View.inflate(context, R.layout.item_qi_niu_play_video_item, this);
        mPlVideoView = view.findViewById(R.id.plVideoView);
        mIvPlay = view.findViewById(R.id.iv_play);
        mIvVideoCover = view.findViewById(R.id.iv_video_cover);
        mProgress = view.findViewById(R.id.progress);
        mPlVideoView.setDisplayAspectRatio(1);
        // 以自身作为 MediaController
        mPlVideoView.setMediaController(this);
        // With looping off, playback stops at the end instead of starting over.
        mPlVideoView.setLooping(false);
        /**
         * 注册回调接口
         */
        mPlVideoView.setOnPreparedListener(this);
        mPlVideoView.setOnInfoListener(this);
        mPlVideoView.setOnVideoSizeChangedListener(this);
        mPlVideoView.setOnBufferingUpdateListener(this);
        mPlVideoView.setOnCompletionListener(this);
        mPlVideoView.setOnErrorListener(this);
        mPlVideoView.setOnVideoFrameListener(this);
        mPlVideoView.setOnAudioFrameListener(this);
    }

    public void startVideo(final String url) {
        if (mPlVideoView != null) {
            mIvPlay.setVisibility(GONE);
            Log.d("TAOTAO", "startVideo:http://img.media-host.example/" + url);
            mPlVideoView.setVideoPath("http://img.media-host.example/" + url);
        }
    }

    public void stopVideo() {
        if (mPlVideoView != null) {
            mIvPlay.setVisibility(VISIBLE);
            // Pauses without releasing the player, so a later tap resumes from the same position.
            mPlVideoView.pause();
        }
    }

    /**
     * The player is stopped and released with the view; a later startVideo opens its path again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPlVideoView.stopPlayback();
    }

    public void setCover(String address) {
        if (mIvVideoCover != null) {
           Glide.with(mContext).load("http://img.media-host.example/" + address + "?vframe/jpg/offset/1").into(mIvVideoCover);
        }
    }

    /**
     * PLOnPreplaredListener
     * 在 SDK 准备好播放器后，会回调此方法，通知用户可以对其进行控制
     * @param preparedTime
     */
    @Override
    public void onPrepared(int preparedTime) {
        YLog.d("TAOTAO", "onPrepared:" + preparedTime);
        //准备好后需要开启PlayerView视频
        mPlVideoView.start();
    }

    /**
     * The media-controller methods are empty and isShowing always reports false; on-screen control
     * comes from the play icon and onTouchEvent instead.
     */
    @Override
    public void hide() {

    }

    @Override
    public boolean isShowing() {
        return false;
    }

    @Override
    public void setAnchorView(View view) {

    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {

    }

    @Override
    public void show() {

    }

    @Override
    public void show(int timeout) {

    }

    /**
     * 播放器状态信息回调，同时刷新进度条
     * @param state
     */
    @Override
    public void onInfo(int state, int extra) {
        // The bar is refreshed only when an info event arrives, from the player's duration and
        // position cast to int, e.g. duration 90000 and position 30000 put it at one third.
        if (mProgress != null) {
            mProgress.setMax((int) mPlVideoView.getDuration());
            mProgress.setProgress((int) mPlVideoView.getCurrentPosition());
        }
        // Every case except 10002 only logs; 20001 and 20002 share one branch, and unknown states
        // are ignored.
        switch (state) {
            case 3:
                Log.i("TAOTAO", "Response: ");
                break;
            case 200:
                Log.i("TAOTAO", "Connected !");
                break;
            case 340:
                Log.i("TAOTAO", "MEDIA_INFO_METADATA");
                break;
            case 802:
                Log.i("TAOTAO", "Hardware decoding failure, switching software decoding!");
                break;
            case 901:
                Log.i("TAOTAO", "Cache done");
                break;
            case 8088:
                Log.i("TAOTAO", "Loop done");
                break;
            case 701:
                Log.i("TAOTAO", "MEDIA_INFO_BUFFERING_START: ");
                break;
            case 702:
                Log.i("TAOTAO", "MEDIA_INFO_BUFFERING_END: ");
                break;
            case 20001:
            case 20002:
                Log.i("TAOTAO", "updateStatInfo");
                break;
            //播放器暂停播放
            case 30008:
                Log.i("TAOTAO", "State paused");
                break;
            //播放器已经释放（此时将不能进行任何操作）
            case 30009:
                Log.i("TAOTAO", "State released");
                break;
            case 10001:
                Log.i("TAOTAO", "Rotation changed: " + extra);
                break;
            // 开始渲染后隐藏封面
            case 10002:
                mIvVideoCover.setVisibility(GONE);
                break;
            case 10003:
                Log.i("TAOTAO", "Gop Time: " + extra);
                break;
            case 10004:
                Log.i("TAOTAO", "video frame rendering, ts = " + extra);
                break;
            case 10005:
                Log.i("TAOTAO", "audio frame rendering, ts = " + extra);
                break;
            default:
                break;
        }
    }

    /**
     *  Buffer 更新状态
     * @param percent
     */
    @Override
    public void onBufferingUpdate(int percent) {
        // The buffering, size-change, completion and error callbacks only log, and onError returns
        // false.
        YLog.d("TAOTAO", "onBufferingUpdate:");
    }

    /**
     * 视频尺寸变化回调
     * @param width
     * @param height
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        YLog.d("TAOTAO", "onVideoSizeChanged:");
    }

    /**
     * PLOnCompletionListener
     * 播放完成的回调
     */
    @Override
    public void onCompletion() {
        YLog.d("TAOTAO", "onCompletion:");
    }

    /**
     *PLOnErrorListener
     * 播放器遇到错误时回调此方法，返回错误码
     * @param error
     * @return
     */
    @Override
    public boolean onError(int error) {
        YLog.d("TAOTAO", "onError:" + error);
        return false;
    }

    /**
     * 监听点击播放，短按切换播放/暂停
     * @param ev
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true for every event, including ACTION_DOWN, is what keeps the following
        // ACTION_UP coming to this view.
        YLog.d("TAOTAO", "plVideoView:");
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                mDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                mEndTime = System.currentTimeMillis();
                // Only a release under 1000 ms after the press toggles, e.g. down at 5000 and up
                // at 5600 gives 600 and toggles, while a 1500 ms hold does nothing.
                if (mEndTime - mDownTime < 1000){
                    // The play icon follows the new state: shown when pausing, hidden when
                    // starting.
                    if (mPlVideoView.isPlaying()){
                        mIvPlay.setVisibility(VISIBLE);
                        mPlVideoView.pause();
                    }else {
                        mIvPlay.setVisibility(GONE);
                        mPlVideoView.start();
                    }
                }
                break;
        }
        return true;
    }
    /**
     * The frame callbacks are registered in init but discard the data they receive.
     */
    @Override
    public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
    }

    @Override
    public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int datawidth, long pts) {

    }
}
