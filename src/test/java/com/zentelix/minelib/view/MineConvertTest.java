/*
 * Checks the exchange-order list for member 1. The `order` helper seeds orders straight into
 * backend state, and `row` scrolls a position into view and waits until its holder is bound before
 * reading it. The tests cover newest-first paging with status labels and the address dialog, one
 * row per item of an order, and retrying a failed page.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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
 * My exchange orders (MineConvertActivity, opened from the mine tab's head), as member 1.
 */
public class MineConvertTest extends AppTestCase {

    /**
     * Adds one order for `member` with a single item worth 100 + n points. Status "4" is used only
     * for n == 1 and shows as 已取消; every other order gets "1", shown as 待发货.
     */
    private static void order(int member, int n) {
        State st = BackendServer.state();
        State.Order o = new State.Order();
        o.id = st.nextId++;
        o.memberId = member;
        // For n = 12 this gives 202601010000012, the number asserted on the newest row.
        o.orderNo = "2026010100000" + n;
        o.status = n == 1 ? "4" : "1";
        o.receiverName = "王阿姨";
        o.receiverTel = "13812345678";
        o.province = "北京市";
        o.city = "北京市";
        o.area = "朝阳区";
        o.detailAddress = "幸福路" + n + "号";
        State.Item item = new State.Item();
        item.productId = 1;
        item.quantity = 1;
        item.exchangeIntegral = 100 + n;
        item.productName = "商品" + n;
        item.productPicUrl = "s-img-goods";
        o.itemOrderDetailVoList.add(item);
        st.orders.add(o);
    }

    /**
     * `findViewHolderForAdapterPosition` returns null until the position is laid out, so the
     * helper scrolls first and then waits for the holder.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void j66_myExchangeOrdersPagedWithTheAddressDialog() {
        // Twelve orders for member 1 and one for member 2. Member 2's order must never be listed,
        // so the full list is 12 rows plus the footer, 13 items.
        for (int n = 1; n <= 12; n++) {
            order(1, n);
        }
        order(2, 13);
        login("13900000001");
        MineConvertActivity convert = Robolectric.buildActivity(MineConvertActivity.class).setup().get();
        RecyclerView list = convert.findViewById(R.id.recycleview_mine_convert);
        // Eleven items means the first page of 10 orders plus the footer.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        View newest = row(list, 0);
        assertEquals("商品12", text(newest, R.id.tv_convert_goods));
        assertEquals("112积分", text(newest, R.id.tv_goods_points));
        assertEquals("订单号：202601010000012", text(newest, R.id.tv_order_num));
        assertEquals("待发货", text(newest, R.id.tv_oreder_state));

        // Each poll scrolls to the current last item again, so the load-more footer keeps being
        // reached until page 2 arrives.
        idleUntil(() -> {
            row(list, list.getAdapter().getItemCount() - 1);
            return list.getAdapter().getItemCount() == 13;
        });
        View oldest = row(list, 11);
        assertEquals("商品1", text(oldest, R.id.tv_convert_goods));
        assertEquals("已取消", text(oldest, R.id.tv_oreder_state));
        // The footer id comes from the app module's R class, not minelib's.
        idleUntil(() -> "没有更多数据了".equals(text(row(list, 12), com.zentelix.qiaoleyizu.R.id.brvah_load_more_text)));

        // the row again: scrolling to the footer may have rebound the view
        row(list, 11).findViewById(R.id.tv_look_more).performClick();
        // The dialog joins receiver, phone and province + city + area + detail address; for order
        // 1 that is "北京市北京市朝阳区幸福路1号".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("收货人：王阿姨\n联系电话：13812345678\n收货地址：北京市北京市朝阳区幸福路1号",
                ((TextView) dialog.findViewById(com.zentelix.baselib.R.id.dialog_content)).getText().toString());
    }

    @Test
    public void j66_eachItemOfAnOrderHasItsRow() {
        // A second item is added to the same order. Each item gets its own row with its own
        // points: 101 for the first item and 300 for the second.
        order(1, 1);
        State.Item second = new State.Item();
        second.productId = 2;
        second.quantity = 1;
        second.exchangeIntegral = 300;
        second.productName = "商品B";
        BackendServer.state().orders.get(0).itemOrderDetailVoList.add(second);
        login("13900000001");
        MineConvertActivity convert = Robolectric.buildActivity(MineConvertActivity.class).setup().get();
        RecyclerView list = convert.findViewById(R.id.recycleview_mine_convert);
        idleUntil(() -> MineViews.texts(list, R.id.tv_convert_goods).size() == 2);
        assertEquals("[商品1, 商品B]", MineViews.texts(list, R.id.tv_convert_goods).toString());
        assertEquals("[101积分, 300积分]", MineViews.texts(list, R.id.tv_goods_points).toString());
    }

    @Test
    public void j66_failedPageAskedAgain() throws Exception {
        // Ten orders exactly fill the first page, so a second page is requested.
        for (int n = 1; n <= 10; n++) {
            order(1, n);
        }
        login("13900000001");
        MineConvertActivity convert = Robolectric.buildActivity(MineConvertActivity.class).setup().get();
        RecyclerView list = convert.findViewById(R.id.recycleview_mine_convert);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(list);
    }
}
