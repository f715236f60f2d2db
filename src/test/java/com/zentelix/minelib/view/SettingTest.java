/*
 * Drives the settings screen and the screens it starts through Robolectric, against the server
 * state that BackendServer keeps. Each test signs in with login from AppTestCase, clicks a view,
 * and waits with idleUntil for the asynchronous answer. It then checks both the screen (the next
 * intent, a toast, a label) and the server-side records returned by st(). The helpers next and
 * confirm are package-private statics, so other tests in this package can call them. next consumes
 * the started intent, so each intent can be opened only once.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.datebase.DatabaseManager;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;
import backend.State;

/**
 * The settings side of "mine": SettingActivity and the screens it opens (account security and
 * cancellation, about, feedback), as member 1.
 */
public class SettingTest extends AppTestCase {

    /**
     * Compared against the component class name of the intent that logging out or cancelling
     * starts; it is kept as a string rather than a class literal.
     */
    private static final String LOGIN = "com.zentelix.qiaoleyizu.view.LoginActivity";

    /**
     * The live server state, shared by every request, read after an action to check what it
     * changed.
     */
    private static State st() {
        return BackendServer.state();
    }

    /** Opens the screen that `from` started last (the intent the program built). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second next for
        // the same click gets null and fails on getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the target from the very intent the app built, so its extras reach onCreate;
        // setup runs create, start, resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Presses the sure button of the two-button dialog on screen. */
    static void confirm() {
        // Only the latest dialog is taken; an older dialog still showing is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The button id comes from baselib's R, not minelib's, because the dialog's views are
        // declared there.
        dialog.findViewById(com.zentelix.baselib.R.id.dialog_sure_btn).performClick();
    }

    private SettingActivity openSetting() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void j08_logOutEndsTheSessionAndOpensLogin() {
        // The token is kept so the test can check below that the server dropped it.
        String token = login("13900000001").token;
        SettingActivity setting = openSetting();
        setting.findViewById(R.id.tv_exit_login).performClick();
        // Logging out is asynchronous; the activity finishes only after the server has answered.
        idleUntil(setting::isFinishing);
        assertEquals(LOGIN, shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // The client forgets the session (self id back to 0, database closed), while the member
        // record stays on the server, unlike with cancellation.
        assertFalse(YueyunClient.isLoginStatus(setting));
        assertEquals(0, YueyunClient.getSelfId());
        assertNull(DatabaseManager.getInstance().getDatabase());
        assertFalse(st().tokens.containsKey(token));
        assertTrue(st().member(1) != null);
    }

    @Test
    public void j08_aFailedLogOutCanBeTriedAgain() throws IOException {
        login("13900000001");
        SettingActivity setting = openSetting();
        // The first request fails; waiting for a toast shows the failure was handled without
        // finishing the screen.
        cutNetwork();
        setting.findViewById(R.id.tv_exit_login).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // Restores the server address in the app.server property, so the same button must work on
        // the second click.
        System.setProperty("app.server", BackendServer.url());
        setting.findViewById(R.id.tv_exit_login).performClick();
        idleUntil(setting::isFinishing);
        assertEquals(LOGIN, shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j09_cancelTheAccountAfterConfirming() {
        login("13900000002");
        SettingActivity setting = openSetting();
        setting.findViewById(R.id.tv_acount_save).performClick();
        // The tv_acount_save row must lead to AccountSecurityActivity, which next checks by class
        // name.
        AccountSecurityActivity security = next(setting, AccountSecurityActivity.class);
        security.findViewById(R.id.tv_cancellation).performClick();
        ApplyCancellationActivity apply = next(security, ApplyCancellationActivity.class);
        // Nothing is cancelled on this click: a dialog asks first, and its text must equal
        // R.string.cancellation.
        apply.findViewById(R.id.tv_cancellation).performClick();
        assertEquals(apply.getString(R.string.cancellation),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(com.zentelix.baselib.R.id.dialog_content)).getText().toString());
        confirm();
        idleUntil(apply::isFinishing);
        assertEquals(LOGIN, shadowOf(apply).getNextStartedActivity().getComponent().getClassName());
        // Cancellation removes the member, every token that maps to id 2, and all of that member's
        // posts.
        assertNull(st().member(2));
        assertFalse(st().tokens.containsValue(2));
        assertTrue(st().posts.stream().noneMatch(p -> p.memberId == 2));
        assertFalse(YueyunClient.isLoginStatus(apply));
    }

    @Test
    public void j62_recommendTheAppToWeChat() {
        login("13900000001");
        int before = st().member(1).integral;
        openSetting().findViewById(R.id.tv_recommend_friend).performClick();
        // Sharing adds 5 points asynchronously; with 120 points before, the wait ends once the
        // server holds 125.
        idleUntil(() -> st().member(1).integral == before + 5);
        // The newest integral record is the last one in the list.
        assertEquals("分享", st().integrals.get(st().integrals.size() - 1).integralTypeName);
    }

    private static File cached(String name, int size) throws IOException {
        // The files go into YFileHelper.getUserDir(), the directory the settings screen measures
        // and clears; each holds size zero bytes.
        File file = new File(YFileHelper.getUserDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void j63_clearTheCacheFiles() throws IOException {
        login("13900000001");
        // Only the .jpgt and .mp4t files count: 2048 + 1024 = 3072 bytes shows as 3.0KB, while the
        // 100-byte .txt file stays out of the total and survives clearing.
        File picture = cached("a.jpgt", 2048), video = cached("b.mp4t", 1024), other = cached("notes.txt", 100);
        SettingActivity setting = openSetting();
        TextView size = setting.findViewById(R.id.tv_fileLength);
        assertEquals("3.0KB", size.getText().toString());
        setting.findViewById(R.id.tv_clear_content).performClick();
        confirm();
        // The label resets at once on confirm, before the toast for the deletion arrives.
        assertEquals("0B", size.getText().toString());
        idleUntil(() -> "清理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(picture.exists());
        assertFalse(video.exists());
        assertTrue(other.exists());
    }

    @Test
    public void j64_aboutShowsTheVersionRatingAndAgreement() {
        login("13900000001");
        SettingActivity setting = openSetting();
        setting.findViewById(R.id.tv_about_ql).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        // The version label joins the app name and the version string.
        assertEquals("侨乐一族1.1.18", ((TextView) about.findViewById(R.id.tv_ql_vision)).getText().toString());

        about.findViewById(R.id.tv_great_comment).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // Rating opens the market page of the app's package with ACTION_VIEW.
        assertEquals("market://details?id=com.zentelix.qiaoleyizu", market.getDataString());

        about.findViewById(R.id.tv_agreement).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        // The agreement opens the app module's web activity, named by string, and passes the URL
        // and the title as extras.
        assertEquals("com.zentelix.qiaoleyizu.view.OtherWebActivity", web.getComponent().getClassName());
        assertEquals(Urls.getAgreement(), web.getStringExtra("WEB_URL"));
        assertEquals("用户协议", web.getStringExtra("ACTIVITY_TITLE"));
    }
}
