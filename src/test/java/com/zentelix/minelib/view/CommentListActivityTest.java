/*
 * Logs in as member 3 and checks that the comment list shows three comments with their content and
 * authors. Opening the list clears the member's unread-comment counter. Each tap routes to the
 * screen that fits the row: a detail screen chosen per row, or the author's profile. The class
 * qualifier gives a tall screen so all three rows exist as children; the retry test overrides it.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.State;

/**
 * My comments and the comments on my posts.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class CommentListActivityTest extends AppTestCase {

    @Test
    public void j56_myCommentsAndCommentsOnMyPosts() {
        login("13900000003");
        State.Member me = BackendServer.state().member(3);
        // The counter is set to 1 before the screen opens, so the later 0 shows that the screen
        // reset it.
        me.newCommentNum = 1;
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_comment);
        idleUntil(() -> MineViews.texts(list, R.id.tv_comment_content).size() == 3);

        assertEquals("[老师跳得真好，跟着学会了, 风景真美, 祝您健康长寿！]", MineViews.texts(list, R.id.tv_comment_content).toString());
        assertEquals("[陈老师, 陈老师, 李叔叔]", MineViews.texts(list, R.id.tv_user_name).toString());
        assertEquals(0, me.newCommentNum);

        // Row 0 opens the school detail screen with content 201. Row 2 opens the content detail
        // screen with 11, so the target screen differs per row.
        list.getChildAt(0).findViewById(R.id.container_detail).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zentelix.homelib.view.SchoolDetailActicityNew", next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("CONTENT_ID", 0));
        View theirs = list.getChildAt(2);
        theirs.findViewById(R.id.container_detail).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zentelix.homelib.view.ContentDetialActivity", next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("CONTENT_ID", 0));
        // The avatar of row 2 opens its author's profile, member 2, passed as MEMBER_ID.
        theirs.findViewById(R.id.roundview_head).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberInforActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("MEMBER_ID", 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j56_failedPageAskedAgain() throws Exception {
        login("13900000003");
        for (int i = 0; i < 10; i++) {
            State.Comment comment = new State.Comment();
            comment.memberId = 3;
            // All ten comments are member 3's, on tab 11, with the same createdOn, so together
            // they fill exactly one page.
            comment.tabId = 11;
            comment.content = "好" + i;
            comment.createdOn = "1";
            BackendServer.state().comments.add(comment);
        }
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_comment);
        // Eleven items are ten comments plus the footer item.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(list);
    }
}
