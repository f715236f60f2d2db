/*
 * Drives the course video detail screen through Robolectric and checks playback, switching to a
 * related video in place, like, collect, share and comments against BackendServer.state(). Each
 * test opens the screen with open(), which builds the activity with a CONTENT_ID extra and waits
 * until the title has text. The controller is kept in mController so that leave() can press back
 * and tear the screen down after every test. A test that ends the screen itself sets mController
 * to null, and leave() then skips it. Comment dialogs are found by the tag "dialog" in the child
 * fragment managers of the screen's fragments.
 */
package com.zentelix.homelib.view;

import static com.zentelix.homelib.view.SchoolFragmentNewTest.layout;
import static com.zentelix.homelib.view.SchoolFragmentNewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zentelix.homelib.R;
import com.zentelix.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * The course video screen: the player, the detail page (head with like, collect, share; related
 * videos of the same type) and the comment page.
 */
public class SchoolDetailActicityNewTest extends AppTestCase {

    /**
     * Controller of the screen the current test opened. It is null when no screen was opened or
     * the test already destroyed it, and leave() then does nothing.
     */
    private ActivityController<SchoolDetailActicityNew> mController;

    /** Leaves the screen with back, as a person does. */
    @After
    public void leave() {
        if (mController != null) {
            // Back is pressed while the activity is still resumed, so its back handling runs
            // before pause, stop and destroy finish the lifecycle that setup() started.
            mController.get().onBackPressed();
            mController.pause().stop().destroy();
        }
    }

    private SchoolDetailActicityNew open(int videoId) {
        // The screen reads the video to show from the int extra "CONTENT_ID", for example 201.
        mController = Robolectric.buildActivity(SchoolDetailActicityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActicityNew.class).putExtra("CONTENT_ID", videoId));
        // setup() drives create, start, resume and visible, so the views exist before the wait
        // below.
        SchoolDetailActicityNew screen = mController.setup().get();
        // The title is filled only when the detail has loaded, so a non-empty title marks the end
        // of the first load. The null check keeps the condition from failing before the view is
        // there.
        idleUntil(() -> screen.findViewById(R.id.tv_detail_title) != null
                && ((TextView) screen.findViewById(R.id.tv_detail_title)).length() > 0);
        return screen;
    }

    /**
     * Reads the current text of the TextView with this id on the screen.
     */
    private static String shown(SchoolDetailActicityNew screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void j38_courseVideoPlaysAndARelatedOneReloadsInPlace() {
        SchoolDetailActicityNew screen = open(201);
        StandardGSYVideoPlayer player = screen.findViewById(R.id.qiniu_school_detail);
        assertEquals("广场舞基础教学 第1课", shown(screen, R.id.tv_detail_title));
        // The player's url ends with the id of the opened video, so 201 gives "/s-video-201".
        assertTrue(player.getUrl().endsWith("/s-video-201"));
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // The backend's watch count for the video is read right after the first load.
        assertEquals(438, BackendServer.state().video(201).watchNum);

        // Related: page 1 of the same course type (dance), newest first, under the head.
        RecyclerView related = screen.findViewById(R.id.recycleview_school_detail);
        // The wait ends when the related list's adapter holds 11 items, which is once page 1 has
        // been bound.
        idleUntil(() -> related.getAdapter().getItemCount() == 11);
        assertEquals("广场舞基础教学 第11课", text(related, 2, R.id.tv_school_detail_title));
        // A tap on the related row at position 2 must reload this same screen with video 211. That
        // is why the same player and screen objects are checked afterwards.
        related.findViewHolderForAdapterPosition(2).itemView.performClick();

        idleUntil(() -> "广场舞基础教学 第11课".equals(shown(screen, R.id.tv_detail_title)));
        assertTrue(player.getUrl().endsWith("/s-video-211"));
        assertEquals("广场舞基础教学 第11课", player.getTitleTextView().getText().toString());
        assertEquals(308, BackendServer.state().video(211).watchNum);
        // The screen is not finishing, so the switch happened in place and no new activity
        // replaced it.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void j39_likeAndUnlikeACourseVideo() {
        // Liking needs a logged-in member, and the test takes the member who logs in with this
        // number to be id 1.
        login("13900000001");
        int me = 1;
        SchoolDetailActicityNew screen = open(201);
        assertEquals("7", shown(screen, R.id.tv_like_num));
        screen.findViewById(R.id.ll_like_num).performClick();
        // The label changes only when the backend call made by the click has answered, so the test
        // waits for it.
        idleUntil(() -> "8".equals(shown(screen, R.id.tv_like_num)));
        assertTrue(praised(me, 201));
        // The backend's praise count follows the label: 7 becomes 8.
        assertEquals(8, BackendServer.state().video(201).praiseNum);

        // A second click on the same view undoes the like, and the label drops back to 7.
        screen.findViewById(R.id.ll_like_num).performClick();
        idleUntil(() -> "7".equals(shown(screen, R.id.tv_like_num)));
        assertTrue(!praised(me, 201));
    }

    @Test
    public void j40_collectAndUncollectACourseVideo() {
        login("13900000001");
        int me = 1;
        SchoolDetailActicityNew screen = open(201);
        assertEquals("收藏", shown(screen, R.id.tv_collect));
        screen.findViewById(R.id.ll_collect).performClick();
        idleUntil(() -> "已收藏".equals(shown(screen, R.id.tv_collect)));
        // A collection record links the member to the video through tabId, which here holds the
        // video id 201.
        assertTrue(BackendServer.state().collections.stream().anyMatch(f -> f.memberId == me && f.tabId == 201));

        screen.findViewById(R.id.ll_collect).performClick();
        idleUntil(() -> "收藏".equals(shown(screen, R.id.tv_collect)));
        // After uncollecting, the whole list is empty, so no other collection may be seeded.
        assertTrue(BackendServer.state().collections.isEmpty());
    }

    @Test
    public void j41_shareACourseVideoCountsTheShareTask() {
        login("13900000001");
        int me = 1;
        // The points are read before the screen opens so that the share's reward of 5 can be
        // checked.
        int before = BackendServer.state().member(me).integral;
        SchoolDetailActicityNew screen = open(201);
        screen.findViewById(R.id.tv_share_wechart).performClick();
        // Picks the first entry of the share chooser dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 微信
        idleUntil(() -> BackendServer.state().member(me).integral == before + 5);
        // Task counts are keyed by member id, today's date and 7 joined with colons. The value 1
        // means this share was counted once today.
        assertEquals(Integer.valueOf(1), BackendServer.state().taskCounts.get(me + ":" + java.time.LocalDate.now() + ":7"));
    }

    @Test
    public void j42_readAndWriteCourseComments() {
        login("13900000001");
        SchoolDetailActicityNew screen = open(201);
        ((ViewPager) screen.findViewById(R.id.viewPage_school_detail)).setCurrentItem(1);
        // The comment page's views appear only after the pager has switched to page 1, so the view
        // is checked for null before its adapter is read.
        idleUntil(() -> screen.findViewById(R.id.recycleview_school_comment) != null
                && ((RecyclerView) screen.findViewById(R.id.recycleview_school_comment)).getAdapter().getItemCount() >= 2);
        RecyclerView comments = screen.findViewById(R.id.recycleview_school_comment);
        assertEquals("节奏慢一点就好了", text(comments, 0, R.id.tv_comment_content));
        // The comment count label starts at 2.
        assertEquals("2", shown(screen, R.id.tv_comment_num));

        Dialog dialog = openCommentDialog(screen);
        ((TextView) dialog.findViewById(R.id.dialog_comment_content)).setText("学会了，谢谢老师");
        // Sending posts the comment, and the count label rises to 3 once the backend has answered.
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        idleUntil(() -> "3".equals(shown(screen, R.id.tv_comment_num)));
        // Forces a layout so the new row at position 0 is bound before it is read.
        layout(comments);
        assertEquals("学会了，谢谢老师", text(comments, 0, R.id.tv_comment_content));
        // The new comment is appended last to the backend's list.
        assertEquals("学会了，谢谢老师", BackendServer.state().comments.get(BackendServer.state().comments.size() - 1).content);
        assertEquals(3, BackendServer.state().video(201).commentNum);
    }

    @Test
    public void emptyCommentIsRefusedInTheDialog() {
        login("13900000001");
        SchoolDetailActicityNew screen = open(201);
        ((ViewPager) screen.findViewById(R.id.viewPage_school_detail)).setCurrentItem(1);
        idleUntil(() -> screen.findViewById(R.id.tv_comment) != null);
        Dialog dialog = openCommentDialog(screen);
        ((TextView) dialog.findViewById(R.id.dialog_comment_content)).setText("   ");
        // Text of spaces only must be refused like empty text.
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.str_writer_content_nul), ShadowToast.getTextOfLatestToast());
        // The dialog stays open, so what was typed can be corrected.
        assertTrue(dialog.isShowing());
        // The backend still holds its 4 seeded comments, so nothing was posted.
        assertEquals(4, BackendServer.state().comments.size());
    }

    @Test
    public void closedWithoutBackLeavesTheEventBus() {
        SchoolDetailActicityNew screen = open(201);
        // The screen is destroyed without back. The activity must therefore leave the EventBus in
        // its own lifecycle. mController is cleared so that leave() does not destroy it again.
        mController.pause().stop().destroy();
        mController = null;
        assertFalse(EventBus.getDefault().isRegistered(screen));
    }

    @Test
    public void commentAnsweredAfterTheScreenClosed() {
        login("13900000001");
        SchoolDetailActicityNew screen = open(201);
        ((ViewPager) screen.findViewById(R.id.viewPage_school_detail)).setCurrentItem(1);
        idleUntil(() -> screen.findViewById(R.id.tv_comment) != null);
        Dialog dialog = openCommentDialog(screen);
        ((TextView) dialog.findViewById(R.id.dialog_comment_content)).setText("学会了，谢谢老师");
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        // leave() presses back and destroys the screen while the send is still waiting for its
        // answer. mController is then cleared so that the @After call skips.
        leave();
        mController = null;
        // The success toast still appears, so the late answer is handled without the screen.
        idleUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static boolean praised(int me, int video) {
        // A praise matches when its member, its target id and its kind 2 all agree.
        return BackendServer.state().praises.stream().anyMatch(p -> p.memberId == me && p.targetId == video && p.kind == 2);
    }

    /**
     * The click only commits the dialog fragment, and its Dialog is built later, so the helper
     * waits until commentDialog finds one.
     */
    private static Dialog openCommentDialog(SchoolDetailActicityNew screen) {
        screen.findViewById(R.id.tv_comment).performClick();
        idleUntil(() -> commentDialog(screen) != null);
        return commentDialog(screen);
    }

    private static Dialog commentDialog(SchoolDetailActicityNew screen) {
        // The dialog fragment lives in the child fragment manager of one of the screen's
        // fragments, so each top-level fragment is searched in turn.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            Fragment d = f.getChildFragmentManager().findFragmentByTag("dialog");
            // getDialog() is null until the fragment has built its dialog, and such a fragment
            // counts as not found yet.
            if (d != null && ((DialogFragment) d).getDialog() != null) return ((DialogFragment) d).getDialog();
        }
        // Returns null when no fragment holds a built dialog.
        return null;
    }
}
