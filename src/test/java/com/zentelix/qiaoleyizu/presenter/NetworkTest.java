/*
 * Exercises the presenters directly, with hand-made views, against the BackendServer. One test
 * edits a member on the server after login and checks that the profile request stores exactly
 * those values in YueyunClient. Another checks that an error answer shows the server's message as
 * a toast and delivers no login. The last three pass each presenter to failAfterViewDetached from
 * AppTestCase, together with the requests to fire.
 */
package com.zentelix.qiaoleyizu.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.homelib.entity.AdvertEntity;
import com.zentelix.qiaoleyizu.contract.WelcomeContract;
import com.zentelix.qiaoleyizu.view.PrefectInforActivity;
import com.zentelix.qiaoleyizu.view.WelcomeActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import backend.BackendServer;
import backend.State;

/**
 * The presenters against the backend stand-in.
 */
public class NetworkTest extends AppTestCase {

    @Test
    public void j10_mineInforStoresTheMemberOfTheToken() {
        SimpleResponse login = login("13800000123");
        // The server record is changed after login, so the new values can reach the client only
        // through reqMineInfor.
        for (State.Member m : BackendServer.state().members) {
            if (m.mobile.equals("13800000123")) {
                m.nickname = "老张";
                m.integral = 42;
            }
        }
        // A one-element array, because the anonymous view can write into it while captured locals
        // must stay effectively final.
        final User[] shown = new User[1];
        new WelcomePresenter(new WelcomeContract.View() {
            @Override
            public void setPresenter(WelcomeContract.Presenter presenter) {
            }

            @Override
            public void showError(int code) {
            }

            @Override
            public void handleGetFindPowerOnAdvert(AdvertEntity data) {
            }

            @Override
            public void handleMineInfor(User user) {
                shown[0] = user;
            }
        }).reqMineInfor();
        // The assertions below rely on the client already holding the new profile once
        // handleMineInfor has run.
        idleUntil(() -> shown[0] != null);

        User stored = YueyunClient.getSelfInfor();
        assertEquals(login.member.id, stored.id);
        assertEquals("老张", stored.nickname);
        assertEquals(42, stored.integral);
    }

    @Test
    public void j03_errorEnvelopeShowsTheServersMessage() {
        LoginHost host = Robolectric.buildActivity(LoginHost.class).setup().get();
        // The server rejects code 000000; the errorCode and login fields of LoginHost record what
        // the presenter reported.
        new LoginPresenter(host).reqLogin("13800000125", "000000", "正在登录....");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The code passed to showError is 200 even though the login failed.
        assertEquals(200, host.errorCode);
        assertNull(host.login);
    }

    @Test
    public void loginFailsAfterTheScreenClosed() throws Exception {
        LoginPresenter presenter = new LoginPresenter(Robolectric.buildActivity(LoginHost.class).setup().get());
        // Both the SMS login and the WeChat login requests are fired inside the block given to the
        // helper.
        failAfterViewDetached(presenter, () -> {
            presenter.reqLogin("13900000001", "123456", "正在登录....");
            presenter.reqWxLogin(new HashMap<>());
        });
    }

    @Test
    public void welcomeRequestsFailAfterTheScreenClosed() throws Exception {
        // WelcomeActivity is created with new, not built by Robolectric, so it never goes through
        // onCreate.
        WelcomePresenter presenter = new WelcomePresenter(new WelcomeActivity());
        failAfterViewDetached(presenter, () -> {
            presenter.reqGetFindPowerOnAdvert();
            presenter.reqMineInfor();
        });
    }

    @Test
    public void profileFailsAfterTheScreenClosed() throws Exception {
        PrefectInforPresenter presenter = new PrefectInforPresenter(new PrefectInforActivity());
        failAfterViewDetached(presenter, () -> presenter.reqPrefectInfor("13900000001", null, "秋月", "", "2"));
    }
}
