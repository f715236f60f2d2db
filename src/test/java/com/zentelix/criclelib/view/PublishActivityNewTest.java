/*
 * Drives PublishActivityNew through picking media, choosing a circle, adding and dropping a
 * location, and publishing, then checks the post the backend recorded. Pictures go through the
 * real picker from TestMediaStore. Videos are files written to the cache dir and passed as
 * ImageItems in the launch intent. Location comes from a preset last GPS fix and a preset geocoder
 * result. Each post is read as the last entry of BackendServer.state().posts, and its type string
 * tells text only (0), pictures (1) and video (2) apart.
 */
package com.zentelix.criclelib.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.ypx.imagepicker.activity.PickerActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.zentelix.baselib.component.yueyunsdk.YueyunConfigs;
import com.zentelix.criclelib.R;
import com.zentelix.criclelib.persenter.PublishPresenter;
import com.zentelix.testing.AppTestCase;
import com.zentelix.testing.TestMediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import backend.BackendServer;
import backend.State;

/**
 * The publish screen, opened as the web page's openPublishNew and the main screen's "+" open it.
 */
public class PublishActivityNewTest extends AppTestCase {

    @Test
    public void j47_publishTextWithTwoPicturesToACircle() {
        login("13900000002");
        TestMediaStore.install();
        // Two pictures in the test media store, so the picker grid shows exactly two cells.
        TestMediaStore.addPicture("sunrise.png", 0xffff8800, 640, 480);
        TestMediaStore.addPicture("garden.png", 0xff33aa55, 480, 640);
        Intent[] reload = new Intent[1];
        // Catches the ACTION_ADD_DATE local broadcast that publishing sends; the test then reads
        // its CRICLE_ID extra.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reload[0] = intent;
            }
        }, new IntentFilter(YueyunConfigs.ACTION_ADD_DATE));

        PublishActivityNew publish = open(1, "广场舞");
        GridLayout grid = publish.findViewById(R.id.grildlayout);
        // The last grid cell is the add button. Tapping it starts the picker, which is then built
        // from the started intent.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(publish).getNextStartedActivity()).setup().get();
        RecyclerView media = find(picker.getWindow().getDecorView(), RecyclerView.class, null);
        idleUntil(() -> media.getChildCount() == 2);
        media.getChildAt(0).performClick();
        media.getChildAt(1).performClick();
        // The done button reads 完成(2/9) once two of at most nine items are selected. The grid then
        // holds two pictures plus the add cell, 3 children.
        find(picker.getWindow().getDecorView(), TextView.class, "完成(2/9)").performClick();
        idleUntil(() -> grid.getChildCount() == 3);

        ((TextView) publish.findViewById(R.id.ed_input_publish)).setText("清晨的公园真美");
        publish.findViewById(R.id.tv_publish).performClick();
        idleUntil(() -> publish.isFinishing());

        State st = BackendServer.state();
        State.Post post = st.posts.get(st.posts.size() - 1);
        assertEquals("清晨的公园真美", post.context);
        assertEquals(1, post.circleId);
        assertEquals("1", post.type);
        // Picture keys are joined with ';' in url. Two distinct keys, both present in st.media,
        // show that each picture was uploaded separately.
        String[] keys = post.url.split(";");
        assertEquals(2, keys.length);
        assertTrue(!keys[0].equals(keys[1]) && st.media.containsKey(keys[0]) && st.media.containsKey(keys[1]));
        assertEquals(1, reload[0].getIntExtra("CRICLE_ID", 0));
        TextView points = ShadowToast.getLatestToast().getView().findViewById(com.zentelix.baselib.R.id.tv_tv_point);
        // Publishing with pictures shows 10 points in the toast's custom view.
        assertEquals("积分 +10", points.getText().toString());
    }

    @Test
    public void j48_chooseTheCircleAndTagThenDropTheLocation() {
        login("13900000003");
        // Circle 0 with no name means no circle has been chosen yet, as when the "+" jump opens
        // the screen.
        PublishActivityNew publish = open(0, null);
        publish.findViewById(R.id.constrainlayout_cricle).performClick();
        // The circle chooser is started for result, and its result is fed back by hand with
        // receiveResult.
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        MoreCricleActivity more = Robolectric.buildActivity(MoreCricleActivity.class, choose).setup().get();
        RecyclerView circles = more.findViewById(R.id.recyclerView_all_cricle);
        idleUntil(() -> circles.getChildCount() == 4);
        // Row 1 is the second circle, so the post later carries circleId 2.
        circles.getChildAt(1).performClick();
        assertTrue(more.isFinishing());
        shadowOf(publish).receiveResult(choose, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        assertEquals("书法绘画", ((TextView) publish.findViewById(R.id.tv_change_cricle)).getText().toString());

        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浙江省杭州市西湖区");
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        // The label shortens the locality and joins it to the sub-locality with a space: 杭州市 and
        // 西湖区 give 杭州 西湖区.
        TextView location = locate(publish, address);
        idleUntil(() -> "杭州 西湖区".equals(location.getText().toString()));

        // Cancel resets the label to its prompt and hides the cancel icon. Tapping the label again
        // locates from the same fix.
        publish.findViewById(R.id.iv_cancle_location).performClick();
        assertEquals("添加位置", location.getText().toString());
        assertEquals(View.GONE, publish.findViewById(R.id.iv_cancle_location).getVisibility());
        location.performClick();
        idleUntil(() -> "杭州 西湖区".equals(location.getText().toString()));

        ((TextView) publish.findViewById(R.id.ed_input_publish)).setText("练字一小时");
        publish.findViewById(R.id.tv_publish).performClick();
        idleUntil(() -> publish.isFinishing());
        State st = BackendServer.state();
        State.Post post = st.posts.get(st.posts.size() - 1);
        assertEquals(2, post.circleId);
        assertEquals("杭州 西湖区", post.location);
        // A post with no media and text only has type 0.
        assertEquals("0", post.type);
    }

    @Test
    public void fixWithoutACityAddsNoLocation() {
        login("13900000003");
        PublishActivityNew publish = open(1, "广场舞");
        Address address = new Address(Locale.CHINA);
        // An address with an address line but no locality leaves the label at its prompt.
        address.setAddressLine(0, "南海");
        TextView location = locate(publish, address);
        // A single idle rather than idleUntil: the assertion is that nothing changed, so there is
        // no condition to wait for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("添加位置", location.getText().toString());
    }

    /** The person allows locating and taps the location; the device's last fix is at this address. */
    private static TextView locate(PublishActivityNew publish, Address address) {
        // Both location permissions are granted first, so the tap finds locating allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.26);
        fix.setLongitude(120.13);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) publish.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The result is set on the geocoder that LocationClient.getGeocoder hands out for this
        // activity, so this address is what the fix resolves to.
        shadowOf(LocationClient.getGeocoder(publish)).setFromLocation(Collections.singletonList(address));
        TextView location = publish.findViewById(R.id.tv_location);
        location.performClick();
        return location;
    }

    @Test
    public void emptyPostIsRefused() {
        login("13900000003");
        int before = BackendServer.state().posts.size();
        PublishActivityNew publish = open(1, "广场舞");
        ((TextView) publish.findViewById(R.id.ed_input_publish)).setText("   ");
        publish.findViewById(R.id.tv_publish).performClick();
        idleUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.findViewById(R.id.tv_publish).isEnabled());
        assertEquals(before, BackendServer.state().posts.size());
    }

    @Test
    public void aPickedVideoIsPublishedAlone() throws IOException {
        login("13900000004");
        // ISO_8859_1 maps each char to exactly one byte, so the stored media can be compared byte
        // for byte.
        byte[] bytes = "....ftypisom-dance".getBytes(StandardCharsets.ISO_8859_1);
        // as the main screen's "+" opens it with what was picked
        PublishActivityNew publish = open(0, null, video("dance.mp4", bytes));
        GridLayout grid = publish.findViewById(R.id.grildlayout);
        // A picked video fills the grid on its own, with no add cell.
        assertEquals(1, grid.getChildCount());

        publish.findViewById(R.id.tv_publish).performClick();
        idleUntil(() -> publish.isFinishing());
        State st = BackendServer.state();
        State.Post post = st.posts.get(st.posts.size() - 1);
        // A video post has type 2, and its url is a single key whose stored bytes equal the
        // file's.
        assertEquals("2", post.type);
        assertArrayEquals(bytes, st.media.get(post.url));
    }

    @Test
    public void twoPickedVideosAreUploadedApart() throws IOException {
        login("13900000004");
        PublishActivityNew publish = open(0, null, video("dance.mp4", new byte[]{1}), video("walk.mp4", new byte[]{2}));
        publish.findViewById(R.id.tv_publish).performClick();
        idleUntil(() -> publish.isFinishing());
        State st = BackendServer.state();
        String[] keys = st.posts.get(st.posts.size() - 1).url.split(";");
        // The two videos end up as two keys in the order they were picked, each holding its own
        // file's bytes.
        assertArrayEquals(new byte[]{1}, st.media.get(keys[0]));
        assertArrayEquals(new byte[]{2}, st.media.get(keys[1]));
    }

    @Test
    public void uploadFailsAfterTheScreenClosed() throws Exception {
        login("13900000004");
        PublishPresenter presenter = new PublishPresenter(open(0, null));
        ArrayList<ImageItem> picked = new ArrayList<>(Collections.singletonList(video("dance.mp4", new byte[]{1})));
        // reqPublish runs with one picked video through failAfterViewDetached; afterwards the
        // latest dialog must end up no longer showing.
        failAfterViewDetached(presenter, () -> presenter.reqPublish("", picked, 1, "", "2", 0));
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A video the person picked, holding these bytes. */
    static ImageItem video(String name, byte[] bytes) throws IOException {
        // Writes the bytes to a file of that name in the cache dir, replacing any earlier file of
        // the same name, and returns an ImageItem with that path and the video/mp4 type. It is
        // package-private so CricleDetaileActivityTest can reuse it.
        ImageItem video = new ImageItem();
        video.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
        video.mimeType = "video/mp4";
        Files.write(Paths.get(video.path), bytes);
        return video;
    }

    /** The publish screen as the web page's openPublishNew (or, circle 0, the "+" jump) opens it. */
    private static PublishActivityNew open(int circleId, String circleName, ImageItem... picked) {
        // The picked items go in as LIST_IMAGE_ITEM, an empty list when none are given; a null
        // circle name is put as a null extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivityNew.class)
                .putExtra("CRICLE_NAME", circleName)
                .putExtra("CRICLE_ID", circleId)
                .putParcelableArrayListExtra("LIST_IMAGE_ITEM", new ArrayList<>(Arrays.asList(picked)));
        return Robolectric.buildActivity(PublishActivityNew.class, intent).setup().get();
    }
}
