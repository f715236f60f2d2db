/*
 * Robolectric tests that open the post detail screen for member 1 with the same extras the feed
 * uses, then drive its header row, comment dialog, praise, share and follow controls. Every test
 * calls open first, which logs in, builds the activity and waits until the header row has text.
 * The row and text helpers are borrowed from HomeFeedTest. Changes made through the screen are
 * read back from BackendServer.state(), so every count asserted here depends on the data that
 * server is seeded with.
 */
package com.zentelix.homelib.view;

import static com.zentelix.homelib.view.HomeFeedTest.pickOnShareBoard;
import static com.zentelix.homelib.view.HomeFeedTest.row;
import static com.zentelix.homelib.view.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.homelib.R;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;
import backend.State;

/**
 * A post with its comments (ContentDetialActivity), opened as the feed opens it, by member 1.
 */
public class ContentDetailTest extends AppTestCase {

    /**
     * Set by open and read by every test; it is null until open runs, so any helper here needs
     * open to have been called first.
     */
    private ContentDetialActivity mDetail;
    private RecyclerView mList;

    /** Member 1 opens post `id` from the feed (the intent RecommendFragment builds). */
    private void open(int id, String circle) {
        login("13900000001");
        // The extra keys must match what the activity reads, spellings included; the URL extra
        // ends with the post id, so the share link names the same post.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentDetialActivity.class)
                .putExtra("CRICLE_NAME", circle)
                .putExtra("CONTENT_ID", id)
                .putExtra("EVENT_URL", "http://app-server.example:8090/web/share/dynamic.html?id=" + id);
        mDetail = Robolectric.buildActivity(ContentDetialActivity.class, intent).setup().get();
        mList = mDetail.findViewById(R.id.recycleview_detail);
        // Loading is asynchronous: waiting for the header's content text to be non-empty makes
        // sure the post has arrived before counts or comment rows are read.
        idleUntil(() -> !text(row(mList, 0), R.id.tv_content).isEmpty());
    }

    /**
     * Looks the TextView up in the whole window rather than in a row, for counters that live
     * outside the list, such as the comment and praise numbers.
     */
    private String shown(int id) {
        return text(mDetail.getWindow().getDecorView(), id);
    }

    private static State st() {
        return BackendServer.state();
    }

    @Test
    public void j43_postWithItsComments() {
        open(11, "摄影爱好");
        View head = row(mList, 0);
        assertEquals("重阳节登高望远，祝大家健康长寿", text(head, R.id.tv_content));
        assertEquals("陈老师", text(head, R.id.tv_user_name));
        // Post 11 is seeded with two comments and two praises; rows 1 and 2 are those comments in
        // server order, after the header at row 0.
        assertEquals("2", shown(R.id.tv_comment_num));
        assertEquals("2", shown(R.id.tv_prise_num));
        assertEquals("祝您健康长寿！", text(row(mList, 1), R.id.tv_comment_content));
        assertEquals("风景真美", text(row(mList, 2), R.id.tv_comment_content));

        ViewGroup pictures = row(mList, 0).findViewById(R.id.ll_pic);
        assertEquals(2, pictures.getChildCount());
        // Clicking the second of the two pictures must start the preview at index 1, which is
        // zero-based.
        pictures.getChildAt(1).performClick();
        Intent preview = shadowOf(mDetail).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));
    }

    private Dialog commentDialog() {
        mDetail.findViewById(R.id.tv_comment).performClick();
        // The dialog fragment is added asynchronously under the tag "dialog"; reading it before it
        // exists would cast null and fail on getDialog.
        idleUntil(() -> mDetail.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        return ((DialogFragment) mDetail.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    @Test
    public void j44_commentOnAPost() {
        open(11, "摄影爱好");
        Dialog dialog = commentDialog();
        ((EditText) dialog.findViewById(com.zentelix.baselib.R.id.dialog_comment_content)).setText("照片拍得真好");
        dialog.findViewById(com.zentelix.baselib.R.id.dialog_comment_send).performClick();
        // The count going from 2 to 3 shows the comment was saved and the list reloaded; it
        // appears at row 3, after the header and the two seeded comments.
        idleUntil(() -> "3".equals(shown(R.id.tv_comment_num)));
        assertEquals("照片拍得真好", text(row(mList, 3), R.id.tv_comment_content));
        assertEquals("王阿姨", text(row(mList, 3), R.id.tv_user_name));
        // The newest comment is the last element of the server's list, so this relies on no other
        // comment being added during the test.
        State.Comment saved = st().comments.get(st().comments.size() - 1);
        assertEquals(1, saved.memberId);
        assertEquals(11, saved.tabId);
        assertEquals("照片拍得真好", saved.content);
        assertEquals(3, st().post(11).commentNum);
    }

    @Test
    public void blankCommentIsNotSent() {
        open(11, "摄影爱好");
        int comments = st().comments.size();
        Dialog dialog = commentDialog();
        ((EditText) dialog.findViewById(com.zentelix.baselib.R.id.dialog_comment_content)).setText("   ");
        dialog.findViewById(com.zentelix.baselib.R.id.dialog_comment_send).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(comments, st().comments.size());
    }

    @Test
    public void j45_likeUnlikeAndShareFromTheDetail() {
        open(11, "摄影爱好");
        mDetail.findViewById(R.id.iv_prise).performClick();
        // The first click likes (2 to 3); the second click takes the like back (3 to 2) and must
        // remove member 1's praise record for post 11.
        idleUntil(() -> "3".equals(shown(R.id.tv_prise_num)));
        assertEquals(3, st().post(11).praiseNum);
        mDetail.findViewById(R.id.iv_prise).performClick();
        idleUntil(() -> "2".equals(shown(R.id.tv_prise_num)));
        assertFalse(st().praises.stream().anyMatch(p -> p.memberId == 1 && p.targetId == 11));

        // Points are captured just before sharing so the check holds whatever the earlier loads
        // already added; the share must add exactly 5.
        int before = st().member(1).integral;
        mDetail.findViewById(R.id.iv_share).performClick();
        pickOnShareBoard(1);
        idleUntil(() -> st().member(1).integral == before + 5);
        // The task count key joins the member id, today's date and 7; one share today leaves it at
        // 1.
        assertEquals(1, (int) st().taskCounts.get("1:" + LocalDate.now() + ":7"));
    }

    @Test
    public void j46_followAndUnfollowFromTheDetail() {
        open(10, "书法绘画");
        // Post 10 belongs to member 2, so member 1 sees the follow button; one click follows and a
        // second unfollows, each checked against the server's follow list.
        View follow = row(mList, 0).findViewById(R.id.tv_attention);
        assertEquals("+ 关注", ((android.widget.TextView) follow).getText().toString());
        follow.performClick();
        idleUntil(() -> "已关注".equals(((android.widget.TextView) follow).getText().toString()));
        assertTrue(st().follows.stream().anyMatch(f -> f.memberId == 1 && f.followMemberId == 2));
        follow.performClick();
        idleUntil(() -> "+ 关注".equals(((android.widget.TextView) follow).getText().toString()));
        assertFalse(st().follows.stream().anyMatch(f -> f.memberId == 1 && f.followMemberId == 2));
    }

    @Test
    public void myOwnPostHasNoFollowButton() {
        // Post 9 belongs to member 1, and a member's own post must hide the follow button
        // entirely.
        open(9, "广场舞");
        assertEquals(View.GONE, row(mList, 0).findViewById(R.id.tv_attention).getVisibility());
    }
}
