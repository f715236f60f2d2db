/*
 * Base class for every app test, run by Robolectric. Before each test it brings the backend to its
 * seed, points app.server at it and rebinds the app's static singletons to the new Application.
 * After each test it waits for requests still in flight. Tests call its helpers: idleUntil pumps
 * the main looper until a condition holds, cutNetwork points app.server at a dead port, and login
 * signs a member in through the real LoginPresenter. find and click walk and tap views, and two
 * assertion helpers reuse cutNetwork for retry and detached-view failures.
 */
package com.zentelix.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.zentelix.baselib.BaseManager;
import com.zentelix.baselib.base.BaseAbsPresenter;
import com.zentelix.baselib.component.yueyunsdk.YueyunClient;
import com.zentelix.baselib.okgo.model.SimpleResponse;
import com.zentelix.baselib.utils.QiNiuUploadUtil;
import com.zentelix.qiaoleyizu.contract.LoginContract;
import com.zentelix.qiaoleyizu.presenter.LoginPresenter;

import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in-process (started once, back to its seed
 * before each test) and app.server points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startBackend() throws ReflectiveOperationException {
        BackendServer.start(0);
        // Resetting restores the seed data, so no test sees another's writes.
        BackendServer.reset();
        // The app reads app.server for its requests, so cutNetwork and assertLoadMoreRetries can
        // redirect them by changing it.
        System.setProperty("app.server", BackendServer.url());
        // YueyunClient starts once per process, but each test has a new Application.
        BaseManager.getInstance().initBaseManager(RuntimeEnvironment.getApplication());
        // and YueyunClient's context (SPUtils' preferences) is this test's Application, not the first one
        Field appContext = YueyunClient.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        // The field is static, so it is set on null.
        appContext.set(null, RuntimeEnvironment.getApplication());
        // ButterKnife's click debounce is static: a test that ended before it re-armed must not block the next
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Setting enabled back to true re-arms clicks a previous test left disabled.
        clicks.set(null, true);
    }

    @After
    public void releaseDatabases() {
        // a request still running would answer into the next test (its looper, its server state)
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Waits on OkHttp's dispatcher until no call is running before releasing the client.
        idleUntil(() -> calls.runningCallsCount() == 0);
        YueyunClient.release();
    }

    /** Idles the main looper until condition holds; fails after 10 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        // The deadline is 10 s in nanoseconds.
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            // Idling first delivers any posted results before the check, and the condition is
            // checked once more even after the deadline passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) fail("condition not met within 10 s");
            try {
                // The short sleep gives OkHttp's background threads time to finish and post their
                // answers.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Lets the requests in flight get their answers (delivered at the next idle), then cuts the app off its
     * server: app.server points at a local port where nothing listens, so every later request fails.
     */
    protected static void cutNetwork() throws IOException {
        // QiNiuUploadUtil takes its upload host from app.server once, at its first use: the live one
        QiNiuUploadUtil.getInstance();
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.nanoTime() + 10_000_000_000L;
        // The loop only waits for queued and running calls to drain without idling the looper, so
        // their answers stay posted until the next idle.
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0) {
            if (System.nanoTime() > end) fail("requests still running after 10 s");
            Thread.yield();
        }
        // Port 0 asks for a free loopback port. Closing the socket leaves nothing listening there,
        // so later connections are refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("app.server", "http://127.0.0.1:" + free.getLocalPort());
        }
    }

    /**
     * The list's next page fails while the network is cut: its footer says so, and once the app reaches its
     * server again a tap on the footer asks for that page (more rows, or the end). Call it while the list
     * shows its first page and its footer is off screen (a full page of 10 rows).
     */
    protected static void assertLoadMoreRetries(RecyclerView list) throws IOException {
        cutNetwork();
        // rows is the count before the next page is asked for.
        int rows = list.getAdapter().getItemCount();
        // Scrolling to the last row makes the adapter request its next page, which fails.
        list.scrollToPosition(rows - 1);
        idleUntil(() -> find(list, TextView.class, "加载失败，请点我重试") != null);
        // The network comes back before the retry tap.
        System.setProperty("app.server", BackendServer.url());
        // The footer's click handler sits on the text's parent, not on the text.
        click((View) find(list, TextView.class, "加载失败，请点我重试").getParent());
        // A retry passes either with more rows or with the end-of-list footer.
        idleUntil(() -> list.getAdapter().getItemCount() > rows || find(list, TextView.class, "没有更多数据了") != null);
    }

    /**
     * The presenter's requests fail after its screen closed: the network is cut, the requests made, the
     * presenter's view detached as a closed screen leaves it, then the failures answered (none may throw).
     */
    protected static void failAfterViewDetached(BaseAbsPresenter<?> presenter, Runnable requests)
            throws IOException, ReflectiveOperationException {
        cutNetwork();
        requests.run();
        Field view = BaseAbsPresenter.class.getDeclaredField("view");
        view.setAccessible(true);
        // Clearing the field stands for a closed screen detaching its view.
        view.set(presenter, null);
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> calls.runningCallsCount() == 0);
        // A last idle runs the failure callbacks posted to the main looper; any exception they
        // throw fails the test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a person does: the click, then what it posted (toasts, ButterKnife's debounce). */
    protected static void click(View view) {
        view.performClick();
        // The idle delivers what the click posted, such as toasts and ButterKnife's debounce
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type (showing exactly this text, if given) under root, or null. */
    protected static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first, checking the root before its children. When text is given, type must be a
        // TextView kind, or the cast throws.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Logs the member with this mobile in as the login screen does (SMS code, then
     * LoginPresenter's storing of token, id and profile). Returns the login's data.
     */
    protected static SimpleResponse login(String mobile) {
        // LoginHost serves as the presenter's view because its dialogs need an Activity.
        LoginHost host = Robolectric.buildActivity(LoginHost.class).setup().get();
        LoginPresenter presenter = new LoginPresenter(host);
        presenter.reqGetVerificationCode(mobile);
        // The code must be sent before BackendServer.smsCode can return it.
        idleUntil(() -> host.codeSent);
        presenter.reqLogin(mobile, BackendServer.smsCode(mobile), "正在登录....");
        // handleLogin runs on the main looper, so idling delivers the response.
        idleUntil(() -> host.login != null);
        return host.login;
    }

    /** The view LoginPresenter reports to (its dialogs need an Activity). */
    public static class LoginHost extends Activity implements LoginContract.View {
        /**
         * Set by the presenter's callbacks on the main thread and read by idleUntil.
         */
        public boolean codeSent;
        public SimpleResponse login;
        /**
         * The last error code the presenter reported.
         */
        public int errorCode;

        @Override
        public void setPresenter(LoginContract.Presenter presenter) {
        }

        @Override
        public void showError(int code) {
            errorCode = code;
        }

        @Override
        public void handleGetCode() {
            codeSent = true;
        }

        @Override
        public void handleWxLogin(Map<String, String> map) {
        }

        @Override
        public void handleLogin(SimpleResponse simpleResponse) {
            login = simpleResponse;
        }
    }
}
