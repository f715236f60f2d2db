package com.zentelix.qiaoleyizu.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.component.yueyunsdk.common.entities.FileParam;
import com.zentelix.baselib.component.yueyunsdk.user.entities.User;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.homelib.entity.AdvertEntity;
import com.zentelix.qiaoleyizu.contract.WelcomeContract;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;

/**
 * The presenters and the upload helper against the backend stand-in.
 */
public class NetworkTest extends AppTestCase {

    @Test
    public void j10_mineInforStoresTheMemberOfTheToken() {
        SimpleResponse login = login("13800000123");
        for (State.Member m : BackendServer.state().members) {
            if (m.mobile.equals("13800000123")) {
                m.nickname = "老张";
                m.integral = 42;
            }
        }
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
        idleUntil(() -> shown[0] != null);

        User stored = YueyunClient.getSelfInfor();
        assertEquals(login.member.id, stored.id);
        assertEquals("老张", stored.nickname);
        assertEquals(42, stored.integral);
    }

    @Test
    public void j07_uploadFilesReportsSuccessWithTheirKeys() throws IOException {
        login("13800000124");
        List<FileParam> files = new ArrayList<>();
        for (String id : new String[]{"1605240000001.jpgt", "1605240000002.jpgt"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id);
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(id.getBytes(StandardCharsets.UTF_8));
            }
            FileParam param = new FileParam();
            param.setPath(file.getPath());
            param.setFileId(id);
            files.add(param);
        }
        final Boolean[] result = new Boolean[1];
        QiNiuUploadUtil.getInstance().uploadFiles(files, new QiNiuUploadUtil.TaskCallback() {
            @Override
            public void callback(int retCode, boolean isSucc) {
                result[0] = isSucc;
            }

            @Override
            public void callProgress(double progress) {
            }
        });
        idleUntil(() -> result[0] != null);

        assertTrue(result[0]);
        assertEquals("1605240000001", files.get(0).getFileId());
        assertEquals("1605240000002", files.get(1).getFileId());
        assertArrayEquals("1605240000002.jpgt".getBytes(StandardCharsets.UTF_8),
                BackendServer.state().media.get("1605240000002"));
    }

    @Test
    public void j03_errorEnvelopeShowsTheServersMessage() {
        LoginHost host = Robolectric.buildActivity(LoginHost.class).setup().get();
        new LoginPresenter(host).reqLogin("13800000125", "000000", "正在登录....");
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(200, host.errorCode);
        assertNull(host.login);
    }
}
