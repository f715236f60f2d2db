/*
 * Drives OtherWebActivity under Robolectric against the in-process backend, building it from
 * either extras or a deep-link URI. Each test reads what the page's WebView loaded through its
 * shadow, then checks back navigation, the share icon and login routing. The helpers chain
 * together: open signs a member in before building, webView unwraps the platform WebView from the
 * layout's wrapper, and web returns its shadow for loaded URLs, history and registered JavaScript
 * interfaces. Points checks read the backend's member rows after idling until the award lands.
 */
package com.zentelix.qiaoleyizu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ypx.imagepicker.Organization;
import com.zentelix.criclelib.view.PublishActivityNew;
import com.zentelix.minelib.view.MemberInforActivity;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import backend.BackendServer;
import backend.State;

/** Web pages: history, sharing, and the page's calls into the app. */
public class OtherWebActivityTest extends AppTestCase {

    private static final String PAGE = "http://app-server.example:8090/web/article/1.html";

    /**
     * Login must come first, or the activity sends the user to LoginActivity instead of loading
     * the page. setClass fills in the component, so callers pass only extras, and setup runs
     * create, start and resume.
     */
    private static OtherWebActivity open(Intent intent) {
        login("13900000001");
        return Robolectric.buildActivity(OtherWebActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), OtherWebActivity.class)).setup().get();
    }

    private static WebView webView(OtherWebActivity activity) {
        // The layout holds a wrapper view whose getView returns the platform WebView, and only
        // that one has a Robolectric shadow, so loads and history are read from it.
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.tbsWebView)).getView();
    }

    private static ShadowWebView web(OtherWebActivity activity) {
        return shadowOf(webView(activity));
    }

    private static State.Member member(int id) {
        // get throws if no member has this id, so a missing row fails the test instead of yielding
        // a default.
        return BackendServer.state().members.stream().filter(m -> m.id == id).findFirst().get();
    }

    @Test
    public void j29_webPageWithBackThroughItsHistory() {
        OtherWebActivity activity = open(new Intent().putExtra("WEB_URL", PAGE).putExtra("ACTIVITY_TITLE", "养生"));
        ShadowWebView web = web(activity);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // Without SHOW_SHARE the share icon stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.iv_share).getVisibility());
        // Loads don't add history entries to the shadow by themselves, so the test pushes them to
        // give the view a page to go back to.
        web.pushEntryToHistory(PAGE);
        // a link on the page opens in the same view
        String link = "http://app-server.example:8090/web/article/2.html";
        // A true return means the client took over the link and loaded it into the same view
        // rather than leaving it to the system.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView(activity), link));
        assertEquals(link, web.getLastLoadedUrl());
        web.pushEntryToHistory(link);

        // With history behind the current page, back calls goBack once instead of closing the
        // screen.
        click(activity.findViewById(R.id.tv_mine_back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After that goBack the second press finishes the activity, with result code 1000.
        click(activity.findViewById(R.id.tv_mine_back));
        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
    }

    @Test
    public void deepLinkNeedsLoginAndCarriesTheToken() {
        // The page, activity id, title, share URL and description travel as query parameters; the
        // "?s=1" inside web_shareUrl belongs to that parameter's value.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qiaoleyizu://web?web_url=" + PAGE
                + "&web_activeId=7&web_title=重阳活动&web_shareUrl=" + PAGE + "?s=1&web_sharedes=快来参加"));
        OtherWebActivity signedOut = Robolectric.buildActivity(OtherWebActivity.class, link).setup().get();
        // Nobody is signed in yet, so the deep link leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        // only the agreement opens signed out, not a page given by WEB_URL
        Intent page = new Intent(RuntimeEnvironment.getApplication(), OtherWebActivity.class).putExtra("WEB_URL", PAGE);
        OtherWebActivity activityPage = Robolectric.buildActivity(OtherWebActivity.class, page).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(activityPage).getNextStartedActivity().getComponent().getClassName());

        String token = login("13900000001").token;
        OtherWebActivity activity = Robolectric.buildActivity(OtherWebActivity.class, link).setup().get();
        // The token and activeId are appended as a new query, e.g. token "abc" gives PAGE +
        // "?token=abc&activeId=7".
        assertEquals(PAGE + "?token=" + token + "&activeId=7", web(activity).getLastLoadedUrl());
        assertEquals("重阳活动", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The deep-link route shows the share icon without any SHOW_SHARE extra.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void deepLinkToAnOutsidePageGetsNoToken() {
        login("13900000001");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qiaoleyizu://web?web_url=https://elsewhere.example/page&web_activeId=7"));
        OtherWebActivity activity = Robolectric.buildActivity(OtherWebActivity.class, link).setup().get();
        // For a host other than the app server the token parameter is still appended but left
        // empty, while activeId is kept.
        assertEquals("https://elsewhere.example/page?token=&activeId=7", web(activity).getLastLoadedUrl());
    }

    @Test
    public void j30_shareWebPageForPoints() {
        // SHOW_SHARE reveals the icon; SHARE_URL and PIC_URL are what gets shared.
        OtherWebActivity activity = open(new Intent().putExtra("WEB_URL", PAGE).putExtra("ACTIVITY_TITLE", "养生")
                .putExtra("SHOW_SHARE", true).putExtra("SHARE_URL", PAGE).putExtra("PIC_URL", "s-img-article1"));
        int before = member(1).integral;
        click(activity.findViewById(R.id.iv_share));
        // The share board is an AlertDialog, and item 0 picks its first target.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        // The award comes back from the backend asynchronously, so the test idles until the member
        // has gained 5 points.
        idleUntil(() -> member(1).integral == before + 5);
        // The newest integral record must carry the share type name.
        assertEquals("分享", BackendServer.state().integrals.get(BackendServer.state().integrals.size() - 1).integralTypeName);
    }

    @Test
    public void j31_javascriptBridge() {
        OtherWebActivity activity = open(new Intent().putExtra("WEB_URL", PAGE));
        // The activity registers an Organization object under "organization", and the test calls
        // its methods directly, as page script would.
        Organization page = (Organization) web(activity).getJavascriptInterface("organization");

        page.openMainPage(3);
        Intent member = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberInforActivity.class.getName(), member.getComponent().getClassName());
        assertEquals(3, member.getIntExtra("MEMBER_ID", 0));

        // The id arrives as the string "2" and leaves as the int extra CRICLE_ID 2, while the
        // content and the version pass through unchanged.
        page.openPublishNew("2", "书法绘画", "#练字打卡#", 3);
        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishActivityNew.class.getName(), publish.getComponent().getClassName());
        assertEquals(2, publish.getIntExtra("CRICLE_ID", 0));
        assertEquals("#练字打卡#", publish.getStringExtra("CRICLE_CONTENT"));
        assertEquals(3, publish.getIntExtra("VERSION", 0));

        page.openShare(2, "书法绘画", "s-img-circle2", "1");
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("CRICLE_ID", 0));

        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed.
        page.doTel("02088886666");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02088886666", dial.getDataString());

        int before = member(1).integral;
        // The JSON carries the url, title, thumbnail and share type, and sharing through it earns
        // the same 5 points as the share icon.
        page.joinTeamShareNew("{\"url\":\"" + PAGE + "\",\"title\":\"组队\",\"shareThumPic\":\"s-img-article1\",\"shareType\":\"1\"}");
        idleUntil(() -> member(1).integral == before + 5);
    }
}
