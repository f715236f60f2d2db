/*
 * Takes member 2 through every profile editor on one EditInforActivity, and after each step waits
 * until the backend member record holds the new value. The nickname goes through a for-result
 * round trip; sex, birthday and area go through dialogs; the avatar goes through the image picker
 * over a test media store. A fresh screen then checks that all saved values load and display.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.activity.PickerActivity;
import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;
import com.zentelix.testing.TestMediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.State;

/**
 * Editing my profile: nickname, sex, birthday, area and avatar, each saved at once.
 */
public class EditInforActivityTest extends AppTestCase {

    @Test
    public void j51_editProfileSavedAndShownAgain() {
        login("13900000002");
        State.Member me = BackendServer.state().member(2);
        EditInforActivity edit = Robolectric.buildActivity(EditInforActivity.class).setup().get();

        edit.findViewById(R.id.tv_nick_set).performClick();
        // The nickname screen is built from the intent that edit launched for a result. Its result
        // comes back with that same intent so edit can match it.
        Intent toNickname = shadowOf(edit).getNextStartedActivityForResult().intent;
        EditNickNameActivity nickname = Robolectric.buildActivity(EditNickNameActivity.class, toNickname).setup().get();
        EditText field = nickname.findViewById(R.id.ed_user_nick);
        assertEquals("李叔叔", field.getText().toString());
        // Spaces are typed around the name and "老李" is expected, so the value is trimmed before
        // saving.
        field.setText(" 老李 ");
        nickname.findViewById(R.id.tv_save).performClick();
        shadowOf(edit).receiveResult(toNickname, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        idleUntil(() -> "老李".equals(me.nickname) && "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        edit.findViewById(R.id.tv_sex_set).performClick();
        // item2 of the sex dialog stores "2", which shows as 女 when the screen reopens.
        ShadowDialog.getLatestDialog().findViewById(R.id.item2).performClick();
        idleUntil(() -> "2".equals(me.sex));

        edit.findViewById(R.id.tv_brithday_set).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.cdp_year)).setValue(1956);
        date.findViewById(R.id.cdp_tv_confirm).performClick();
        idleUntil(() -> "1956-07-18".equals(me.birthday));

        edit.findViewById(R.id.tv_area_set).performClick();
        Dialog area = ShadowDialog.getLatestDialog();
        ListView provinces = area.findViewById(R.id.pickerview_options1);
        // Position 18 in provinces and position 2 in cities give 广东省 and 深圳市, and each click
        // passes the same index as its item id.
        provinces.performItemClick(null, 18, 18);
        ListView cities = area.findViewById(R.id.pickerview_options2);
        cities.performItemClick(null, 2, 2);
        area.findViewById(R.id.pickerview_submit).performClick();
        idleUntil(() -> "深圳市".equals(me.city));
        assertEquals("广东省", me.province);

        // The store is installed before the picture is added and before the picker opens, so the
        // picker lists exactly one image.
        TestMediaStore.install();
        TestMediaStore.addPicture("me.png", 0xff3366cc, 400, 300);
        edit.findViewById(R.id.rv_head_self).performClick();
        // item1 of the avatar dialog starts the picker, which is built from the started intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.item1).performClick();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        RecyclerView pictures = find(picker.getWindow().getDecorView(), RecyclerView.class, null);
        idleUntil(() -> pictures.getChildCount() == 1);
        pictures.getChildAt(0).performClick();
        // Once the upload finishes, the old head key is replaced, and the new key must name stored
        // media.
        idleUntil(() -> !"s-img-head2".equals(me.headUrl));
        assertNotNull(BackendServer.state().media.get(me.headUrl));

        // A new instance reads the profile back, so these checks come from saved state, not from
        // the views edited above.
        EditInforActivity again = Robolectric.buildActivity(EditInforActivity.class).setup().get();
        assertEquals("老李", ((TextView) again.findViewById(R.id.tv_nick_set)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.tv_sex_set)).getText().toString());
        assertEquals("1956-07-18", ((TextView) again.findViewById(R.id.tv_brithday_set)).getText().toString());
        assertEquals("广东省深圳市", ((TextView) again.findViewById(R.id.tv_area_set)).getText().toString());
    }
}
