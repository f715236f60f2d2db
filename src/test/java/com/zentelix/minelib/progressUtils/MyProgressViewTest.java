/*
 * Checks that MyProgressView draws the later of two progress values, by letting its animation run
 * out and sampling one pixel of its drawing.
 */
package com.zentelix.minelib.progressUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The check-in track of the points shop.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProgressViewTest {

    @Test
    public void aLaterProgressIsTheOneShown() {
        MyProgressView track = new MyProgressView(RuntimeEnvironment.getApplication());
        track.layout(0, 0, 1080, 200);
        // The second call, 100, must win over the first, 600.
        track.setProgress(600);
        track.setProgress(100);
        // Four seconds on the main looper lets the animation run to its end before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Bitmap shown = Bitmap.createBitmap(1080, 200, Bitmap.Config.ARGB_8888);
        track.draw(new Canvas(shown));
        // day 3's circle (centre 68 + 2 * (16 + 141), 100) is still the empty colour
        assertEquals(Color.parseColor("#FEE5D5"), shown.getPixel(382, 100));
    }
}
