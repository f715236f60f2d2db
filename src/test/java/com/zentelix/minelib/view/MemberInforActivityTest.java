/*
 * Checks a member's page opened with a `MEMBER_ID` extra: the profile header, the post list, the
 * follow toggle, the own-page layout and load-more retry. The class-level qualifier makes the
 * screen tall so that every post row is attached at once, because `MineViews.texts` only reads
 * rows that are on screen.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import backend.BackendServer;
import backend.State;

/**
 * A member's page: profile header, their posts, follow and unfollow.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class MemberInforActivityTest extends AppTestCase {

    /**
     * Builds the page for the member id passed as the `MEMBER_ID` extra and runs it through setup.
     */
    private static MemberInforActivity open(int memberId) {
        return Robolectric.buildActivity(MemberInforActivity.class,
                new Intent().putExtra("MEMBER_ID", memberId)).setup().get();
    }

    @Test
    public void j49_memberPageShowsPostsAndFollowsAndUnfollows() {
        login("13900000001");
        MemberInforActivity page = open(2);
        RecyclerView posts = page.findViewById(R.id.recycleview_member);
        // The wait ends once all three of member 2's posts are bound. The header and follow button
        // are read only after that.
        idleUntil(() -> MineViews.texts(posts, R.id.tv_content).size() == 3);
        TextView follow = page.findViewById(R.id.tv_attention_member);
        TextView fans = page.findViewById(R.id.tv_fans_num);
        State state = BackendServer.state();

        assertEquals("李叔叔", ((TextView) page.findViewById(R.id.tv_self)).getText().toString());
        assertEquals("厦门", ((TextView) page.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("[今天学会了用手机发动态, 自己种的番茄熟了，分享给大家, 新学的广场舞，大家看看跳得怎么样]",
                MineViews.texts(posts, R.id.tv_content).toString());
        assertEquals("+ 关注", follow.getText().toString());
        assertEquals("0", fans.getText().toString());

        // The first tap follows member 2: the fan count becomes 1, the button text switches and
        // the server stores a follow from member 1 to member 2.
        follow.performClick();
        idleUntil(() -> "1".equals(fans.getText().toString()));
        assertEquals("已关注", follow.getText().toString());
        assertTrue(state.follows.stream().anyMatch(f -> f.memberId == 1 && f.followMemberId == 2));

        // A second tap on the same view undoes the follow, restoring the count, the label and the
        // server state.
        follow.performClick();
        idleUntil(() -> "0".equals(fans.getText().toString()));
        assertEquals("+ 关注", follow.getText().toString());
        assertFalse(state.follows.stream().anyMatch(f -> f.memberId == 1 && f.followMemberId == 2));
    }

    @Test
    public void j49_ownPageHasNoFollowButtonAndShowsTheEmptyHint() {
        // A freshly logged-in member has no posts, so the page must show the empty hint instead of
        // rows.
        int me = login("13800000201").member.id;
        MemberInforActivity page = open(me);
        idleUntil(() -> page.findViewById(R.id.tv_no_content).getVisibility() == View.VISIBLE);

        assertEquals("侨友0201", ((TextView) page.findViewById(R.id.tv_self)).getText().toString());
        // On one's own page the follow button is removed from layout entirely (GONE), not just
        // hidden.
        assertEquals(View.GONE, page.findViewById(R.id.tv_attention_member).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void j49_failedPageAskedAgain() throws Exception {
        login("13900000001");
        for (int i = 0; i < 7; i++) {
            State.Post post = new State.Post();
            // Ids come from the shared `nextId` counter so they cannot collide with seeded posts.
            post.id = BackendServer.state().nextId++;
            post.memberId = 2;
            post.context = "动态" + i;
            post.createdOn = "1";
            BackendServer.state().posts.add(post);
        }
        RecyclerView posts = open(2).findViewById(R.id.recycleview_member);
        idleUntil(() -> posts.getAdapter().getItemCount() == 12);
        assertLoadMoreRetries(posts);
    }
}
