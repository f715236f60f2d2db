/*
 * Shows a splash advert that is either an image or a looping video, with a skip label that counts
 * down. Construction inflates the layout and creates one MediaPlayer. The SurfaceHolder callback
 * hands that player the surface once the surface exists, so playback started earlier still gets a
 * display. setDate starts the countdown, copies the downloaded file to a path with an image or
 * video extension and shows it. Taps on the skip label go to the registered OnJunmClickListener,
 * and release stops and frees the shared player and sets it to null.
 */
package com.zentelix.baselib.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.zentelix.baselib.R;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.utils.YLog;

import java.io.File;
import java.io.IOException;

public class AdvertView extends ConstraintLayout implements View.OnClickListener {
    private ImageView mIvAdver;
    private SurfaceView mVideoAdver;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Created once in initView and set to null by release; setPlayVideo and the surface callback
     * both use this same instance.
     */
    private MediaPlayer mMediaPlayer; // 播放
    private Context mContext;
    private CountDownTimer countDownTimer;
    private TextView mTvJumpAd;

    public AdvertView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public AdvertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public AdvertView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        YLog.d("TAOTAO", "initView");
        LayoutInflater.from(mContext).inflate(R.layout.layout_advert, this);
        mIvAdver = findViewById(R.id.iv_adImg);
        mVideoAdver = findViewById(R.id.vo_adVideo);
        mTvJumpAd = findViewById(R.id.jump_ad);
        mMediaPlayer = new MediaPlayer();
        mSurfaceHolder = mVideoAdver.getHolder();
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The player may be created and even started before the surface exists; attaching
                // the display here is what makes the video visible.
                mMediaPlayer.setDisplay(surfaceHolder);

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.e("TAG", "surfaceChanged触发: width=" + width + "height" + height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });

        mTvJumpAd.setOnClickListener(this);

    }


    /**
     * Public and may be null; with no listener set, tapping the skip label does nothing.
     */
    public OnJunmClickListener onJunmClickListener;

    public interface OnJunmClickListener {
        void jumpAdvert();
    }

    public void setOnJunmClickListener(OnJunmClickListener onJunmClickListener) {
        this.onJunmClickListener = onJunmClickListener;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jump_ad) { //跳转
            if (onJunmClickListener != null) {
                onJunmClickListener.jumpAdvert();
            }
        }
    }

    /**
     * type "1" shows an image and "2" a video; any other value only shows the skip label and
     * starts the countdown. duration is in milliseconds, and fileName is turned into the
     * downloaded file's path by YFileHelper.
     */
    public void setDate(String type, String fileName, Long duration) {
        mTvJumpAd.setVisibility(VISIBLE);
        String filePath = YFileHelper.getPathBydownLoadAdvert(fileName);
        YLog.d("TAOTAO", "filePath" + filePath);
        File oldfile = new File(filePath);
        // Ticks once a second. The label shows whole seconds left by integer division, so 3500 ms
        // remaining reads as 3s. On finish, the number is dropped and only the text remains.
        countDownTimer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvJumpAd.setText(mContext.getResources().getString(R.string.jump_ad) + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mTvJumpAd.setText(mContext.getResources().getString(R.string.jump_ad));
            }
        };
        countDownTimer.start();
        //显示图片
        if (type.equals("1")) {
            // The copy gives the file a .png extension; it is made only when absent, so later
            // calls with the same fileName reuse it.
            File newFile = new File(filePath + ".png");
            if (!newFile.exists()) {
                YFileHelper.copyfile(oldfile, newFile, true);
            }
            mIvAdver.setVisibility(VISIBLE);
            mIvAdver.setScaleType(ImageView.ScaleType.CENTER_CROP);//居中裁剪
            // The context is cast to Activity, so this view expects an Activity context; the load
            // is skipped when UIUtils reports that Activity destroyed.
            if (!UIUtils.isDestroy((Activity) mContext))
                Glide.with(mContext).load(newFile).into(mIvAdver);

        } else if (type.equals("2")) {
            //显示视频
            String newPath = filePath + ".mp4";

            File newFile = new File(newPath);
            if (!newFile.exists()) {
                YFileHelper.copyfile(oldfile, newFile, true);
            }
            mVideoAdver.setVisibility(VISIBLE);
            setPlayVideo(newPath);

        }


    }

    /**
     * url is a local file path here. The player loops and scales the video to fit the surface.
     * Playback begins only in the prepared callback, because prepareAsync returns before
     * preparation finishes. An IOException from setDataSource is printed, and the video then never
     * starts.
     */
    private void setPlayVideo(String url) {
        try {
            mMediaPlayer.setDataSource(url);
            // 缩放模式为 ScaleToFit
            mMediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            // 设置循环播放
            mMediaPlayer.setLooping(true);
            // 异步准备
            mMediaPlayer.prepareAsync();
            // 设置监听
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 准备好后才会开始播放
                    mp.start();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁
     */
    public void release() {
        // The null check makes a second call to release do nothing.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {//如果正在播放就停止播放
                mMediaPlayer.stop();
            }
            mMediaPlayer.release(); // 最后释放
            mMediaPlayer = null;
        }
    }
}
