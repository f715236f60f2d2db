package com.zentelix.baselib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.permission.Rationale;
import com.zentelix.baselib.permission.RationaleListener;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.widget.dialog.DialogHelper;
import com.zentelix.baselib.widget.dialog.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Rules of the baselib helpers the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibTest {

    @Test
    public void createdOnInEpochMillisIsShownAsMonthDayHourMinute() {
        long millis = 1605240000000L;
        String expected = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        assertEquals(expected, DateUtil.formatMDHM(String.valueOf(millis)));
        assertEquals("11-13 09:05", DateUtil.formatMDHM("2020-11-13 09:05:30"));
        assertEquals("刚刚", DateUtil.formatMDHM("刚刚"));
    }

    @Test
    public void twoButtonDialogRunsItsListenerWithTheTappedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> clicked = new ArrayList<>();
        Dialog dialog = DialogUtil.showTwoButtonDialog(activity, new DialogUtil.DialogParams("提示", "确定要退出吗？",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clicked.add(v.getId());
                    }
                }));
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.dialog_sure_btn).performClick();

        assertEquals(Collections.singletonList(R.id.dialog_sure_btn), clicked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuDialogReturnsTheTappedIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> chosen = new ArrayList<>();
        new DialogHelper().showMemu(activity, new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen.add(which);
            }
        });
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("拍照", ((TextView) menu.findViewById(R.id.item2)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.item3).getVisibility());

        menu.findViewById(R.id.item2).performClick();

        assertEquals(Collections.singletonList(1), chosen);
    }

    /** A screen with a private @PermissionYes handler, like the app's screens. */
    public static class PermissionScreen extends BaseActivity {
        List<String> granted;

        @PermissionYes(100)
        private void getMultiYes(List<String> permissions) {
            granted = permissions;
        }
    }

    @Test
    public void grantedPermissionsReachThePermissionYesMethod() {
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        AndPermission.with(screen).requestCode(100).permission(Manifest.permission.CAMERA).send();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertNull(screen.granted);

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AndPermission.onRequestPermissionsResult(screen, 100, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), screen.granted);
        assertTrue(AndPermission.hasPermission(screen, Manifest.permission.CAMERA));
    }

    @Test
    public void refusedPermissionShowsTheRationaleDialogBeforeAskingAgain() {
        final PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        AndPermission.onRequestPermissionsResult(screen, 100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(screen.granted);
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        AndPermission.with(screen).requestCode(100).permission(Manifest.permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(screen, rationale).show();
                    }
                }).send();

        assertNull(shadowOf(screen).getLastRequestedPermission());
        AlertDialog rationaleDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rationaleDialog);
        assertTrue(rationaleDialog.isShowing());
        rationaleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void compareVersionTellsWhetherTheServerHasANewerApp() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("1.1.18", UIUtils.getVersion(context));
        assertEquals(0, UIUtils.compareVersion(context, "1.1.18"));
        assertEquals(-1, UIUtils.compareVersion(context, "1.1.19"));
        assertEquals(-1, UIUtils.compareVersion(context, "1.2"));
        assertEquals(1, UIUtils.compareVersion(context, "1.1.9"));
    }
}
