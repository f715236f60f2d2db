package com.zentelix.homelib.view;

import static com.zentelix.homelib.view.HomeFeedTest.row;
import static com.zentelix.homelib.view.HomeFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.homelib.R;
import com.zentelix.homelib.headHold.TbsWebViewHead;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * homelib's screens of the other version (no route reaches them): they open and load.
 */
public class OtherVersionScreensTest extends AppTestCase {

    public static class Host extends AppCompatActivity {
        static Fragment next;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), next).commitNow();
        }
    }

    private Host open(Fragment fragment) {
        login("13900000001");
        Host.next = fragment;
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void travelFeedLoads() {
        RecyclerView list = open(new TravelFragment()).findViewById(R.id.recycleview_travel);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("重阳节登高望远，祝大家健康长寿", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void attentionFeedShowsWhomIFollow() {
        RecyclerView list = open(new AttentionFragment()).findViewById(R.id.recycleview_attention);
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("秋冬养生：老年人如何科学进补", text(row(list, 0), R.id.tv_content));
    }

    @Test
    public void liveTabAndWebHeadOpen() {
        Host host = open(new LiveBroadcastFragment());
        RecyclerView list = host.findViewById(R.id.recycleview_live);
        assertEquals(1, list.getAdapter().getItemCount());
        TbsWebViewHead head = new TbsWebViewHead(host);
        head.showUrl("http://app-server.example:8090/web/activity/detail.html?activeId=601");
        assertEquals("http://app-server.example:8090/web/activity/detail.html?activeId=601", shadowOf((android.webkit.WebView) head.getTbsWebView().getView()).getLastLoadedUrl());
    }
}
