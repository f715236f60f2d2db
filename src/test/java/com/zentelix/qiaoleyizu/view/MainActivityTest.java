/*
 * Drives MainActivity after signing in: tab switching, the city from the location, the points
 * label and the plus button. Location is faked at two levels: a last known GPS location on the
 * LocationManager shadow and a geocoder answer on the geocoder that LocationClient returns. The
 * screen uses them only after allow grants the permissions it asked for. A tab is identified as
 * the fragment whose view sits in the ViewPagerFixed and whose user-visible hint is true.
 * nextScreen drops intents without a component, which is how permission requests appear in the
 * started-activity queue.
 */
package com.zentelix.qiaoleyizu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.LocationClient;
import com.ypx.imagepicker.activity.PickerActivity;
import com.ypx.imagepicker.bean.ImageItem;
import com.zentelix.baselib.widget.ViewPagerFixed;
import com.zentelix.criclelib.view.CricleFragment;
import com.zentelix.criclelib.view.PublishActivityNew;
import com.zentelix.homelib.view.HomeFragment;
import com.zentelix.homelib.view.SchoolFragmentNew;
import com.zentelix.minelib.view.MineFragmentNew;
import com.zentelix.minelib.view.PointTaskActiivty;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.testing.AppTestCase;
import com.zentelix.testing.TestMediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import backend.BackendServer;
import backend.State;

/** The main screen: tabs, city, points, the "+" button. */
public class MainActivityTest extends AppTestCase {

    private static State.Member member(int id) {
        // get() throws when no member has the id, so the test fails at once.
        return BackendServer.state().members.stream().filter(m -> m.id == id).findFirst().get();
    }

    private static MainActivity open(String mobile) {
        login(mobile);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment currentTab(MainActivity activity) {
        ViewPagerFixed pager = activity.findViewById(R.id.vp_fixed);
        // Fragments whose view is not a direct child of the pager are excluded; among the pager's
        // pages, only the current one has its user-visible hint set.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint())
                .findFirst().get();
    }

    @Test
    public void j10_switchBetweenTheFourTabs() {
        // Two new likes are set on the server before opening, so the red dot must come from the
        // first load.
        member(1).newPraiseNum = 2;
        MainActivity activity = open("13900000001");
        ViewPagerFixed pager = activity.findViewById(R.id.vp_fixed);
        View searchBar = activity.findViewById(R.id.coslayout_seach);
        idleUntil(() -> activity.findViewById(R.id.tv_prise_red_point).getVisibility() == View.VISIBLE);
        assertTrue(currentTab(activity) instanceof HomeFragment);

        click(activity.findViewById(R.id.tv_cricle));
        // The tabs map to pager positions 0 to 3: home, circle, message, mine.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(currentTab(activity) instanceof CricleFragment);
        click(activity.findViewById(R.id.tv_message));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(currentTab(activity) instanceof SchoolFragmentNew);
        click(activity.findViewById(R.id.tv_mine));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(currentTab(activity) instanceof MineFragmentNew);
        // The search bar hides on the mine tab and shows again on home.
        assertEquals(View.GONE, searchBar.getVisibility());
        click(activity.findViewById(R.id.tv_home));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, searchBar.getVisibility());
    }

    /** The device's last fix, at this address. */
    private static void lastFix(Address address) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setTime(System.currentTimeMillis());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // The geocoder returns this one address whatever coordinates it is asked about.
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    /** The person allows the permissions the screen asked for. */
    private static void allow(MainActivity activity) {
        // Grants exactly what the screen asked for, then calls onRequestPermissionsResult
        // directly, since Robolectric does not deliver the result on its own.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
    }

    @Test
    public void j11_cityFromLocation() {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "广东省广州市越秀区");
        address.setAdminArea("广东省");
        address.setLocality("广州市");
        lastFix(address);

        MainActivity activity = open("13900000001");
        TextView city = activity.findViewById(R.id.tv_local);
        // Before permission is given, the label keeps its default text.
        assertEquals("定位", city.getText().toString());
        allow(activity);
        // The locality loses its last character: 广州市 shows as 广州.
        idleUntil(() -> "广州".equals(city.getText().toString()));

        // Resetting the label and clicking it locates again from the same location.
        city.setText("定位");
        click(city);
        idleUntil(() -> "广州".equals(city.getText().toString()));
    }

    @Test
    public void fixWithoutACityKeepsTheLabel() {
        Address address = new Address(Locale.CHINA);
        // The address has only an address line, with no locality and no admin area.
        address.setAddressLine(0, "南海");
        lastFix(address);
        MainActivity activity = open("13900000001");
        allow(activity);
        // Runs all queued main-looper work once; the label is still the default, so an address
        // without a city leaves it unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位", ((TextView) activity.findViewById(R.id.tv_local)).getText().toString());
    }

    @Test
    public void j12_pointsShownAndPointsCentreOpened() {
        MainActivity activity = open("13900000003");
        TextView points = activity.findViewById(R.id.tv_points_num);
        // the home tab's daily check-in adds its points to the label
        idleUntil(() -> points.getText().toString().equals(String.valueOf(member(3).integral)) && member(3).integral > 300);

        // Clicking points opens PointTaskActiivty on its first page, POINT_CURRENTITEM 0; the
        // default -1 would mean the extra is missing.
        click(points);
        Intent centre = nextScreen(activity);
        assertEquals(PointTaskActiivty.class.getName(), centre.getComponent().getClassName());
        assertEquals(0, centre.getIntExtra("POINT_CURRENTITEM", -1));
    }

    @Test
    public void j13_plusOpensThePickerThenPublishing() {
        // TestMediaStore supplies one 640 by 480 picture for the picker to list.
        TestMediaStore.install();
        TestMediaStore.addPicture("lake.png", 0xff3388cc, 640, 480);
        MainActivity activity = open("13900000002");
        click(activity.mIvMore); // the feed's rows have an iv_more too
        // The picker is built from the intent the plus button started.
        Activity picker = Robolectric.buildActivity(PickerActivity.class, nextScreen(activity)).setup().get();
        RecyclerView media = find(picker.getWindow().getDecorView(), RecyclerView.class, null);
        // Exactly one item: the single picture added above.
        idleUntil(() -> media.getChildCount() == 1);
        click(media.getChildAt(0));
        // The next button is found by its label, which must read 下一步(1/9) once one item is chosen.
        click(find(picker.getWindow().getDecorView(), TextView.class, "下一步(1/9)"));

        Intent publish = nextScreen(activity);
        assertEquals(PublishActivityNew.class.getName(), publish.getComponent().getClassName());
        // The chosen picture reaches the publish screen as parcelable ImageItems under
        // LIST_IMAGE_ITEM.
        ArrayList<ImageItem> items = publish.getParcelableArrayListExtra("LIST_IMAGE_ITEM");
        assertEquals(1, items.size());
        assertTrue(items.get(0).path.endsWith("lake.png"));
    }

    /** The next screen the activity opened (not the system's permission request). */
    private static Intent nextScreen(Activity activity) {
        Intent next;
        do {
            // Keeps taking intents off the queue and drops those without a component, until a real
            // screen or nothing is left; returns null when nothing was started.
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }
}
