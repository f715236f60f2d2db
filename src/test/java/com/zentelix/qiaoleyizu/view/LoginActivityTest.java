/*
 * Drives LoginActivity and BingPhoneActivity through their views against the BackendServer,
 * reading the SMS code the server issued and waiting for toasts and started intents. A sign-in
 * needs a phone, a code and the agreement box ticked, checked in that order. A known number goes
 * to MainActivity, while an unknown one is registered and sent to PrefectInforActivity. WeChat
 * sign-in uses the account set on UMShareAPI: a unionid already on a member signs straight in, and
 * a new one must bind a phone first. enterPhoneAndCode and confirm take a LoginActivity yet are
 * given a BingPhoneActivity, so it must extend LoginActivity.
 */
package com.zentelix.qiaoleyizu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.testing.AppTestCase;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import backend.State;

/** Sign-in by SMS code and by WeChat, binding a phone to a new WeChat account, the agreement. */
public class LoginActivityTest extends AppTestCase {

    /** Waits for the toast (ToastUtil shows it through a worker thread). */
    private static void toast(String text) {
        // Passes as soon as the latest toast has this exact text, so an old toast with the same
        // text would satisfy it at once.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for the code and types the code the stand-in sent. */
    private static void enterPhoneAndCode(LoginActivity activity, String phone) {
        type(activity, R.id.ed_phone, phone);
        // Clears earlier toasts, so the wait below matches the toast of this click and not a
        // left-over one.
        ShadowToast.reset();
        click(activity.findViewById(R.id.tv_getcode));
        // the app's answer, so that its toast comes before the ones the test waits for next
        toast("验证码已发送");
        // smsCode returns the code the server issued for this number, or null when none was sent.
        type(activity, R.id.ed_phone_code, BackendServer.smsCode(phone));
    }

    private static Intent confirm(LoginActivity activity) {
        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        // The box is ticked first, so confirm always gets past the agreement check.
        click(activity.findViewById(R.id.tv_confirm));
        // peek leaves the intent queued and get then takes it, so the caller receives it exactly
        // once.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static State.Member member(String mobile) {
        // null when no member has this mobile, which lets the tests check that nothing was
        // registered.
        return BackendServer.state().members.stream().filter(m -> mobile.equals(m.mobile)).findFirst().orElse(null);
    }

    private static Map<String, String> wechatAccount(String uid) {
        Map<String, String> account = new HashMap<>();
        account.put("uid", uid);
        // The openid is the uid with an o- prefix, so wx-li gives o-wx-li.
        account.put("openid", "o-" + uid);
        account.put("screen_name", "微信用户");
        account.put("gender", "女");
        return account;
    }

    @Test
    public void j02_requestSmsCode() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = activity.findViewById(R.id.tv_getcode);
        // the keypad offers digits only
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) activity.findViewById(R.id.ed_phone)).getInputType());

        // An empty phone, then a 7-digit number: each is refused with its own toast before any
        // request, so no code is stored.
        click(getCode);
        toast("请输入手机号");
        type(activity, R.id.ed_phone, "1380000");
        click(getCode);
        toast("手机号格式不正确");
        assertNull(BackendServer.smsCode("1380000"));

        type(activity, R.id.ed_phone, "13800000099");
        click(getCode);
        toast("验证码已发送");
        assertNotNull(BackendServer.smsCode("13800000099"));
        // After sending, the button becomes a 60-second countdown and stops taking clicks.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
    }

    @Test
    public void j03_loginWithSmsCode() {
        LoginActivity known = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enterPhoneAndCode(known, "13900000001");
        // A member already on the server goes to MainActivity, and the login screen finishes.
        assertEquals(MainActivity.class.getName(), confirm(known).getComponent().getClassName());
        assertTrue(known.isFinishing());
        assertTrue(YueyunClient.isLoginStatus(known));
        assertEquals(1, YueyunClient.getSelfId());
        // The profile is loaded into YueyunClient together with the session.
        assertEquals("王阿姨", YueyunClient.getSelfInfor().nickname);

        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An unregistered number: the server creates the member at sign-in, and the app asks for
        // the profile, passing the mobile as USER_MOBILE.
        enterPhoneAndCode(fresh, "13800000099");
        Intent prefect = confirm(fresh);
        assertEquals(PrefectInforActivity.class.getName(), prefect.getComponent().getClassName());
        assertEquals("13800000099", prefect.getStringExtra("USER_MOBILE"));
        assertNotNull(member("13800000099"));
    }

    @Test
    public void loginChecksCodeAgreementAndWrongCode() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.ed_phone, "13900000001");
        // Order of checks: a missing code is reported before the agreement, and the agreement
        // before anything is sent.
        click(activity.findViewById(R.id.tv_confirm));
        toast("请输入验证码");

        type(activity, R.id.ed_phone_code, "000000");
        click(activity.findViewById(R.id.tv_confirm));
        toast("请先阅读并同意《用户协议》和《隐私政策》");

        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(activity.findViewById(R.id.tv_confirm));
        // Only now does a request reach the server, which rejects 000000; no screen starts and no
        // session is stored.
        toast("验证码错误");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(YueyunClient.isLoginStatus(activity));

        // a failed try does not block the next one
        enterPhoneAndCode(activity, "13900000001");
        assertEquals(MainActivity.class.getName(), confirm(activity).getComponent().getClassName());
    }

    @Test
    public void j04_wechatLogin() {
        // Gives member 2 the unionid that matches the uid of the test account, so WeChat sign-in
        // finds an existing member.
        member("13900000002").unionid = "wx-li";
        // The account that the WeChat authorization returns in this test.
        UMShareAPI.setTestAccount(wechatAccount("wx-li"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.ll_we_login));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, YueyunClient.getSelfId());
    }

    @Test
    public void j05_bindPhoneToNewWechatAccount() {
        UMShareAPI.setTestAccount(wechatAccount("wx-new"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.ll_we_login));
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BingPhoneActivity.class.getName(), bind.getComponent().getClassName());

        BingPhoneActivity activity = Robolectric.buildActivity(BingPhoneActivity.class, bind).setup().get();
        // BingPhoneActivity shares the login view ids, with its own title text.
        assertEquals("绑定手机号", ((TextView) activity.findViewById(R.id.tv_login_num_text)).getText().toString());
        enterPhoneAndCode(activity, "13800000077");
        // Clicked before the box is ticked: refused, and no member exists yet for the number.
        click(activity.findViewById(R.id.tv_confirm));
        toast("请先阅读并同意《用户协议》和《隐私政策》");
        assertNull(member("13800000077"));
        // confirm ticks the box and tries again; binding creates the member with the WeChat
        // unionid and nickname and signs in as that member.
        assertEquals(PrefectInforActivity.class.getName(), confirm(activity).getComponent().getClassName());

        State.Member member = member("13800000077");
        assertEquals("wx-new", member.unionid);
        assertEquals("微信用户", member.nickname);
        assertEquals(member.id, YueyunClient.getSelfId());
    }

    @Test
    public void j06_agreementPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_agreement));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherWebActivity.class.getName(), web.getComponent().getClassName());

        OtherWebActivity page = Robolectric.buildActivity(OtherWebActivity.class, web).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The TBS WebView wraps an android WebView, whose shadow records the URL it loaded.
        android.webkit.WebView webView = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.tbsWebView)).getView();
        assertEquals(Urls.getAgreement(), shadowOf(webView).getLastLoadedUrl());
        // Opening the page starts no further screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
