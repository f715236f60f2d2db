/*
 * Tests the message centre screen: notice paging and refresh, the red dots driven by the member's
 * new like and comment counts, the shortcut icons, and the screen after recreation. Most tests log
 * in and build MessageActiicty directly. j55 reaches it from the mine tab through fromMine, which
 * returns a controller that has not been set up yet. Counts and notices are written into
 * BackendServer.state() before the screen loads them. Rows are read through a local text helper
 * that returns null instead of laying out, so waits poll until the list has bound the wanted
 * position.
 */
package com.zentelix.messagelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zentelix.messagelib.R;
import com.zentelix.minelib.view.MinePriseActivity;
import com.zentelix.qiaoleyizu.view.MainActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import backend.BackendServer;
import backend.State;

/**
 * The message centre: "我的消息" on the mine tab.
 */
public class MessageActiictyTest extends AppTestCase {

    @Test
    public void j55_messageCentreNoticesRedDotsAndShortcuts() {
        login("13900000001");
        State.Member me = BackendServer.state().member(1);
        // Both counts are set before the screen is built, so its first load reads them: likes are
        // waiting and comments are not.
        me.newPraiseNum = 2;
        me.newCommentNum = 0;
        MessageActiicty msg = fromMine().setup().get();
        RecyclerView list = msg.findViewById(R.id.recycleview_message);
        // The wait ends when the first notice is bound at position 0.
        idleUntil(() -> "系统维护公告".equals(title(list, 0)));
        assertEquals("系统维护公告，详情请关注侨乐一族。", text(list, 0, R.id.tv_message_content));
        // the stored counts: likes waiting, no comments
        idleUntil(() -> msg.findViewById(R.id.tv_prise_red_point).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, msg.findViewById(R.id.tv_comment_red_point).getVisibility());

        // scrolled to the end: the 11th and oldest notice, then the end
        list.scrollToPosition(10);
        // Position 10 is the 11th notice, and it comes with the second page.
        idleUntil(() -> "欢迎加入侨乐一族".equals(title(list, 10)));
        list.scrollToPosition(11);
        // The footer at position 11 shows the end text, so no more notices are asked for.
        idleUntil(() -> "没有更多数据了".equals(text(list, 11, com.zentelix.qiaoleyizu.R.id.brvah_load_more_text)));

        // the shortcut icons
        int[] icons = {R.id.iv_fans, R.id.iv_prise, R.id.iv_comment, R.id.iv_collect};
        // The expected simple class names, in the same order as the icons.
        String[] opened = {"FansAttentionActivity", "MinePriseActivity", "CommentListActivity", "CollectActivity"};
        for (int i = 0; i < icons.length; i++) {
            msg.findViewById(icons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent of its own click.
            assertEquals("com.zentelix.minelib.view." + opened[i],
                    shadowOf(msg).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void refreshStartsAgainAtTheFirstPage() {
        login("13900000001");
        MessageActiicty msg = Robolectric.buildActivity(MessageActiicty.class).setup().get();
        RecyclerView list = msg.findViewById(R.id.recycleview_message);
        idleUntil(() -> "系统维护公告".equals(title(list, 0)));

        // createdOn holds the current time in milliseconds as a string, which makes this notice
        // the newest.
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "端午节放假通知");
        notice.addProperty("content", "端午节放假三天。");
        notice.addProperty("createdOn", String.valueOf(System.currentTimeMillis()));
        BackendServer.state().notices.add(notice);
        ((MessageFragment) msg.getSupportFragmentManager().findFragmentById(R.id.fragment_message)).onRefresh();
        // After the refresh the new notice heads the list.
        idleUntil(() -> "端午节放假通知".equals(title(list, 0)));
        // one page again (10 notices and the footer), not the old list with the new page added
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void likesDotClearsOnceTheLikesWereSeen() {
        login("13900000001");
        // With 3 likes waiting, the likes dot shows.
        BackendServer.state().member(1).newPraiseNum = 3;
        ActivityController<MessageActiicty> c = Robolectric.buildActivity(MessageActiicty.class).setup();
        View dot = c.get().findViewById(R.id.tv_prise_red_point);
        idleUntil(() -> dot.getVisibility() == View.VISIBLE);

        c.get().findViewById(R.id.iv_prise).performClick();
        // Pausing and stopping stands in for leaving the screen for the likes screen.
        c.pause().stop();
        Intent likes = shadowOf(c.get()).getNextStartedActivity();
        // Building the likes screen from the started intent lets it mark the likes as seen, and
        // the backend count falls to 0.
        Robolectric.buildActivity(MinePriseActivity.class, likes).setup();
        idleUntil(() -> BackendServer.state().member(1).newPraiseNum == 0);
        // Restarting and resuming makes the screen read the counts again, so the dot hides.
        c.restart().resume();
        idleUntil(() -> dot.getVisibility() == View.GONE);
    }

    @Test
    public void j55_failedNoticePageAskedAgain() throws IOException {
        login("13900000001");
        RecyclerView list = Robolectric.buildActivity(MessageActiicty.class).setup().get().findViewById(R.id.recycleview_message);
        // 11 items: one page of 10 notices plus the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(list);
    }

    @Test
    public void recreatedScreenShowsOneList() {
        login("13900000001");
        ActivityController<MessageActiicty> c = Robolectric.buildActivity(MessageActiicty.class).setup();
        // recreate destroys the activity and builds it again from saved state. The fragment
        // manager must then hold one fragment, not a restored one plus a new one.
        c.recreate();
        assertEquals(1, c.get().getSupportFragmentManager().getFragments().size());
    }

    /** Mine tab, "我的消息": the screen it opens, not yet created. */
    private static ActivityController<MessageActiicty> fromMine() {
        // Expects the caller to have logged in already.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_mine).performClick();
        RecyclerView mine = main.findViewById(com.zentelix.minelib.R.id.recycleview_minenew);
        // Waits until the mine list has a second child, the entry that opens the messages.
        idleUntil(() -> mine.getChildCount() > 1);
        mine.getChildAt(1).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActiicty.class.getName(), open.getComponent().getClassName());
        // The controller is returned without setup so that the caller can seed state first.
        return Robolectric.buildActivity(MessageActiicty.class, open);
    }

    private static String title(RecyclerView list, int position) {
        return text(list, position, R.id.tv_message_title);
    }

    /**
     * Does no layout of its own. It returns null when the position has no holder or the row lacks
     * the view.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        TextView t = h == null ? null : h.itemView.findViewById(id);
        return t == null ? null : t.getText().toString();
    }
}
