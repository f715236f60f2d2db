/*
 * Tests the circle tab on MainActivity: a horizontal strip of circle names above a pager holding
 * one CriclDetailFragment per circle, each told apart by its CRICLE_ID argument. The tests tap
 * strip items or post JUMP_CRICLE_TO_ID to move the pager, page through a circle's posts, join and
 * leave a circle, reload the list after a circle is removed, and run presenters after their view
 * is gone. Helpers open the tab, find a circle's page among the tab's child fragments, seed posts
 * into the backend state and read row texts.
 */
package com.zentelix.criclelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.persenter.CriclDetailyPresenter;
import com.zentelix.criclelib.persenter.CriclePresenter;
import com.zentelix.homelib.view.ContentDetialActivity;
import com.zentelix.qiaoleyizu.view.MainActivity;
import com.zentelix.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;
import backend.State;

/**
 * The circle tab of the main screen: the circle strip over one page per circle.
 */
public class CricleFragmentTest extends AppTestCase {

    @Test
    public void j32_browseCirclesAndSwitchCircle() {
        login("13900000001");
        MainActivity main = circleTab();
        RecyclerView strip = main.findViewById(R.id.recyclerview_cricle_new);
        ViewPagerFixed pager = main.findViewById(R.id.viewPager_cricle_new);
        // Strip order follows the backend's circle list, with circle 1 first.
        assertEquals("广场舞", name(strip.getChildAt(0)));

        strip.getChildAt(1).performClick();
        // Tapping the second item selects pager page 1 and moves the highlight from the first item
        // to the second.
        idleUntil(() -> pager.getCurrentItem() == 1);
        assertEquals(View.VISIBLE, strip.getChildAt(1).findViewById(R.id.iv_select_bg).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.iv_select_bg).getVisibility());

        // a home banner sends its circle id
        EventBus.getDefault().post(new CommEventBus<>("JUMP_CRICLE_TO_ID", 4));
        // The event carries a circle id, not a page index; with the seeded list, id 4 is on page
        // 3.
        idleUntil(() -> pager.getCurrentItem() == 3);
    }

    @Test
    public void j33_circlePostsRefreshLoadMoreAndOpen() {
        login("13900000001");
        State st = BackendServer.state();
        // With these nine, circle 1 has twelve posts. The first page holds ten, so 12 rows means
        // the head, ten posts and the footer, and the next page adds the remaining two for 14.
        for (int i = 0; i < 9; i++) post(st, 1, "广场舞打卡第" + i + "天");
        MainActivity main = circleTab();
        CriclDetailFragment page = page(main, 1);
        RecyclerView list = page.getView().findViewById(R.id.recyclerview);
        // rows: the circle's head, the posts, the load-more footer
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // The last one seeded, 第8天, is newest and comes first at position 1, right after the head.
        assertEquals("广场舞打卡第8天", text(list, 1));

        // scrolled to the end: the second page (the two oldest seeded posts), then the end
        list.scrollToPosition(11);
        idleUntil(() -> list.getAdapter().getItemCount() == 14);
        list.scrollToPosition(13);
        // Position 13 is the footer again, now showing the end-of-data text.
        idleUntil(() -> "没有更多数据了".equals(text(list, 13)));

        // pulled down: a post made meanwhile comes first
        post(st, 1, "新来的舞友报到");
        // onRefresh reloads the first page. Scrolling to 0 lays out position 1 so that text() can
        // find its holder.
        page.onRefresh();
        list.scrollToPosition(0);
        idleUntil(() -> "新来的舞友报到".equals(text(list, 1)));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentDetialActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen opens with the post's id in CONTENT_ID and the circle's name in
        // CRICLE_NAME.
        assertEquals(st.posts.get(st.posts.size() - 1).id, open.getIntExtra("CONTENT_ID", 0));
        assertEquals("广场舞", open.getStringExtra("CRICLE_NAME"));
    }

    @Test
    public void j34_joinAndLeaveACircle() {
        login("13900000004");
        MainActivity main = circleTab();
        View head = page(main, 1).getView();
        TextView join = head.findViewById(R.id.tv_attention_cricle);
        // the layout already reads 关注圈子: wait for the circle itself
        idleUntil(() -> "广场舞".contentEquals(((TextView) head.findViewById(R.id.tv_criclr_name)).getText()));
        assertEquals("关注圈子", join.getText().toString());

        join.performClick();
        idleUntil(() -> "已关注".equals(join.getText().toString()));
        State st = BackendServer.state();
        // Joining is checked on the backend side: a join record for member 4 and circle 1, five
        // points shown in the toast's custom view, and peopleNum raised from 128 to 129.
        assertTrue(joined(st, 4, 1));
        TextView points = ShadowToast.getLatestToast().getView().findViewById(com.zentelix.baselib.R.id.tv_tv_point);
        assertEquals("积分 +5", points.getText().toString());
        assertEquals(129, st.circle(1).peopleNum);

        join.performClick();
        // A second tap leaves the circle: the record goes and peopleNum returns to 128.
        idleUntil(() -> "关注圈子".equals(join.getText().toString()));
        assertFalse(joined(st, 4, 1));
        assertEquals(128, st.circle(1).peopleNum);
    }

    @Test
    public void jumpSelectsTheCirclesPage() throws IOException {
        login("13900000001");
        ViewPagerFixed pager = circleTab().findViewById(R.id.viewPager_cricle_new);
        // The network is cut only after the strip has loaded, so the jump can work only from the
        // circle list already on screen.
        cutNetwork();
        EventBus.getDefault().post(new CommEventBus<>("JUMP_CRICLE_TO_ID", 3));
        idleUntil(() -> pager.getCurrentItem() == 2);
    }

    @Test
    public void reloadedCircleListShowsItsOwnPages() {
        login("13900000001");
        MainActivity main = circleTab();
        ViewPagerFixed pager = main.findViewById(R.id.viewPager_cricle_new);
        State st = BackendServer.state();
        // Removing circle 1 and refreshing the tab leaves three pages. Every remaining child
        // fragment must be detached or belong to another circle, so no page for circle 1 stays
        // attached.
        st.circles.remove(st.circle(1));
        Fragment tab = page(main, 1).getParentFragment();
        ((CricleFragment) tab).onRefresh();
        idleUntil(() -> pager.getAdapter().getCount() == 3);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            assertTrue(f.isDetached() || f.getArguments().getInt("CRICLE_ID") != 1);
        }
    }

    @Test
    public void circleRequestsFailAfterTheScreenClosed() throws Exception {
        // The presenter is bound to a fresh fragment that is never attached, and all three
        // requests run through failAfterViewDetached.
        CriclDetailyPresenter presenter = new CriclDetailyPresenter(CriclDetailFragment.newInstance(1));
        failAfterViewDetached(presenter, () -> {
            presenter.reqCricleHeadInfor(1);
            presenter.reqCricleDynamic(1, 1);
            presenter.reqDelDynamic(1, 1);
        });
    }

    @Test
    public void circleListFailsAfterTheScreenClosed() throws Exception {
        CriclePresenter presenter = new CriclePresenter(new CricleFragment());
        failAfterViewDetached(presenter, presenter::reqCriclList);
    }

    /** The main screen of the logged-in member on its circle tab, the circle list loaded. */
    private static MainActivity circleTab() {
        // Opens the main screen, switches to the circle tab and waits until four strip items are
        // laid out. Every test here treats that as the loaded circle list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_cricle).performClick();
        RecyclerView strip = main.findViewById(R.id.recyclerview_cricle_new);
        idleUntil(() -> strip.getChildCount() == 4);
        return main;
    }

    /** The page of this circle on the circle tab. */
    private static CriclDetailFragment page(MainActivity main, int circleId) {
        // A one-slot array lets the lambda hand the fragment out. The search reruns until a
        // fragment with this CRICLE_ID exists and has its view, since a page can exist before its
        // view does.
        CriclDetailFragment[] found = new CriclDetailFragment[1];
        idleUntil(() -> {
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (!(tab instanceof CricleFragment)) continue;
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f.getArguments().getInt("CRICLE_ID") == circleId && f.getView() != null) {
                        found[0] = (CriclDetailFragment) f;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void post(State st, int circleId, String text) {
        State.Post p = new State.Post();
        // Takes the next id from the shared state and bumps it, so seeded posts never collide with
        // the backend's. createdOn is the current time as a millisecond string.
        p.id = st.nextId++;
        p.memberId = 2;
        p.circleId = circleId;
        p.context = text;
        p.createdOn = String.valueOf(System.currentTimeMillis());
        st.posts.add(p);
    }

    private static boolean joined(State st, int memberId, int circleId) {
        for (State.Join j : st.joins) if (j.memberId == memberId && j.circleId == circleId) return true;
        return false;
    }

    /** The text of a post row, or of the footer. */
    private static String text(RecyclerView list, int position) {
        // Returns null while the row is not laid out, so idleUntil callers keep waiting. Post rows
        // carry tv_content, and the load-more footer has brvah_load_more_text instead.
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        TextView t = h == null ? null : h.itemView.findViewById(com.zentelix.homelib.R.id.tv_content);
        if (t == null && h != null) t = h.itemView.findViewById(com.zentelix.qiaoleyizu.R.id.brvah_load_more_text);
        return t == null ? null : t.getText().toString();
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.tv_criclr_name)).getText().toString();
    }
}
