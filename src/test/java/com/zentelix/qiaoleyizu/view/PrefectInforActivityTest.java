/*
 * Tests the profile screen a member sees after first login. open signs the member in and passes
 * the mobile as USER_MOBILE. The main test picks an avatar through the image picker, fed by
 * TestMediaStore, then sets nickname, sex and a birthday from the date dialog. After confirming,
 * it checks the backend member row and the move to MainActivity. The remaining tests cover
 * skipping, an empty nickname and an avatar upload that fails once cutNetwork has run.
 */
package com.zentelix.qiaoleyizu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.activity.PickerActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.testing.AppTestCase;
import com.zentelix.testing.TestMediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import backend.BackendServer;
import backend.State;

/** The profile a new member sets up after the first login, or skips. */
public class PrefectInforActivityTest extends AppTestCase {

    private static PrefectInforActivity open(String mobile) {
        login(mobile);
        Intent intent = new Intent().putExtra("USER_MOBILE", mobile);
        return Robolectric.buildActivity(PrefectInforActivity.class, intent).setup().get();
    }

    private static State.Member member(String mobile) {
        // mobile.equals rather than m.mobile.equals, so a row with no mobile is skipped instead of
        // throwing.
        return BackendServer.state().members.stream().filter(m -> mobile.equals(m.mobile)).findFirst().get();
    }

    @Test
    public void j07_setUpProfileWithAvatarNicknameSexAndBirthday() {
        // The store must be installed before addPicture, so that its insert reaches this store.
        TestMediaStore.install();
        // Exactly one 600×400 picture, so the picker's grid later shows exactly one child.
        TestMediaStore.addPicture("face.png", 0xffcc6633, 600, 400);
        PrefectInforActivity activity = open("13800000055");
        TextView nickname = activity.findViewById(R.id.ed_nick_name);
        // The nickname defaults to the mobile's last four digits: "13800000055" gives "0055".
        assertEquals("0055", nickname.getText().toString());

        click(activity.findViewById(R.id.rv_head));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.item1));
        // Robolectric only records the started intent, so the picker is built from it by hand to
        // run its screen.
        Activity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView media = find(picker.getWindow().getDecorView(), RecyclerView.class, null);
        // The picker loads the media in the background, so the test idles until the one row
        // appears.
        idleUntil(() -> media.getChildCount() == 1);
        media.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());

        nickname.setText("秋月");
        // Choosing woman is stored as sex "2".
        click(activity.findViewById(R.id.iv_woman));
        click(activity.findViewById(R.id.ed_brithday));
        Dialog datePicker = ShadowDialog.getLatestDialog();
        ((NumberPicker) datePicker.findViewById(R.id.cdp_year)).setValue(1956);
        ((NumberPicker) datePicker.findViewById(R.id.cdp_month)).setValue(4);
        ((NumberPicker) datePicker.findViewById(R.id.cdp_day)).setValue(9);
        // Confirming writes the date zero-padded: year 1956, month 4, day 9 becomes "1956-04-09".
        click(datePicker.findViewById(R.id.cdp_tv_confirm));
        assertEquals("1956-04-09", ((TextView) activity.findViewById(R.id.ed_brithday)).getText().toString());

        click(activity.findViewById(R.id.btn_confirm));
        // Saving goes through the backend and the screen only finishes afterwards, so the test
        // idles until then.
        idleUntil(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        State.Member member = member("13800000055");
        assertEquals("秋月", member.nickname);
        assertEquals("2", member.sex);
        assertEquals("1956-04-09", member.birthday);
        // headUrl must be a key of the backend's media, proving the avatar was uploaded and linked
        // to the member.
        assertTrue(BackendServer.state().media.containsKey(member.headUrl));
    }

    @Test
    public void j07_skipProfileSetup() {
        PrefectInforActivity activity = open("13800000056");
        click(activity.findViewById(R.id.tv_jump));
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Skipping saves nothing, so the birthday stays empty.
        assertEquals("", member("13800000056").birthday);
    }

    @Test
    public void emptyNicknameIsRefused() {
        PrefectInforActivity activity = open("13800000057");
        ((TextView) activity.findViewById(R.id.ed_nick_name)).setText("");
        click(activity.findViewById(R.id.btn_confirm));
        // The refusal arrives as a toast posted to the main looper, hence the idle.
        idleUntil(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void failedAvatarUploadIsReported() throws IOException {
        PrefectInforActivity activity = open("13800000058");
        ImageItem face = new ImageItem();
        // Calling onChooseCropComplete directly gives the screen an avatar path without going
        // through the picker.
        face.setCropUrl(new File(activity.getCacheDir(), "face.jpgt").getPath());
        activity.onChooseCropComplete(face);
        // Cutting the network after the avatar is set makes the upload on confirm fail.
        cutNetwork();
        click(activity.findViewById(R.id.btn_confirm));
        // The progress dialog closing marks the failure being handled, and the screen must stay
        // open.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
