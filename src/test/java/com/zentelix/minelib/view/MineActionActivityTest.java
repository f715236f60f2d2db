/*
 * Checks the "my posts" screen. Posts are seeded into backend state, the list is loaded, and
 * deleting, paging to the end and retrying a failed page are each checked. Paging follows one
 * pattern: a full first page plus the load-more footer, a scroll to the footer to fetch the next
 * page, and a footer text that marks the end.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import backend.State;

/**
 * My posts: listed newest first, paged, deleted from the list.
 */
public class MineActionActivityTest extends AppTestCase {

    @Test
    public void j52_myPostsListedAndOneDeleted() {
        login("13900000001");
        MineActionActivity screen = Robolectric.buildActivity(MineActionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_mine_action);
        idleUntil(() -> MineViews.texts(list, R.id.tv_content).size() > 0);
        // The newest post comes first.
        assertEquals("鼓浪屿的海边真舒服", MineViews.texts(list, R.id.tv_content).get(0));

        // The more button on the top row opens a confirm dialog. Confirming deletes that post, so
        // the next post moves to the top and post 9 is gone from the server.
        list.getChildAt(0).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_btn).performClick();
        idleUntil(() -> "周末和老伙伴们去爬白云山".equals(MineViews.texts(list, R.id.tv_content).get(0)));

        assertNull(BackendServer.state().post(9));
    }

    @Test
    public void j52_myPostsPageToTheEnd() {
        int me = login("13800000202").member.id;
        State state = BackendServer.state();
        // Eleven posts with ids 501 to 511: one more than a full page.
        for (int i = 1; i <= 11; i++) {
            State.Post post = new State.Post();
            post.id = 500 + i;
            post.memberId = me;
            post.context = "第" + i + "条";
            post.createdOn = String.valueOf(System.currentTimeMillis());
            state.posts.add(post);
        }
        MineActionActivity screen = Robolectric.buildActivity(MineActionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_mine_action);
        // Eleven items means the first page of 10 posts plus the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);

        // scrolling down twice: page 2 (one post), then page 3 (none)
        list.scrollToPosition(10);
        // Scrolling to position 10 reaches the footer and fetches page 2, which adds the eleventh
        // post.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        // Scrolling again fetches page 3, which is empty, so the footer switches to its end text.
        idleUntil(() -> MineViews.texts(list, R.id.brvah_load_more_text).contains("没有更多数据了"));
        // 11 posts and the footer
        assertEquals(12, list.getAdapter().getItemCount());
        // The last child is the footer, so the row before it holds the oldest post, "第1条".
        View last = list.getChildAt(list.getChildCount() - 2);
        assertEquals("第1条", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void j52_failedPageAskedAgain() throws Exception {
        int me = login("13800000202").member.id;
        // Ten posts exactly fill the first page, so a second page is requested.
        for (int i = 1; i <= 10; i++) {
            State.Post post = new State.Post();
            post.id = 500 + i;
            post.memberId = me;
            post.createdOn = "1";
            BackendServer.state().posts.add(post);
        }
        MineActionActivity screen = Robolectric.buildActivity(MineActionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_mine_action);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(list);
    }
}
