/*
 * Smoke-tests screens and fragments that are reached only by building them directly. Each fragment
 * is attached to a plain AppCompatActivity, and the test waits until its list or label shows what
 * the BackendServer data gives. rows polls through idleUntil because lists and adapters appear
 * only after the asynchronous load, and text reads a label as a string. All checks run after one
 * login in a single test, so the first failure stops the rest.
 */
package com.zentelix.qiaoleyizu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.activitylib.view.ActivityFragment;
import com.zentelix.activitylib.view.ActivityFragmentNew;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.criclelib.view.CricleFragmentNew;
import com.zentelix.homelib.headHold.TbsWebViewHead;
import com.zentelix.homelib.view.AttentionFragment;
import com.zentelix.homelib.view.LiveBroadcastFragment;
import com.zentelix.homelib.view.TravelFragment;
import com.zentelix.minelib.headHold.PointTaskHead;
import com.zentelix.minelib.view.ConvertActivity;
import com.zentelix.minelib.view.InviteCodeActivity;
import com.zentelix.minelib.view.MineFragment;
import com.zentelix.minelib.view.PointShopActivity;
import com.zentelix.minelib.view.SystemMessageActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The screens of the other version, which nothing in the program opens (homelib, criclelib,
 * activitylib, minelib): each opens and shows what the stand-in answers.
 */
public class OtherVersionScreensTest extends AppTestCase {

    private static AppCompatActivity open(Fragment fragment) {
        // A bare host with no layout of its own; the fragment goes into android.R.id.content.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Waits until the list of this id holds at least count rows. */
    private static void rows(Activity screen, int id, int count) {
        // Looks the view up on every poll and checks the view, the adapter and the count in turn;
        // any null just keeps the wait going instead of throwing.
        idleUntil(() -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount() >= count);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void otherVersionScreensOpen() {
        login("13900000001");
        // The counts are minimums that the server's seeded data must reach, not exact sizes.
        rows(open(new TravelFragment()), R.id.recycleview_travel, 12);
        rows(open(new AttentionFragment()), R.id.recycleview_attention, 5);
        AppCompatActivity live = open(new LiveBroadcastFragment());
        rows(live, R.id.recycleview_live, 1);
        // TbsWebViewHead wraps a WebView; the shadow of the inner android WebView records the last
        // URL loaded.
        TbsWebViewHead head = new TbsWebViewHead(live);
        head.showUrl(Urls.getPointRule());
        assertEquals(Urls.getPointRule(), shadowOf((android.webkit.WebView) head.getTbsWebView().getView()).getLastLoadedUrl());
        rows(open(new ActivityFragment()), R.id.recyclerView_activity, 11);
        open(new ActivityFragmentNew());
        rows(open(CricleFragmentNew.newInstance(true)), R.id.recyclerView_all_cricle, 4);

        AppCompatActivity mine = open(new MineFragment());
        // The points label is filled asynchronously; 120 is the value the server holds for the
        // signed-in member.
        idleUntil(() -> "120".equals(text(mine, R.id.tv_str_point_num)));
        assertEquals("王阿姨", text(mine, R.id.tv_self));
        rows(Robolectric.buildActivity(SystemMessageActivity.class).setup().get(), R.id.recycleview_system_message, 10);
        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        // The invite code is checked only for containing QL1.
        idleUntil(() -> text(invite, R.id.tv_my_code_num).contains("QL1"));
        PointShopActivity shop = Robolectric.buildActivity(PointShopActivity.class, new Intent()
                .putExtra("WEB_URL", Urls.getPointShop()).putExtra("ACTIVITY_TITLE", "积分商城")).setup().get();
        assertEquals("积分商城", text(shop, R.id.tv_title));
        shop.findViewById(R.id.tv_point_rule).performClick();
        // The points-rule link starts a screen whose WEB_URL extra is the rule page.
        assertEquals(Urls.getPointRule(), shadowOf(shop).getNextStartedActivity().getStringExtra("WEB_URL"));
        // PointTaskHead builds its view from the activity it is given, and its points label reads
        // 120 at once, with no wait.
        PointTaskHead points = new PointTaskHead(Robolectric.buildActivity(ConvertActivity.class).setup().get());
        assertEquals("120", ((TextView) points.getmView().findViewById(R.id.tv_mine_point)).getText().toString());
    }
}
