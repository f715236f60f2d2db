/*
 * Checks the points screen: task progress and each task button's target, pull-to-refresh of the
 * balance, the lottery entry, and the goods page with its paging. The helpers are shared: `open`
 * builds the screen on a given page, and `list` waits until the matching page fragment shows rows.
 * `row` finds a shown row by its task or goods name, and `startedClass` consumes the next started
 * intent. Each started intent is read only once, so checks must follow click order.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ypx.imagepicker.activity.PickerActivity;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.minelib.R;
import com.zentelix.minelib.entity.PointGoodsEntity;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;
import com.zentelix.qiaoleyizu.view.MainActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import backend.BackendServer;
import backend.State;

/**
 * The points screen (PointTaskActiivty): balance, lottery entry, the tasks page and the goods page.
 */
public class PointTaskActiivtyTest extends AppTestCase {

    /**
     * Shortcut to the shared backend state.
     */
    static State st() {
        return BackendServer.state();
    }

    /** The points screen opened on this page, as the main screen and the mine tab open it. */
    static PointTaskActiivty open(int item) {
        // `POINT_CURRENTITEM` selects the page the screen starts on: 0 for tasks, 1 for goods.
        return Robolectric.buildActivity(PointTaskActiivty.class, new Intent().putExtra("POINT_CURRENTITEM", item)).setup().get();
    }

    /** The list of the tasks ("0") or goods ("1") page, once it shows rows. */
    static RecyclerView list(PointTaskActiivty points, String type) {
        // A one-element array lets the lambda store the found list, since a lambda cannot assign a
        // local variable.
        RecyclerView[] found = new RecyclerView[1];
        idleUntil(() -> {
            for (Fragment f : points.getSupportFragmentManager().getFragments()) {
                // Fragments attach asynchronously, so each poll rescans them and matches the page
                // by its `POINT_PAGE_TYPE` argument.
                if (f instanceof IntegralConvertFragment && f.getView() != null
                        && type.equals(f.getArguments().getString("POINT_PAGE_TYPE"))) {
                    found[0] = f.getView().findViewById(R.id.recycleview);
                }
            }
            // More than two children means real rows are bound, not only the first layout pass.
            return found[0] != null && found[0].getChildCount() > 2;
        });
        return found[0];
    }

    /** The shown row whose name (task or goods) is this. */
    static View row(RecyclerView list, String name) {
        // Checks both the task-name and the goods-name id, so one helper serves both pages. It
        // throws when no shown row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tv_task_name, R.id.tv_goods_name}) {
                if (row.findViewById(id) != null && name.equals(text(row, id))) return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String startedClass(android.app.Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, so a test can assert that a click launched
        // nothing.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void j67_pointTasksAndEachTasksButton() {
        login("13900000004");
        // Progress keys combine member 4, today's date and a task id. These counts show 点赞 at 2 of
        // 5, still selectable, and make 加入圈子 done for today.
        String today = "4:" + LocalDate.now() + ":";
        st().taskCounts.put(today + "4", 2);
        st().taskCounts.put(today + "5", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The points screen is started from the main screen, so the test builds it from the intent
        // that main started. This lets its buttons switch main's tabs.
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_cricle).performClick();
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_points_num).performClick();
        PointTaskActiivty points = Robolectric.buildActivity(PointTaskActiivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView tasks = list(points, "0");

        View like = row(tasks, "点赞");
        assertEquals("2", text(like, R.id.tv_task_score));
        assertEquals("2/5", text(like, R.id.tv_task_currt_num) + text(like, R.id.tv_task_num));
        assertTrue(like.findViewById(R.id.tv_state).isSelected());
        assertFalse("done today", row(tasks, "加入圈子").findViewById(R.id.tv_state).isSelected());

        row(tasks, "邀请好友").findViewById(R.id.tv_state).performClick();
        assertEquals(InviteCodeActivityNew.class.getName(), startedClass(points));
        row(tasks, "发布动态").findViewById(R.id.tv_state).performClick();
        assertEquals(PickerActivity.class.getName(), startedClass(points));

        ViewPager tabs = main.findViewById(com.zentelix.qiaoleyizu.R.id.vp_fixed);
        // Tasks done inside the app close the points screen. Main's pager then turns to the tab
        // for that task: 0 for a like, 1 for joining a circle.
        like.findViewById(R.id.tv_state).performClick();
        assertTrue(points.isFinishing());
        assertEquals(0, tabs.getCurrentItem());

        // The previous points screen is finishing, so a new one is opened for the second tab
        // check.
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_points_num).performClick();
        points = Robolectric.buildActivity(PointTaskActiivty.class, shadowOf(main).getNextStartedActivity()).setup().get();
        row(list(points, "0"), "加入圈子").findViewById(R.id.tv_state).performClick();
        assertTrue(points.isFinishing());
        assertEquals(1, tabs.getCurrentItem());
    }

    @Test
    public void j68_pullDownRefreshesTheBalance() {
        login("13900000002");
        PointTaskActiivty points = open(0);
        TextView balance = points.findViewById(R.id.tv_mine_point);
        assertEquals("60", balance.getText().toString());

        // The balance is changed on the server only. `onRefresh` must fetch it, update the view
        // and the cached self info, and stop the refresh spinner.
        st().member(2).integral = 75;
        points.onRefresh();
        idleUntil(() -> "75".equals(balance.getText().toString()));
        assertEquals(75, YueyunClient.getSelfInfor().integral);
        assertFalse(((SwipeRefreshLayout) points.findViewById(R.id.swiperefresh_shop)).isRefreshing());
    }

    @Test
    public void j69_lotteryEntryWhenTheDrawIsOpen() {
        login("13900000001");
        String url = "http://app-server.example:8090/web/lottery/index.html";
        // The lottery response turns the entry on and supplies the page URL and title. The entry
        // is hidden until that response arrives.
        st().lottery.addProperty("displayLottery", "true");
        st().lottery.addProperty("detailUrl", url);
        st().lottery.addProperty("shareTitle", "幸运大抽奖");
        PointTaskActiivty points = open(0);
        View entry = points.findViewById(R.id.iv_activity_in);
        idleUntil(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        Intent web = shadowOf(points).getNextStartedActivity();
        assertEquals("com.zentelix.qiaoleyizu.view.OtherWebActivity", web.getComponent().getClassName());
        assertEquals(url, web.getStringExtra("WEB_URL"));
        assertEquals("幸运大抽奖", web.getStringExtra("ACTIVITY_TITLE"));
    }

    @Test
    public void j70_pointsGoodsPageToTheEndSoldOutNotClickable() {
        login("13900000001");
        PointTaskActiivty points = open(1);
        RecyclerView goods = list(points, "1");
        // A sold-out item shows 已兑完, and tapping it must start nothing.
        View soldOut = row(goods, "按摩梳");
        assertEquals("已兑完", text(soldOut, R.id.tv_goods_convert));
        soldOut.performClick();
        assertNull(shadowOf(points).getNextStartedActivity());

        View cup = row(goods, "保温杯");
        assertEquals("50", text(cup, R.id.tv_goods_price));
        assertEquals("立即兑换", text(cup, R.id.tv_goods_convert));
        // The picture opens the image preview. The rest of the row opens order confirmation with
        // the goods entity, id 301, as a serializable extra.
        cup.findViewById(R.id.iv_goods_pic).performClick();
        assertEquals(ImagePreviewActivity.class.getName(), startedClass(points));
        cup.performClick();
        Intent order = shadowOf(points).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(301, (int) ((PointGoodsEntity) order.getSerializableExtra("GOODS_INFOR")).id);

        // 11 goods: the second page has one, then the list ends
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        idleUntil(() -> goods.getAdapter().getItemCount() == 12);
        goods.scrollToPosition(11);
        idleUntil(() -> "护膝".equals(text(goods.findViewHolderForAdapterPosition(10).itemView, R.id.tv_goods_name))
                && goods.findViewHolderForAdapterPosition(11) != null
                && goods.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_goods_name) == null);
    }

    @Test
    public void j70_failedGoodsPageAskedAgain() throws Exception {
        login("13900000001");
        // The goods page starts full (10 items plus the footer), so a second page is requested.
        RecyclerView goods = list(open(1), "1");
        idleUntil(() -> goods.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(goods);
    }
}
