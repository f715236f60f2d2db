/*
 * Tests the address list and the add and edit form against the addresses held in
 * BackendServer.state(). Tests seed rows with address() and open the list with openList, which
 * waits for the expected rows. The form is built from the intent the list started for a result.
 * back() hands the form's result to the list as the system would, after which the list shows the
 * change. Confirm dialogs are answered with SettingTest's confirm(), and the area picker is driven
 * by position through pickArea.
 */
package com.zentelix.minelib.view;

import static com.zentelix.minelib.view.SettingTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

/**
 * My delivery addresses (MineAdressActivty, opened from the mine tab) and the add / edit screen
 * (AddReceivedAddressActivity), as member 1.
 */
public class AddressTest extends AppTestCase {

    /**
     * The list screen of the test in progress, and its RecyclerView.
     */
    private MineAdressActivty mList;
    private RecyclerView mRows;

    private static State st() {
        return BackendServer.state();
    }

    private static State.Address address(int member, String name, String isDefault) {
        State.Address a = new State.Address();
        // Ids come from st().nextId, so each seeded address gets a new id. The id is also part of
        // the detail address, so every row's text differs.
        a.id = st().nextId++;
        a.memberId = member;
        a.receiverName = name;
        a.receiverTel = "13812345678";
        a.province = "北京市";
        a.city = "北京市";
        a.area = "朝阳区";
        a.detailAddress = "幸福路" + a.id + "号";
        // The default flag is kept as the string "1" or "0".
        a.isDefault = isDefault;
        st().addresses.add(a);
        return a;
    }

    private void openList(int rows) {
        mList = Robolectric.buildActivity(MineAdressActivty.class).setup().get();
        mRows = mList.findViewById(R.id.recycleview_address);
        // With 0 rows, the wait ends when the list shows one child that has no name view.
        // Otherwise row rows-1 must be bound; for 2 rows, that means at least two children, the
        // second with a name view.
        idleUntil(() -> rows == 0 ? mRows.getChildCount() == 1 && mRows.findViewById(R.id.tv_receiving_name) == null
                : mRows.getChildCount() >= rows && mRows.getChildAt(rows - 1).findViewById(R.id.tv_receiving_name) != null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The add / edit screen the list started for a result. */
    private AddReceivedAddressActivity openForm() {
        // Takes, and removes, the latest intent the list started for a result.
        ShadowActivity.IntentForResult started = shadowOf(mList).getNextStartedActivityForResult();
        assertEquals(AddReceivedAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddReceivedAddressActivity.class, started.intent).setup().get();
    }

    /** Hands the form's result back to the list, as the system does when the form finishes. */
    private void back(AddReceivedAddressActivity form) {
        // The form must have finished itself before its result is delivered.
        assertTrue(form.isFinishing());
        // Passes on the result code and data the form set before it finished.
        shadowOf(mList).receiveResult(new Intent(mList, AddReceivedAddressActivity.class),
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static void type(AddReceivedAddressActivity form, String name, String tel, String detail) {
        ((TextView) form.findViewById(R.id.ed_received_name)).setText(name);
        ((TextView) form.findViewById(R.id.ed_received_tel)).setText(tel);
        ((TextView) form.findViewById(R.id.ed_receiver_detail_adds)).setText(detail);
    }

    /** Opens the area picker and chooses province, city and area by position. */
    private static void pickArea(AddReceivedAddressActivity form, int province, int city, int area) {
        // A click on the area field opens the picker as the latest dialog.
        form.findViewById(R.id.tv_received_aer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        int[] levels = {com.zentelix.qiaoleyizu.R.id.pickerview_options1, com.zentelix.qiaoleyizu.R.id.pickerview_options2,
                com.zentelix.qiaoleyizu.R.id.pickerview_options3};
        int[] chosen = {province, city, area};
        // The three columns are clicked in order, province, then city, then area, since each later
        // column's choices follow the one before.
        for (int i = 0; i < 3; i++) {
            ((ListView) picker.findViewById(levels[i])).performItemClick(null, chosen[i], chosen[i]);
        }
        // Submitting writes the chosen province, city and area into the area field.
        picker.findViewById(com.zentelix.qiaoleyizu.R.id.pickerview_submit).performClick();
    }

    @Test
    public void j58_myAddressesDefaultFirstAndDeleteByLongPress() {
        login("13900000001");
        address(1, "王阿姨", "1");
        State.Address other = address(1, "王小明", "0");
        address(2, "李叔叔", "1");
        openList(2);
        // Only member 1's two addresses are listed, without the one of member 2.
        assertEquals(2, mRows.getChildCount());
        View first = mRows.getChildAt(0), second = mRows.getChildAt(1);
        assertEquals("王阿姨", text(first, R.id.tv_receiving_name));
        // The default address comes first and shows the default badge.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_defaule_adds).getVisibility());
        assertEquals("王小明", text(second, R.id.tv_receiving_name));
        assertEquals("13812345678", text(second, R.id.tv_receiving_phone));
        assertEquals("北京市 北京市 朝阳区 " + other.detailAddress, text(second, R.id.tv_address));
        assertEquals(View.GONE, second.findViewById(R.id.tv_defaule_adds).getVisibility());

        // A long press asks whether to delete the row, and confirm() says yes.
        second.performLongClick();
        confirm();
        idleUntil(() -> st().address(other.id) == null && mRows.getChildCount() == 1);
        assertEquals("王阿姨", text(mRows.getChildAt(0), R.id.tv_receiving_name));
        // Two addresses remain in the backend: member 1's default and member 2's.
        assertEquals(2, st().addresses.size());
    }

    @Test
    public void j59_addAnAddressWithThePicker() {
        login("13900000001");
        address(1, "王阿姨", "1");
        openList(1);
        mList.findViewById(R.id.tv_add_address).performClick();
        AddReceivedAddressActivity form = openForm();
        type(form, "王小明", "13912345678", "科技园一路8号");
        pickArea(form, 18, 2, 2);
        assertEquals("广东省 深圳市 南山区", ((TextView) form.findViewById(R.id.tv_received_aer)).getText().toString());
        // Ticks the default box, so the new address becomes the default.
        form.findViewById(R.id.cb_default_adds).performClick();
        form.findViewById(R.id.tv_save).performClick();
        idleUntil(form::isFinishing);

        State.Address saved = st().addresses.get(st().addresses.size() - 1);
        assertEquals("王小明", saved.receiverName);
        assertEquals("13912345678", saved.receiverTel);
        assertEquals("广东省/深圳市/南山区/科技园一路8号", saved.province + "/" + saved.city + "/" + saved.area + "/" + saved.detailAddress);
        assertEquals("1", saved.isDefault);
        // Making the new address the default clears the flag on the old one.
        assertEquals("0", st().addresses.get(0).isDefault);
        back(form);
        // After the result, the new default heads the list.
        idleUntil(() -> mRows.getChildCount() == 2 && "王小明".equals(text(mRows.getChildAt(0), R.id.tv_receiving_name)));
        assertEquals(View.VISIBLE, mRows.getChildAt(0).findViewById(R.id.tv_defaule_adds).getVisibility());
    }

    @Test
    public void j59_backAsksToSaveWhatWasTyped() {
        login("13900000001");
        openList(0);
        mList.findViewById(R.id.tv_add_address).performClick();
        AddReceivedAddressActivity form = openForm();
        type(form, "王小明", "13912345678", "人民路1号");
        pickArea(form, 0, 0, 5);
        // Back with typed data asks whether to save instead of finishing.
        form.findViewById(R.id.tv_mine_back).performClick();
        assertFalse(form.isFinishing());
        confirm();
        idleUntil(form::isFinishing);
        State.Address saved = st().addresses.get(0);
        assertEquals("海淀区", saved.area);
        // The only address is stored as the default, although the box was never ticked.
        assertEquals("1", saved.isDefault);
        back(form);
        idleUntil(() -> mRows.findViewById(R.id.tv_receiving_name) != null);
        assertEquals("王小明", text(mRows.getChildAt(0), R.id.tv_receiving_name));
    }

    @Test
    public void j60_editAnAddress() {
        login("13900000001");
        State.Address home = address(1, "王阿姨", "1");
        State.Address work = address(1, "王小明", "0");
        openList(2);
        // Edits the second row, the address that is not the default.
        mRows.getChildAt(1).findViewById(R.id.tv_edit_adds).performClick();
        AddReceivedAddressActivity form = openForm();
        assertEquals("王小明", ((TextView) form.findViewById(R.id.ed_received_name)).getText().toString());
        // Trimmed, since the area text may carry spaces around it.
        assertEquals("北京市 北京市 朝阳区", ((TextView) form.findViewById(R.id.tv_received_aer)).getText().toString().trim());
        ((TextView) form.findViewById(R.id.ed_received_tel)).setText("15012345678");
        ((TextView) form.findViewById(R.id.ed_receiver_detail_adds)).setText("长安街2号");
        form.findViewById(R.id.cb_default_adds).performClick();
        form.findViewById(R.id.tv_save).performClick();
        idleUntil(form::isFinishing);

        assertEquals("15012345678", work.receiverTel);
        assertEquals("长安街2号", work.detailAddress);
        // The area stays as it was, because the picker was not used.
        assertEquals("朝阳区", work.area);
        assertEquals("1", work.isDefault);
        assertEquals("0", home.isDefault);
        back(form);
        // After the edit, the newly default address heads the list.
        idleUntil(() -> "王小明".equals(text(mRows.getChildAt(0), R.id.tv_receiving_name)));
        assertEquals("北京市 北京市 朝阳区 长安街2号", text(mRows.getChildAt(0), R.id.tv_address));
    }

    @Test
    public void mobileMustMatchTheChinaPattern() {
        assertTrue(AddReceivedAddressActivity.isChinaPhoneLegal("13812345678"));
        assertTrue(AddReceivedAddressActivity.isChinaPhoneLegal("19912345678"));
        // A 154 prefix is refused. So are 10 digits and a 120 prefix, in the next two checks.
        assertFalse(AddReceivedAddressActivity.isChinaPhoneLegal("15412345678"));
        assertFalse(AddReceivedAddressActivity.isChinaPhoneLegal("1381234567"));
        assertFalse(AddReceivedAddressActivity.isChinaPhoneLegal("12012345678"));

        login("13900000001");
        openList(0);
        mList.findViewById(R.id.tv_add_address).performClick();
        AddReceivedAddressActivity form = openForm();
        // The phone number has 10 digits, so saving must fail with a toast.
        type(form, "王小明", "1391234567", "人民路1号");
        pickArea(form, 1, 0, 0);
        form.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Nothing is stored, and the form stays open.
        assertTrue(st().addresses.isEmpty());
    }

    @Test
    public void deletingTheDefaultMakesAnotherOneDefault() {
        login("13900000001");
        State.Address first = address(1, "王阿姨", "1");
        State.Address second = address(1, "王小明", "0");
        openList(2);
        // Deletes the row of the default address, which is shown first.
        mRows.getChildAt(0).performLongClick();
        confirm();
        idleUntil(() -> st().address(first.id) == null && mRows.getChildCount() == 1);
        // The remaining address becomes the default in the backend.
        assertEquals("1", second.isDefault);
        // onRefresh is called directly so the list reloads and shows the badge on the new default.
        mList.onRefresh();
        idleUntil(() -> mRows.getChildAt(0).findViewById(R.id.tv_defaule_adds).getVisibility() == View.VISIBLE);
        assertEquals("王小明", text(mRows.getChildAt(0), R.id.tv_receiving_name));
    }
}
