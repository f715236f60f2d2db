/*
 * Drives the points-for-goods order flow: order() opens the goods tab through helpers shared with
 * PointTaskActiivtyTest, taps a product and builds the started ConfirmOrderActivity into mOrder.
 * Address screens are launched for a result and built from the captured intent, and back() feeds
 * their result into mOrder. A success is seen only through the latest showing dialog that holds
 * tv_confirm. Each test ends by checking backend state: points deducted, stock lowered, order and
 * points records written, or, on refusal, nothing changed.
 */
package com.zentelix.minelib.view;

import static com.zentelix.minelib.view.PointTaskActiivtyTest.list;
import static com.zentelix.minelib.view.PointTaskActiivtyTest.open;
import static com.zentelix.minelib.view.PointTaskActiivtyTest.row;
import static com.zentelix.minelib.view.PointTaskActiivtyTest.st;
import static com.zentelix.minelib.view.PointTaskActiivtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

/**
 * Exchanging points for a product (ConfirmOrderActivity), opened from the goods page.
 */
public class ConfirmOrderActivityTest extends AppTestCase {

    /**
     * order() sets this and every other helper reads it, so order() must run first in each test.
     */
    private ConfirmOrderActivity mOrder;

    /**
     * Takes the id from st().nextId and then advances it, so ids never repeat within one state.
     * The detail address embeds that id, so two addresses of one member stay distinct. isDefault
     * is the string flag, "1" or "0" in these tests.
     */
    private static State.Address address(int member, String name, String isDefault) {
        State.Address a = new State.Address();
        a.id = st().nextId++;
        a.memberId = member;
        a.receiverName = name;
        a.receiverTel = "13812345678";
        a.province = "广东省";
        a.city = "深圳市";
        a.area = "南山区";
        a.detailAddress = "科技园" + a.id + "号";
        a.isDefault = isDefault;
        st().addresses.add(a);
        return a;
    }

    /** Taps the product on the goods page and opens the screen it starts. */
    private void order(String goods) {
        // open(1) and list(points, "1") come from PointTaskActiivtyTest, and the product row is
        // matched by its name.
        PointTaskActiivty points = open(1);
        row(list(points, "1"), goods).performClick();
        // The order screen is built from the very intent the tap started, so the goods page's
        // extras reach it.
        mOrder = Robolectric.buildActivity(ConfirmOrderActivity.class, shadowOf(points).getNextStartedActivity()).setup().get();
    }

    /** Opens the address screen the order started for a result; returns it with the request. */
    private <T extends Activity> T forResult(Class<T> screen, ShadowActivity.IntentForResult[] request) {
        // Takes mOrder's latest for-result launch and checks its target before building that
        // screen. The array slot hands the request back so the caller can pass it to back().
        request[0] = shadowOf(mOrder).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request[0].intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, request[0].intent).setup().get();
    }

    private void back(Activity screen, ShadowActivity.IntentForResult request) {
        // The picked screen must already be finishing. Its result code and data are then delivered
        // to mOrder against the original request intent.
        assertTrue(screen.isFinishing());
        shadowOf(mOrder).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void confirmAndWait() {
        mOrder.findViewById(R.id.tv_confirm_convert).performClick();
        // Waits for the success dialog, so refusal tests must not call this: they would wait for a
        // dialog that never appears.
        idleUntil(() -> success() != null);
    }

    /** The "兑换成功" dialog, if it shows. */
    private static Dialog success() {
        // A dialog counts only if it is showing and contains tv_confirm, so a picker or any other
        // dialog shown last yields null.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.tv_confirm) != null ? d : null;
    }

    @Test
    public void j71_exchangePointsForAProduct() {
        login("13900000003");
        // Member 3 gets a default address and a second, non-default one, which is returned for the
        // later checks.
        address(3, "陈老师", "1");
        State.Address other = address(3, "陈小明", "0");
        order("保温杯");
        assertEquals("保温杯", text(mOrder.getWindow().getDecorView(), R.id.tv_order_goods_name));
        // The default address fills in asynchronously, so its name is awaited rather than read at
        // once.
        idleUntil(() -> "陈老师".equals(text(mOrder.getWindow().getDecorView(), R.id.tv_oreder_name)));

        // pick the other address from my addresses
        mOrder.findViewById(R.id.tv_order_modify_address).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        MineAdressActivty addresses = forResult(MineAdressActivty.class, request);
        RecyclerView rows = addresses.findViewById(R.id.recycleview_address);
        // Waits until row 1 is bound, not just laid out, before it is clicked.
        idleUntil(() -> rows.getChildCount() == 2 && rows.getChildAt(1).findViewById(R.id.tv_receiving_name) != null);
        rows.getChildAt(1).performClick();
        back(addresses, request[0]);
        assertEquals("陈小明", text(mOrder.getWindow().getDecorView(), R.id.tv_oreder_name));
        assertEquals("广东省 深圳市 南山区 " + other.detailAddress, text(mOrder.getWindow().getDecorView(), R.id.tv_order_address));

        confirmAndWait();
        // The backend member and the cached self info must agree at 250 points. The -50 record
        // below means the cup cost 50 points, and product 301's stock drops to 4.
        assertEquals(250, st().member(3).integral);
        assertEquals(250, YueyunClient.getSelfInfor().integral);
        assertEquals(4, st().goods(301).inventoryQuantity);
        // Index 0 assumes no order existed before this test.
        State.Order placed = st().orders.get(0);
        assertEquals("陈小明", placed.receiverName);
        assertEquals(301, placed.itemOrderDetailVoList.get(0).productId);
        State.Integral paid = st().integrals.get(st().integrals.size() - 1);
        assertEquals(-50, paid.grade);
        // Confirming the success dialog finishes the order screen.
        success().findViewById(R.id.tv_confirm).performClick();
        assertTrue(mOrder.isFinishing());
    }

    @Test
    public void withoutAnAddressTheOrderAsksForOneAndAddsIt() {
        login("13900000003");
        order("老花镜");
        // With no address on file, confirming is refused with the 请填写收货信息 toast.
        mOrder.findViewById(R.id.tv_confirm_convert).performClick();
        idleUntil(() -> "请填写收货信息".equals(ShadowToast.getTextOfLatestToast()));

        mOrder.findViewById(R.id.tv_add_new_address).performClick();
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        AddReceivedAddressActivity form = forResult(AddReceivedAddressActivity.class, request);
        ((TextView) form.findViewById(R.id.ed_received_name)).setText("陈小明");
        ((TextView) form.findViewById(R.id.ed_received_tel)).setText("13912345678");
        ((TextView) form.findViewById(R.id.ed_receiver_detail_adds)).setText("科技园一路8号");
        form.findViewById(R.id.tv_received_aer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] levels = {com.zentelix.qiaoleyizu.R.id.pickerview_options1, com.zentelix.qiaoleyizu.R.id.pickerview_options2,
                com.zentelix.qiaoleyizu.R.id.pickerview_options3};
        // Clicks position 2 in the first picker column and position 1 in the second and third,
        // then submits the picker.
        for (int i = 0; i < 3; i++) ((ListView) picker.findViewById(levels[i])).performItemClick(null, i == 0 ? 2 : 1, 0);
        picker.findViewById(com.zentelix.qiaoleyizu.R.id.pickerview_submit).performClick();
        form.findViewById(R.id.tv_save).performClick();
        // Saving is asynchronous, and the form finishes only after it completes.
        idleUntil(form::isFinishing);
        back(form, request[0]);
        // The address block becomes visible once the new address is returned to the order screen.
        assertEquals(View.VISIBLE, mOrder.findViewById(R.id.container_default).getVisibility());
        assertEquals("陈小明", text(mOrder.getWindow().getDecorView(), R.id.tv_oreder_name));

        confirmAndWait();
        assertEquals("陈小明", st().orders.get(0).receiverName);
        // The order uses the newly added address, and member 3 ends with 220 points.
        assertEquals(220, st().member(3).integral);
    }

    @Test
    public void theStandInRefusesWhenPointsOrStockFallShort() {
        // Member 4 lacks the points for 老花镜, so the first attempt is refused with 积分不足.
        login("13900000004");
        address(4, "张大爷", "1");
        order("老花镜");
        idleUntil(() -> "张大爷".equals(text(mOrder.getWindow().getDecorView(), R.id.tv_oreder_name)));
        mOrder.findViewById(R.id.tv_confirm_convert).performClick();
        idleUntil(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));

        // Points are raised to 1000 and product 302's stock is set to 0, so the second refusal can
        // come only from the stock check.
        st().member(4).integral = 1000;
        st().goods(302).inventoryQuantity = 0;
        mOrder.findViewById(R.id.tv_confirm_convert).performClick();
        idleUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // No order, points unchanged at 1000, no success dialog and the screen still open together
        // show that a refusal changes nothing.
        assertTrue(st().orders.isEmpty());
        assertEquals(1000, st().member(4).integral);
        assertNull(success());
        assertFalse(mOrder.isFinishing());
    }
}
