/*
 * Robolectric tests for home and activity screens, each shown by hosting one fragment alone in a
 * bare AppCompatActivity. They check that web views open outside links in the browser, that failed
 * list pages are asked for again, that reaching the bottom twice asks for only one page, and that
 * a delete reply arriving after its screen is destroyed still shows its toast and removes the
 * post. open attaches the fragment synchronously, and list then waits until a list holds the
 * expected number of items.
 */
package com.zentelix.homelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.zentelix.activitylib.view.ActivityFragment;
import com.zentelix.activitylib.view.ActivityFragmentNew;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.homelib.R;
import com.zentelix.homelib.headHold.TbsWebViewHead;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;
import backend.State;

/** The home and activity screens of the other version, which nothing in the program opens. */
public class OtherHomeScreensTest extends AppTestCase {

    /**
     * An address outside the app's own pages, used to check the hand-off to the browser.
     */
    private static final String OUTSIDE = "https://other-site.example/page.html";

    private static ActivityController<AppCompatActivity> open(Fragment fragment) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow attaches the fragment before returning, so its views can be looked up right
        // away.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static RecyclerView list(ActivityController<AppCompatActivity> host, int id, int rows) {
        // The list may not exist until the fragment inflates and loads its data, so the test waits
        // for both the view and its item count.
        idleUntil(() -> host.get().findViewById(id) != null
                && ((RecyclerView) host.get().findViewById(id)).getAdapter().getItemCount() == rows);
        return host.get().findViewById(id);
    }

    /** A link of the page to another site opens in the browser, not in the view with the bridge. */
    private static void outsideLinkGoesToTheBrowser(AppCompatActivity screen, WebView web) {
        // An app page is overridden but loaded in the same view; an outside link is overridden
        // without being loaded, so the last loaded URL stays the app page, and a browser intent
        // with the link as its data is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Urls.getPointShop()));
        assertEquals(Urls.getPointShop(), shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, OUTSIDE));
        assertEquals(Urls.getPointShop(), shadowOf(web).getLastLoadedUrl());
        assertEquals(OUTSIDE, shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void webHeadOpensOtherSitesInTheBrowser() {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The web head is built directly on a bare activity and pointed at the points rule page
        // before its client is checked.
        TbsWebViewHead head = new TbsWebViewHead(screen);
        head.showUrl(Urls.getPointRule());
        outsideLinkGoesToTheBrowser(screen, (WebView) head.getTbsWebView().getView());
    }

    @Test
    public void activityWebPageOpensOtherSitesInTheBrowser() {
        AppCompatActivity screen = open(new ActivityFragmentNew()).get();
        com.tencent.smtt.sdk.WebView web = screen.findViewById(com.zentelix.activitylib.R.id.tbsWebView);
        outsideLinkGoesToTheBrowser(screen, (WebView) web.getView());
    }

    @Test
    public void failedActivityPageAskedAgain() throws IOException {
        assertLoadMoreRetries(list(open(new ActivityFragment()), R.id.recyclerView_activity, 11));
    }

    @Test
    public void failedFollowFeedPageAskedAgain() throws IOException {
        login("13900000001");
        // Six posts by member 3 are added so that the follow feed has more than one page of 10,
        // which gives a second page that can fail and be asked for again.
        for (int i = 0; i < 6; i++) {
            State.Post post = new State.Post();
            post.id = 100 + i;
            post.memberId = 3;
            BackendServer.state().posts.add(post);
        }
        assertLoadMoreRetries(list(open(new AttentionFragment()), R.id.recycleview_attention, 11));
    }

    @Test
    public void bottomReachedTwiceAsksForTheNextPageOnce() {
        ActivityController<AppCompatActivity> host = open(new SchoolFragment());
        RecyclerView videos = list(host, R.id.recycleview_school, 10);
        NestedScrollView scroll = host.get().findViewById(R.id.nestScrollView);
        // The bottom scroll offset is the content height minus the viewport height; reaching it,
        // leaving it by one pixel and reaching it again fires the bottom event twice.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        scroll.scrollTo(0, bottom);
        scroll.scrollTo(0, bottom - 1);
        scroll.scrollTo(0, bottom);
        idleUntil(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && videos.getAdapter().getItemCount() > 10);
        // One more idle pass lets a second, duplicate request finish before counting; 20 means
        // exactly one extra page of 10.
        idleUntil(() -> true);
        assertEquals(20, videos.getAdapter().getItemCount());
    }

    @Test
    public void deleteAnsweredAfterTheTravelTabClosed() {
        login("13900000001");
        // This list holds 12 items, and member 1's post 9 is the one at row 3.
        ActivityController<AppCompatActivity> host = open(new TravelFragment());
        RecyclerView posts = list(host, R.id.recycleview_travel, 12);
        HomeFeedTest.row(posts, 3).findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zentelix.baselib.R.id.dialog_sure_btn).performClick();
        // The host is destroyed before the delete reply arrives, yet the reply must still show its
        // toast, and the post must be gone from the server.
        host.pause().stop().destroy();
        idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BackendServer.state().post(9));
    }
}
