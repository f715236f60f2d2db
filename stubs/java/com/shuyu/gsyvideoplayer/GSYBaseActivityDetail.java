// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.GSYBaseActivityDetail: an AppCompatActivity
// with a detail player; initVideo wires the full-screen button, initVideoBuilderMode sets up the
// player from the subclass's option builder.
package com.shuyu.gsyvideoplayer;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity {

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideo() {
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This goes full screen without turning the screen, where the library first
                    // turns it to landscape through its OrientationUtils.
                    getGSYVideoPlayer().startWindowFullscreen(GSYBaseActivityDetail.this, true, true);
                    clickForFullScreen();
                }
            });
        }
    }

    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
    }
}
