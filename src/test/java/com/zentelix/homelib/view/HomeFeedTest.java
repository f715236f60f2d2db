/*
 * Robolectric tests that log member 1 in, open the main screen and drive its home tab: the
 * recommended feed with its banner head and paging, daily check-in points, the update and campaign
 * dialogs, splash advert caching, row actions and the activities tab. openHome sets the shared
 * fields mMain, mHome and mFeed and registers a Bus subscriber that the @After method removes, so
 * every test starts with openHome. The static helpers row, text and pickOnShareBoard are also used
 * by the other view tests. Results are checked on the views, on the intents started and on the
 * in-process backend state.
 */
package com.zentelix.homelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.zentelix.baselib.qiaole.service.DownloadManageService;
import com.zentelix.baselib.utils.CommEventBus;
import com.zentelix.baselib.utils.SPUtils;
import com.zentelix.baselib.utils.Urls;
import com.zentelix.baselib.utils.YFileHelper;
import com.zentelix.baselib.widget.SampleCoverVideo;
import com.zentelix.homelib.R;
import com.zentelix.ninegrid.ImageInfo;
import com.zentelix.ninegrid.NineGridView;
import com.zentelix.ninegrid.preview.ImagePreviewActivity;
import com.zentelix.qiaoleyizu.view.MainActivity;
import com.zentelix.qiaoleyizu.view.WelcomeActivity;
import com.zentelix.testing.AppTestCase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.State;

/**
 * The home tab (HomeFragment: the recommended feed and the activities tab) as member 1 sees it.
 */
public class HomeFeedTest extends AppTestCase {

    /** Listens to the feed's EventBus messages as the main screen does. */
    public static class Bus {
        /**
         * Each message is stored as key=content, so a test can look for one exact pair with
         * contains.
         */
        public final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(CommEventBus<Object> event) {
            got.add(event.getKey() + "=" + event.getContent());
        }
    }

    private MainActivity mMain;
    private View mHome;
    private RecyclerView mFeed;
    private final Bus mBus = new Bus();

    @After
    public void unregister() {
        // EventBus.getDefault() is shared across the process, so unregistering after each test
        // keeps this test's Bus from collecting the events of the next one.
        EventBus.getDefault().unregister(mBus);
    }

    /** Member 1 opens the app on the main screen's home tab; page 1 of the feed (10 rows) is shown. */
    private void openHome() {
        login("13900000001");
        EventBus.getDefault().register(mBus);
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        mHome = homeTab(mMain).getView();
        mFeed = mHome.findViewById(R.id.recycle_view);
        // 12 adapter items: the banner head, the 10 feed rows of page 1 and the load-more footer.
        idleUntil(() -> mFeed.getAdapter().getItemCount() == 12);
    }

    /**
     * Finds the home tab among the main screen's fragments by its type; it returns null if none is
     * attached, and callers dereference the result directly.
     */
    private static HomeFragment homeTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        return null;
    }

    private static State st() {
        return BackendServer.state();
    }

    /** The row at this adapter position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling first makes the RecyclerView bind a holder for the position; without it an
        // off-screen position has no holder and the lookup returns null.
        list.scrollToPosition(position);
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the index-th feed item (the banner head is row 0). */
    private View item(int index) {
        // Offset by one because adapter position 0 is the banner head, so item(0) is adapter
        // position 1.
        return row(mFeed, index + 1);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String footer(RecyclerView list) {
        // The last adapter position is the load-more footer; its text tells whether loading
        // failed, is running or has reached the end.
        return text(row(list, list.getAdapter().getItemCount() - 1), com.zentelix.qiaoleyizu.R.id.brvah_load_more_text);
    }

    /** The last screen of the app started (and forgets the others; the system's permission screen is not one). */
    private static Intent started() {
        Intent last = null;
        // Drains the whole queue of started activities, so a later call sees only screens started
        // after this one; intents with no component are skipped.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) last = i;
        }
        return last;
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** Taps an entry of the share board the row or detail opened. */
    static void pickOnShareBoard(int which) {
        // The share board is an AlertDialog list, and `which` is the zero-based index of the item
        // clicked.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    @Test
    public void j15_recommendedFeedPagesToTheEnd() {
        openHome();
        assertEquals("秋冬养生：老年人如何科学进补", text(item(0), R.id.tv_content));
        // Scrolling to the footer at position 11 asks for page 2; 15 items means 3 more rows were
        // appended, and item(12) is the last of them.
        mFeed.scrollToPosition(11);
        idleUntil(() -> mFeed.getAdapter().getItemCount() == 15);
        assertEquals("今天早上在公园打太极，空气真好", text(item(12), R.id.tv_content));
        // A short page ends the paging, so the footer switches to its end-of-data text.
        idleUntil(() -> "没有更多数据了".equals(footer(mFeed)));

        // A new post is added straight into the server state with the current time as its creation
        // time, so a refresh is expected to put it first.
        State.Post post = new State.Post();
        post.id = 99;
        post.memberId = 2;
        post.context = "刚刚发布的新动态";
        post.createdOn = String.valueOf(System.currentTimeMillis());
        st().posts.add(post);
        ((RecommendFragment) homeTab(mMain).getChildFragmentManager().getFragments().get(0)).onRefresh();
        idleUntil(() -> mFeed.getAdapter().getItemCount() == 12);
        assertEquals("刚刚发布的新动态", text(item(0), R.id.tv_content));
    }

    @Test
    public void j16_dailyCheckInOnTheFirstLoadAddsPointsOncePerDay() {
        openHome();
        TextView points = mMain.findViewById(com.zentelix.qiaoleyizu.R.id.tv_points_num);
        // The check-in adds 5 to the seeded points, giving 125, shown on the main screen and in
        // the custom points toast.
        idleUntil(() -> "125".equals(points.getText().toString()));
        assertEquals(125, st().member(1).integral);
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("积分 +5", ((TextView) toast.findViewById(com.zentelix.baselib.R.id.tv_tv_point)).getText().toString());

        // the main screen's member refresh races the check-in in the given code: the stored points may lag
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = homeTab(again).getView().findViewById(R.id.recycle_view);
        idleUntil(() -> feed.getAdapter().getItemCount() == 12
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        assertEquals(125, st().member(1).integral);
    }

    @Test
    public void j17_updateDialogStartsTheDownloadService() {
        // The server's version entry is set to 1.2.0 with a description so the home screen shows
        // the update dialog, with that description as its content text.
        st().version.addProperty("appVersion", "1.2.0");
        st().version.addProperty("detailparagraph", "修复了一些问题");
        openHome();
        // the login's progress dialog may be the latest until the update dialog shows
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.zentelix.baselib.R.id.dialog_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(com.zentelix.baselib.R.id.dialog_content)).getText().toString());
        dialog.findViewById(com.zentelix.baselib.R.id.dialog_sure_btn).performClick();
        // Confirming the dialog starts the download service; screen() works for a service intent
        // too, since it only reads the component class name.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadManageService.class.getName(), screen(service));

        // Robolectric only records the start, so the service is created and started here directly,
        // with no flags and start id 1.
        Robolectric.buildService(DownloadManageService.class, service).create().startCommand(0, 1);
        idleUntil(() -> {
            // The download counts as finished once an install intent with the APK MIME type is
            // started; any other started screens are drained and ignored.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if ("application/vnd.android.package-archive".equals(i.getType())) return true;
            }
            return false;
        });
        // in the user folder, where the settings' cache clearing finds it (not with the adverts)
        assertEquals(22, new File(YFileHelper.getUserDir() + "qiaoleyizu.apk").length());
    }

    @Test
    public void j18_splashAdvertIsCachedOnWifiForTheNextStart() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set as active, because the advert is to be downloaded only
        // on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        openHome();
        File advert = new File(YFileHelper.getPathBydownLoadAdvert("s-img-advert"));
        // A non-empty file shows that the download has finished.
        idleUntil(() -> advert.length() > 0);

        // With the guide page turned off, the welcome screen goes straight to the splash advert,
        // and its skip button shows once the cached image is in place; the cache is also expected
        // as a .png copy next to the download.
        SPUtils.put("SHOW_GUIDE_PAGE", false);
        WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View skip = next.findViewById(com.zentelix.baselib.R.id.jump_ad);
        idleUntil(() -> skip.getVisibility() == View.VISIBLE);
        assertTrue(new File(advert.getPath() + ".png").exists());
    }

    @Test
    public void j19_campaignPopUpOpensTheCampaignPage() {
        // The backend serves this popup on start; showBtn "1" makes the go-to-activity button
        // appear, and the url and shareUrl fields feed the web screen it opens.
        JsonObject popup = new JsonObject();
        popup.addProperty("title", "重阳节登高活动");
        popup.addProperty("pic", "s-img-popup");
        popup.addProperty("url", "http://app-server.example:8090/web/activity/detail.html?activeId=601");
        popup.addProperty("showBtn", "1");
        popup.addProperty("shareUrl", "http://app-server.example:8090/web/activity/detail.html?activeId=601");
        popup.addProperty("detailparagraph", "一起登高望远");
        st().popup = popup;
        openHome();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.zentelix.baselib.R.id.tv_go_activity) != null);
        ShadowDialog.getLatestDialog().findViewById(com.zentelix.baselib.R.id.tv_go_activity).performClick();
        // The button must open the web screen with the popup's URL and with sharing turned on.
        Intent web = started();
        assertEquals("com.zentelix.qiaoleyizu.view.OtherWebActivity", screen(web));
        assertEquals("http://app-server.example:8090/web/activity/detail.html?activeId=601", web.getStringExtra("WEB_URL"));
        assertTrue(web.getBooleanExtra("SHOW_SHARE", false));
    }

    @Test
    public void j20_bannersOpenAWebPageOrTheCircleTab() {
        openHome();
        // The banner's first child is its pager; two pages have to be laid out before they can be
        // clicked.
        ViewGroup pager = (ViewGroup) ((ViewGroup) mHome.findViewById(R.id.xbanner_recommend_head)).getChildAt(0);
        idleUntil(() -> pager.getChildCount() >= 2);
        List<String> web = new ArrayList<>();
        // Clicks the first two banners: one that opens a web page leaves an intent, while one that
        // jumps to a circle starts nothing and posts JUMP_CRICLE_TO_ID on the EventBus instead, so
        // exactly one URL is collected.
        for (int i = 0; i < 2; i++) {
            pager.getChildAt(i).performClick();
            Intent intent = started();
            if (intent != null) web.add(intent.getStringExtra("WEB_URL"));
        }
        assertEquals("[http://app-server.example:8090/web/activity/detail.html?]", web.toString());
        // The received events are passed as the message, so a failure shows every event that
        // arrived.
        assertTrue(mBus.got.toString(), mBus.got.contains("JUMP_CRICLE_TO_ID=1"));
    }

    @Test
    public void j21_feedItemsOpenByTheirType() {
        openHome();
        // Items 0 to 2 are seeded as an article, a course and a circle post; each type opens a
        // different screen with its own extras.
        item(0).performClick();
        Intent article = started();
        assertEquals("com.zentelix.qiaoleyizu.view.OtherWebActivity", screen(article));
        assertEquals("http://app-server.example:8090/web/article/1.html", article.getStringExtra("WEB_URL"));
        item(1).performClick();
        Intent course = started();
        assertEquals(SchoolDetailActicityNew.class.getName(), screen(course));
        assertEquals(201, course.getIntExtra("CONTENT_ID", 0));
        item(2).performClick();
        Intent post = started();
        assertEquals(ContentDetialActivity.class.getName(), screen(post));
        assertEquals(11, post.getIntExtra("CONTENT_ID", 0));
        assertEquals("摄影爱好", post.getStringExtra("CRICLE_NAME"));
    }

    @Test
    public void j22_likeAndUnlikeAPost() {
        openHome();
        // item(3) is post 10 by member 2 with no praises, so the label shows a word instead of 0;
        // it shows 1 after a click and goes back after the second click.
        View post10 = item(3);
        assertEquals("赞", text(post10, R.id.tv_prise));
        post10.findViewById(R.id.container_prise).performClick();
        idleUntil(() -> "1".equals(text(post10, R.id.tv_prise)));
        assertEquals(1, st().post(10).praiseNum);
        post10.findViewById(R.id.container_prise).performClick();
        idleUntil(() -> "赞".equals(text(post10, R.id.tv_prise)));
        assertEquals(0, st().post(10).praiseNum);
        assertTrue(st().praises.stream().noneMatch(p -> p.targetId == 10));
    }

    @Test
    public void j23_sharingAPostCountsTheShareTask() {
        openHome();
        // Waiting for the check-in's 125 first keeps its +5 from being taken for the share's +5,
        // which then brings the total to 130.
        idleUntil(() -> st().member(1).integral == 125);
        item(3).findViewById(R.id.container_share).performClick();
        pickOnShareBoard(0);
        idleUntil(() -> st().member(1).integral == 130);
        assertEquals(1, (int) st().taskCounts.get("1:" + java.time.LocalDate.now() + ":7"));
    }

    @Test
    public void j24_reportFromTheShareBoard() {
        openHome();
        item(3).findViewById(R.id.container_share).performClick();
        // The answer to entry 2 of the share board is expected to show up as a toast.
        pickOnShareBoard(2);
        idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void j25_deleteMyOwnPost() {
        openHome();
        // Posts by others hide the more button; item(4) is member 1's post 9, whose more button
        // asks for confirmation before deleting it.
        assertEquals(View.GONE, item(3).findViewById(R.id.iv_more).getVisibility());
        View own = item(4);
        assertEquals("鼓浪屿的海边真舒服", text(own, R.id.tv_content));
        own.findViewById(R.id.iv_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.zentelix.baselib.R.id.dialog_sure_btn).performClick();
        idleUntil(() -> st().post(9) == null);
        // The row is removed from the list as well: 11 items, and the next post moves up to
        // item(4).
        idleUntil(() -> mFeed.getAdapter().getItemCount() == 11);
        assertEquals("晚饭后散步，看到好美的晚霞", text(item(4), R.id.tv_content));
    }

    @Test
    public void j26_rowHeadOpensTheMembersPage() {
        openHome();
        // Tapping the avatar area must open the author's member page with author id 2.
        item(3).findViewById(R.id.rv_head).performClick();
        Intent member = started();
        assertEquals("com.zentelix.minelib.view.MemberInforActivity", screen(member));
        assertEquals(2, member.getIntExtra("MEMBER_ID", 0));
    }

    @Test
    public void j27_picturesOpenInThePreviewVideosTakeThePlayCall() throws IOException {
        openHome();
        // item(2) is post 11 with two pictures; the preview gets the full list of both and starts
        // at the tapped index 1.
        NineGridView grid = item(2).findViewById(R.id.nineGrid);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        Intent preview = started();
        assertEquals(ImagePreviewActivity.class.getName(), screen(preview));
        assertEquals(1, preview.getIntExtra(ImagePreviewActivity.CURRENT_ITEM, -1));
        assertEquals(2, ((List<?>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO)).size());
        // the picture is the one the server serves (app.server), not the placeholder
        ViewGroup pages = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get()
                .findViewById(com.lzy.ninegrid.R.id.ninegrid_preview_pager);
        ImageInfo shown = ((List<ImageInfo>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO)).get(1);
        // The picture's path is fetched again from the local test server, so the expected pixel
        // comes from the same image the preview is meant to load.
        Bitmap served = BitmapFactory.decodeStream(new URL(BackendServer.url() + new URL(shown.getBigImageUrl()).getPath()).openStream());
        idleUntil(() -> pages.getChildCount() == 2 && ((ImageView) pages.getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap().getPixel(1, 1) == served.getPixel(0, 0));

        // item(4) is a video post: its player must hold the URL that Urls builds for the video,
        // and the fullscreen button must switch the player to fullscreen.
        SampleCoverVideo player = item(4).findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(Urls.getQiNiuVideo("s-video-post9"), player.getUrl());
        player.getFullscreenButton().performClick();
        assertTrue(player.isIfCurrentIsFullscreen());
    }

    @Test
    public void j15_failedFeedPageAskedAgain() throws IOException {
        openHome();
        // The retry behaviour itself is checked by the base class helper, here on the recommended
        // feed list.
        assertLoadMoreRetries(mFeed);
    }

    /** The activities tab of the home tab, its first page (10 rows and the footer) shown. */
    private RecyclerView activities() {
        // The tab strip's first child holds one TextView per tab, and the tab whose label matches
        // the activities title is clicked.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) mHome.findViewById(R.id.sv_indication)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("活动".equals(((TextView) tabs.getChildAt(i)).getText().toString())) tabs.getChildAt(i).performClick();
        }
        RecyclerView list = mHome.findViewById(R.id.recyclerView_activity);
        // 11 items: 10 activities and the footer, since this list has no banner head.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        return list;
    }

    @Test
    public void j28_failedActivitiesPageAskedAgain() throws IOException {
        openHome();
        assertLoadMoreRetries(activities());
    }

    @Test
    public void j28_activitiesTabPagesAndOpensAnActivity() {
        openHome();
        RecyclerView list = activities();
        assertEquals("进行中", text(row(list, 0), R.id.tv_join_state));
        // Scrolling to the footer loads page 2, which holds one more activity and makes 12 items;
        // row 0 is still the ongoing activity whose URL and title the web screen receives.
        list.scrollToPosition(10);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        row(list, 0).performClick();
        Intent web = started();
        assertEquals("com.zentelix.qiaoleyizu.view.OtherWebActivity", screen(web));
        assertEquals("http://app-server.example:8090/web/activity/detail.html?activeId=601", web.getStringExtra("WEB_URL"));
        assertEquals("重阳登高", web.getStringExtra("ACTIVITY_TITLE"));
    }
}
