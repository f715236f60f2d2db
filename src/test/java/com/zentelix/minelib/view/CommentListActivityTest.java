package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.State;

/**
 * My comments and the comments on my posts.
 */
public class CommentListActivityTest extends AppTestCase {

    @Test
    public void j56_myCommentsAndCommentsOnMyPosts() {
        login("13900000003");
        State.Member me = BackendServer.state().member(3);
        me.newCommentNum = 1;
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_comment);
        idleUntil(() -> list.getChildCount() > 1 && list.getChildAt(1).findViewById(R.id.tv_comment_content) != null);
        View mine = list.getChildAt(0), theirs = list.getChildAt(1);

        assertEquals("风景真美", ((TextView) mine.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("陈老师", ((TextView) mine.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("祝您健康长寿！", ((TextView) theirs.findViewById(R.id.tv_comment_content)).getText().toString());
        assertEquals("李叔叔", ((TextView) theirs.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals(0, me.newCommentNum);

        theirs.findViewById(R.id.container_detail).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zentelix.homelib.view.ContentDetialActivity", next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("CONTENT_ID", 0));
        theirs.findViewById(R.id.roundview_head).performClick();
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberInforActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("MEMBER_ID", 0));
    }
}
