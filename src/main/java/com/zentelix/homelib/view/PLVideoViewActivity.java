/*
 * Full-screen player for one video. The path from the launching intent goes through
 * Urls.getQiNiuVideo and is played by a PLVideoView set up with AVOptions. onCreate builds the
 * views and listeners first, then sets the options and the path. Playback starts in onResume,
 * pauses in onPause and stops in onDestroy. Most player callbacks only log, but the info listener
 * refreshes a bitrate and fps label, the error listener shows a toast and usually closes the
 * screen, and the controller's speed buttons change the play speed.
 */
package com.zentelix.homelib.view;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.utils.ToastUtil;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YLog;
import com.zentelix.baselib.widget.MediaController;
import com.zentelix.homelib.R;

import java.util.Arrays;

public class PLVideoViewActivity extends BaseActivity {
    private static final String TAG = "PLVideoViewActivity";
    private static final String LOG_TAG = "PLAYER_LOG";
    private MediaController mMediaController;
    private PLVideoView mVideoView;
    /**
     * Applied through setDisplayAspectRatio in initView.
     */
    private int mDisplayAspectRatio = 1;
    private TextView mStatInfoTextView;
    private String videoPath;
    private String videoName;
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            // Each listed code is only logged, except 20001 and 20002, which refresh the stat
            // label. Any code not listed is ignored.
            switch (what) {
                case 701:
                    YLog.d(LOG_TAG, "MEDIA_INFO_BUFFERING_START ");
                    break;
                case 702:
                    YLog.d(LOG_TAG, "MEDIA_INFO_BUFFERING_END ");
                    break;
                case 802:
                    YLog.d(LOG_TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 10004:
                    YLog.d(LOG_TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    YLog.d(LOG_TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 10003:
                    YLog.d(LOG_TAG, "Gop Time: " + extra);
                    break;
                case 20001:
                case 20002:
                    updateStatInfo();
                    break;
                case 3:
                    YLog.d(LOG_TAG, "Response: " + mVideoView.getResponseInfo());
                    break;
                case 340:
                    YLog.d(LOG_TAG, mVideoView.getMetadata().toString());
                    break;
                case 200:
                    YLog.d(LOG_TAG, "Connected !");
                    break;
                case 10001:
                    YLog.d(LOG_TAG, "Rotation changed: " + extra);
                    break;
                case 8088:
                    YLog.d(LOG_TAG, "Loop done");
                    break;
                case 901:
                    YLog.d(LOG_TAG, "Cache done");
                    break;
                case 30008:
                    YLog.d(LOG_TAG, "State paused");
                    break;
                case 30009:
                    YLog.d(LOG_TAG, "State released");
                    break;
                default:
                    break;
            }
        }
    };
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            YLog.d(LOG_TAG, "Error happened, errorCode = " + errorCode);
            // -3 only logs and returns false without closing, and -4 shows a toast and returns
            // true without closing. -2, -5 and any other code show a toast, then fall through to
            // finish the activity and return true.
            switch (errorCode) {
                case -3:
                    YLog.d(LOG_TAG, "IO Error!");
                    return false;
                case -2:
                    ToastUtil.showMessage("播放失败");
                    break;
                case -4:
                    ToastUtil.showMessage("播放失败");
                    return true;
                case -5:
                    ToastUtil.showMessage("播放失败");
                    break;
                default:
                    ToastUtil.showMessage("unknown error !");
                    break;
            }
            PLVideoViewActivity.this.finish();
            return true;
        }
    };
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            YLog.d(LOG_TAG, "Play Completed !");
            // Refreshes the controller's progress once playback ends, so it shows the final
            // position.
            mMediaController.refreshProgress();
        }
    };
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            YLog.d(LOG_TAG, "onBufferingUpdate: " + percent);
        }
    };
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            YLog.d(LOG_TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLOnVideoFrameListener mOnVideoFrameListener = new PLOnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            YLog.d(LOG_TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
            // For format 2 frames, the 4 bytes at offsets 19 to 22 are turned into a hex marker.
            // When it matches, the next 8 bytes (offsets 23 to 30) become 16 hex digits, which are
            // parsed base 16 into the logged timestamp.
            if (format == 2) {
                String marker = bytesToHex(Arrays.copyOfRange(data, 19, 23));
                if (marker.equals("74733634")) {
                    String pts = bytesToHex(Arrays.copyOfRange(data, 23, 31));
                    YLog.d(LOG_TAG, " timestamp: " + Long.valueOf(pts, 16));
                }
            }
        }
    };

    private PLOnAudioFrameListener mOnAudioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts) {
            YLog.d(LOG_TAG, "onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channels + ", " + datawidth + ", " + ts);
        }

    };
    // Play speed values: numerator in the high 16 bits, denominator in the low 16 bits
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            mVideoView.setPlaySpeed(0x00010001);
        }

        @Override
        public void onClickFaster() {
            mVideoView.setPlaySpeed(0x00020001);
        }

        @Override
        public void onClickSlower() {
            mVideoView.setPlaySpeed(0x00010002);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pl_video_view);
        /**
         * 隐藏状态栏
         */
        hideStatusBar();
        /**
         * 接收传值
         */
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        // Both extras are read before initView and initDate run, because initDate needs videoPath.
        videoName = getIntent().getStringExtra("FILE_NAME");
        YLog.d(LOG_TAG, "videoPath:" + videoPath);
        // initView must run first, since initDate calls setAVOptions and setVideoPath on the
        // mVideoView that initView looks up.
        initView();
        initDate();

    }

    private void initDate() {
        AVOptions options = new AVOptions();
        // Durations are written as products, for example a timeout of 10 * 1000 = 10000 and a
        // maximum cache buffer duration of 4 * 1000 = 4000.
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 0);
        options.setInteger("cache-buffer-duration", 500);
        options.setInteger("max-cache-buffer-duration", 4 * 1000);
        options.setInteger("mediacodec", 0);

        options.setInteger("accurate-seek", 0);
        options.setInteger("log-level", 0);
        // The "start-pos" extra, which defaults to 0, is multiplied by 1000, so an extra of 90
        // becomes a start position of 90000.
        options.setInteger("start-position", getIntent().getIntExtra("start-pos", 0) * 1000);
        mVideoView.setAVOptions(options);

        // The options are given to the view before the path, so they are already in place when the
        // source is set.
        mVideoView.setVideoPath(Urls.getQiNiuVideo(videoPath));
    }

    private void initView() {
        mVideoView = findViewById(R.id.VideoView);

        View loadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(loadingView);

        View coverView = findViewById(R.id.CoverView);
        mVideoView.setCoverView(coverView);

        mStatInfoTextView = findViewById(R.id.StatInfoTextView);

        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);

        // Looping comes from the "loop" extra and is off when the extra is absent.
        mVideoView.setLooping(getIntent().getBooleanExtra("loop", false));

        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);

        mMediaController = new MediaController(this, false, false);
        // The speed listener is attached before the controller is handed to the video view.
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller's popup window is dismissed before playback pauses, so it is not left
        // showing when the activity leaves the front.
        mMediaController.getWindow().dismiss();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping playback here pairs with the start in onResume and the pause in onPause.
        mVideoView.stopPlayback();
    }

    /**
     * Lookup table where index 0 to 15 gives the matching uppercase hex digit.
     */
    final String HEX = "0123456789ABCDEF";

    /**
     * Each byte becomes two digits, high nibble first. Masking with 0xF0 before shifting drops the
     * sign-extended bits of negative bytes, so -1 (0xFF) gives index 15 twice and yields "FF".
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            hex.append(HEX.charAt((bytes[i] & 0xF0) >> 4)).append(HEX.charAt((bytes[i] & 0x0F)));
        }
        return hex.toString();
    }

    private void updateStatInfo() {
        // Integer division by 1024, so a bitrate of 2048000 shows as "2000kbps".
        long bitrate = mVideoView.getVideoBitrate() / 1024;
        final String stat = bitrate + "kbps, " + mVideoView.getVideoFps() + "fps";
        // The text is set inside runOnUiThread, so the TextView is updated on the UI thread
        // whichever thread delivered the info callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatInfoTextView.setText(stat);
            }
        });
    }

    /**
     * Closes the player screen; playback is then stopped in onDestroy.
     */
    public void onBackClick(View view) {
        finish();
    }
}
