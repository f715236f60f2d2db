/*
 * Launches the app the way the launcher would, follows each screen it starts until one stays,
 * prints the visible texts of that screen and writes a PNG of it. When the start.mobile system
 * property is set, the test first signs in as that number and turns the guide flag off. The fixed
 * qualifiers give the window a known size: w360dp-h640dp at xhdpi (2x) is about 720 by 1280
 * pixels, so the bitmap has nonzero dimensions. Each step builds the next activity from the intent
 * the previous one started, so extras carry over.
 */
package com.zentelix.qiaoleyizu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): with the backend stand-in running, launches the app from the
 * manifest's launcher intent, follows the screens it opens to the first one that stays, prints
 * that screen's texts and saves it as target/start.png. -Dstart.mobile=139... starts as that
 * member, signed in and past the guide.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestCase {

    @Test
    public void startFromLauncher() throws Exception {
        String mobile = System.getProperty("start.mobile");
        if (!TextUtils.isEmpty(mobile)) {
            login(mobile);
            // With SHOW_GUIDE_PAGE set to false, the launch does not stop at the guide screens.
            SPUtils.put("SHOW_GUIDE_PAGE", false);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so the first activity is whichever one the manifest
        // declares.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = launch(intent);
        // The loop ends when nextScreen returns null; screen then holds the last activity
        // launched.
        for (Intent next = nextScreen(screen); next != null; next = nextScreen(screen)) {
            screen = launch(next);
        }

        List<String> texts = new ArrayList<>();
        collectTexts(screen.getWindow().getDecorView(), texts);
        System.out.println("First screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // ARGB_8888 at the decor view's laid-out size; createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run; the target
        // folder must exist, or FileOutputStream throws.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        // A screen that shows no visible text counts as a failed start.
        assertFalse(texts.isEmpty());
    }

    /** The app's next screen that this one opens within 3 s (or before it finishes), else null. */
    private static Intent nextScreen(Activity screen) {
        Application app = RuntimeEnvironment.getApplication();
        // A wall-clock deadline of 3000 ms. idleUntil with a condition that is already true lets
        // queued main-looper work run, and the 20 ms sleep gives delayed posts time to come due.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            idleUntil(() -> true);
            Intent next = shadowOf(app).getNextStartedActivity();
            // Intents without a component, such as implicit ones, are taken off the queue and
            // skipped, and polling goes on.
            if (next != null && next.getComponent() != null) return next;
            // A finishing screen that started nothing ends the chain at once instead of waiting
            // out the 3 s.
            if (next == null && screen.isFinishing()) return null;
            SystemClock.sleep(20);
        }
        return null;
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Resolves the component class by name; ClassNotFoundException propagates for an absent
        // class, and asSubclass throws ClassCastException for a class that is not an activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && !TextUtils.isEmpty(((TextView) view).getText())
                && view.getGlobalVisibleRect(new Rect())) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
