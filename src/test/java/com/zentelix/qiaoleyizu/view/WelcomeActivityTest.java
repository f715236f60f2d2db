/*
 * Follows WelcomeActivity's routing from launch. On the first start it opens the guide and, once
 * the guide is passed, login. Later starts go straight to login, and a signed-in member goes to
 * the main screen. The advert image is shown first only when its file is already on disk. next
 * pops started intents in order, so each call sees the following launch.
 */
package com.zentelix.qiaoleyizu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/** The launcher's routing: guide once, then login, then (signed in) the advert and the main screen. */
public class WelcomeActivityTest extends AppTestCase {

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void j01_guideShownOnce() {
        // With fresh preferences the guide comes first.
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guide = next(first);
        assertEquals(GuildActivity.class.getName(), guide.getComponent().getClassName());

        GuildActivity guild = Robolectric.buildActivity(GuildActivity.class, guide).setup().get();
        // Leaving the guide opens login, finishes the guide and marks it seen, since the second
        // launch skips it.
        click(guild.findViewById(R.id.tv_test));
        assertEquals(LoginActivity.class.getName(), next(guild).getComponent().getClassName());
        assertTrue(guild.isFinishing());

        WelcomeActivity second = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(second).getComponent().getClassName());
    }

    @Test
    public void signedInMemberSeesCachedAdvertThenMainScreen() throws Exception {
        login("13900000001");
        // SHOW_GUIDE_PAGE false takes the guide out of the route.
        SPUtils.put("SHOW_GUIDE_PAGE", false);
        // the home page caches the advert file on Wi-Fi at an earlier start
        File advert = new File(YFileHelper.getPathBydownLoadAdvert("s-img-advert"));
        advert.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(advert)) {
            out.write(new byte[]{1, 2, 3});
        }

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View image = welcome.findViewById(R.id.iv_adImg);
        // The advert image appears asynchronously, together with its skip button.
        idleUntil(() -> image.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.jump_ad).getVisibility());

        // The skip button goes straight to the main screen and closes the welcome screen.
        click(welcome.findViewById(R.id.jump_ad));
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void signedInMemberWithoutAdvertGoesToMainScreen() {
        login("13900000002");
        SPUtils.put("SHOW_GUIDE_PAGE", false);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With no advert file, the welcome screen finishes by itself and opens the main screen.
        idleUntil(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
    }
}
