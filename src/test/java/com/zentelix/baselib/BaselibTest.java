/*
 * Robolectric tests of baselib helpers: date formatting, dialogs, runtime permissions, version
 * comparison, a request body, serialization, photo EXIF, file copy, a recycler row, location, a
 * comment dialog after recreation, and video release. Each test builds what it needs, mostly a
 * bare Activity. The tests drive the UI by clicks and by idling the main looper.
 */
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
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pili.pldroid.player.widget.PLVideoView;
import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.baselib.component.module.auth.remote.AuthPackage;
import com.zentelix.baselib.permission.AndPermission;
import com.zentelix.baselib.permission.PermissionYes;
import com.zentelix.baselib.permission.Rationale;
import com.zentelix.baselib.permission.RationaleListener;
import com.zentelix.baselib.qiaole.adapter.RecommendAdapter;
import com.zentelix.baselib.qiaole.entity.RecommentEntityNew;
import com.zentelix.baselib.utils.DateUtil;
import com.zentelix.baselib.utils.QiNiuPlayVideo;
import com.zentelix.baselib.utils.UIUtils;
import com.zentelix.baselib.utils.YFileUtils;
import com.zentelix.baselib.widget.dialog.CommentDailog;
import com.zentelix.baselib.widget.dialog.DialogHelper;
import com.zentelix.baselib.widget.dialog.DialogUtil;
import com.zentelix.baselib.widget.location.ThirdLocation;
import com.zentelix.baselib.widget.location.ThirdMapManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Rules of the baselib helpers the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BaselibTest {

    @Test
    public void createdOnInEpochMillisIsShownAsMonthDayHourMinute() {
        long millis = 1605240000000L;
        // The expected text is formatted from the same instant in the default locale and time
        // zone, so the check holds on any machine.
        String expected = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
        assertEquals(expected, DateUtil.formatMDHM(String.valueOf(millis)));
        // A date-time string keeps month, day, hour and minute and drops the seconds. Text that is
        // not a date comes back unchanged.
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
                        // The listener receives the tapped button view, so its id tells the
                        // buttons apart.
                        clicked.add(v.getId());
                    }
                }));
        assertTrue(dialog.isShowing());
        assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());

        dialog.findViewById(R.id.dialog_sure_btn).performClick();

        assertEquals(Collections.singletonList(R.id.dialog_sure_btn), clicked);
        // The sure button both calls the listener and closes the dialog.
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
        // With two entries, the second row holds the second label and the third row is hidden.
        assertEquals("拍照", ((TextView) menu.findViewById(R.id.item2)).getText().toString());
        assertEquals(View.GONE, menu.findViewById(R.id.item3).getVisibility());

        menu.findViewById(R.id.item2).performClick();

        // which is zero-based, so tapping the second row reports 1.
        assertEquals(Collections.singletonList(1), chosen);
    }

    /** A screen with a private @PermissionYes handler, like the app's screens. */
    public static class PermissionScreen extends BaseActivity {
        /**
         * Filled by the annotated handler; stays null until a grant arrives.
         */
        List<String> granted;

        /**
         * Private and found only through its annotation, whose value must match the code given to
         * requestCode.
         */
        @PermissionYes(100)
        private void getMultiYes(List<String> permissions) {
            granted = permissions;
        }
    }

    @Test
    public void grantedPermissionsReachThePermissionYesMethod() {
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        // Asking for the camera with code 100 ties the request to getMultiYes.
        AndPermission.with(screen).requestCode(100).permission(Manifest.permission.CAMERA).send();

        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // send only records a system request; the handler runs when the result comes back.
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
        // A denied result leaves the handler uncalled.
        AndPermission.onRequestPermissionsResult(screen, 100, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(screen.granted);
        // Makes the next send see a permission the user has already refused.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        AndPermission.with(screen).requestCode(100).permission(Manifest.permission.CAMERA)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(screen, rationale).show();
                    }
                }).send();

        // With the rationale flag set, send shows the rationale through the listener instead of
        // asking the system.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        AlertDialog rationaleDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rationaleDialog);
        assertTrue(rationaleDialog.isShowing());
        rationaleDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled before the check, so a request posted by the button is also seen.
        ShadowLooper.idleMainLooper();
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void compareVersionTellsWhetherTheServerHasANewerApp() {
        Context context = RuntimeEnvironment.getApplication();
        // The test build's version name is 1.1.18.
        assertEquals("1.1.18", UIUtils.getVersion(context));
        // The result is 0 for equal versions, -1 when the given version is newer and 1 when it is
        // older. Parts compare as numbers, so 1.1.9 is older than 1.1.18, and 1.2 is newer despite
        // having fewer parts.
        assertEquals(0, UIUtils.compareVersion(context, "1.1.18"));
        assertEquals(-1, UIUtils.compareVersion(context, "1.1.19"));
        assertEquals(-1, UIUtils.compareVersion(context, "1.2"));
        assertEquals(1, UIUtils.compareVersion(context, "1.1.9"));
    }

    @Test
    public void shareTaskBodyCarriesTheId() throws Exception {
        // The body is a JSON object whose id field carries the id argument.
        assertEquals("12", new JSONObject(AuthPackage.creatShareTask(1, "12")).getString("id"));
    }

    @Test
    public void pageWithARecordSerializes() throws Exception {
        RecommentEntityNew page = new Gson().fromJson("{\"records\":[{\"id\":3}]}", RecommentEntityNew.class);
        // Passes as long as writeObject throws no NotSerializableException, that is, the page and
        // its nested record types are all Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(page);
    }

    @Test
    public void activityDialogWithoutTitleShowsWithoutTheGoButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = DialogUtil.showActivityDialog(activity, new DialogUtil.DialogParams().setMsg("a.png"));
        assertTrue(dialog.isShowing());
        // Without a title, the go-to-activity button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_go_activity).getVisibility());
    }

    @Test
    public void oneButtonDialogWithoutParamsClosesOnItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null params must still build a dialog whose button closes it.
        Dialog dialog = DialogUtil.showOneButtonDialog(activity, null);
        dialog.findViewById(R.id.dialog_sure_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rotatedPhotoGivesItsDegrees() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A small 4 by 2 JPEG is enough to carry the EXIF tag; saveAttributes then writes the
            // rotate-90 orientation into the file.
            Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        assertEquals(90, YFileUtils.readPictureDegree(photo.getPath()));
    }

    @Test
    public void copyIntoAMissingFolderFails() throws Exception {
        File source = File.createTempFile("source", ".txt");
        // The target sits in a folder that does not exist, and the copy must report false.
        assertFalse(YFileUtils.copyFileByPath(source.getPath(), new File(source.getParent(), "missing/copy.txt").getPath()));
    }

    @Test
    public void reboundVideoRowWithoutUrlHidesThePlayIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null); // the row's holder is rebound, not swapped for a new one
        activity.setContentView(list);
        RecommentEntityNew.ContentEntity row = new Gson().fromJson(
                "{\"tabType\":1,\"type\":\"2\",\"url\":\"v.mp4\",\"isPraise\":\"0\"}", RecommentEntityNew.ContentEntity.class);
        list.setAdapter(new RecommendAdapter(activity, new ArrayList<>(Collections.singletonList(row))));
        ShadowLooper.idleMainLooper();
        // A row with a url shows the play icon.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_play).getVisibility());

        row.url = "";
        list.getAdapter().notifyItemChanged(0);
        ShadowLooper.idleMainLooper();
        // Rebinding the same holder with an empty url must hide the icon again, so the binder has
        // to set the visibility in both cases.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
    }

    @Test
    public void secondLocateStopsTheFirst() {
        final List<ThirdLocation> reports = new ArrayList<>();
        // The first listener discards what it gets; only the second adds to reports.
        ThirdMapManager.getInstance().locate(location -> { }, RuntimeEnvironment.getApplication());
        ThirdMapManager.getInstance().locate(reports::add, RuntimeEnvironment.getApplication());
        ShadowLooper.idleMainLooper();
        ThirdMapManager.getInstance().cancleLocate();
        // cancleLocate ends the run before the count is checked. Exactly one report means the
        // second request delivered once.
        assertEquals(1, reports.size());
    }

    @Test
    public void commentDialogRebuiltByTheSystemSurvivesSend() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Shown through the fragment manager under the tag "dialog" so that it can be found again
        // after recreation.
        new CommentDailog("请输入回复:", text -> { }).show(screen.get().getSupportFragmentManager(), "dialog");
        ShadowLooper.idleMainLooper();
        // recreate destroys the activity, and the fragment manager restores the dialog, so sending
        // must work on the restored instance.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((CommentDailog) screen.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_comment_content)).setText("好");
        dialog.findViewById(R.id.dialog_comment_send).performClick();
        // Sending from the restored dialog must not throw, and the dialog stays open.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void videoViewReleasesItsPlayerWhenDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QiNiuPlayVideo video = new QiNiuPlayVideo(activity);
        activity.setContentView(video);
        video.startVideo("v.mp4");
        ShadowLooper.idleMainLooper();
        PLVideoView player = video.findViewById(R.id.plVideoView);
        // Playback has started once the looper has run.
        assertTrue(player.isPlaying());

        ((ViewGroup) video.getParent()).removeView(video);
        // Removing the view from its parent is enough to stop playback.
        assertFalse(player.isPlaying());
    }
}
