/*
 * Drives the circle detail page and its publish screens against the test backend state. A web
 * page's openShare starts CricleDetaileActivity, its publish button starts PublichActivity, and a
 * finished publish shows up as a new first post after refresh. The other tests cover three cases:
 * publish starting nothing while the circle cannot load, a video upload under a locale that writes
 * decimals with a comma, and an upload of an empty file leaving no post and the button enabled
 * again.
 */
package com.zentelix.criclelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.Organization;
import com.zentelix.criclelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Collections;

import backend.BackendServer;
import backend.State;

/**
 * The older circle page that a web page's openShare opens, and its publish screen.
 */
public class CricleDetaileActivityTest extends AppTestCase {

    @Test
    public void j31_openShareCirclePageAndPublishThere() {
        login("13900000003");
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        // openShare only starts an activity from the web Activity. The started intent is taken
        // from its shadow and built by hand, because Robolectric does not launch started
        // activities itself.
        new Organization(web).openShare(2, "书法绘画", "s-img-circle2", "1");
        CricleDetaileActivity page = Robolectric.buildActivity(CricleDetaileActivity.class,
                shadowOf(web).getNextStartedActivity()).setup().get();
        TextView title = page.findViewById(R.id.tv_cricle_detail_title);
        RecyclerView list = page.findViewById(R.id.recyclerView_cricle_detail);
        // the head, three posts, the footer
        idleUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("书法绘画", title.getText().toString());
        assertEquals("已关注", ((TextView) page.findViewById(R.id.tv_attention_cricle)).getText().toString());

        page.findViewById(R.id.tv_publish).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The publish screen receives the circle name through the CRICLE_NAME extra.
        assertEquals("书法绘画", open.getStringExtra("CRICLE_NAME"));
        PublichActivity publish = Robolectric.buildActivity(PublichActivity.class, open).setup().get();
        ((TextView) publish.findViewById(R.id.ed_input_publish)).setText("临帖一页，请大家指点");
        publish.findViewById(R.id.tv_publish).performClick();
        idleUntil(() -> publish.isFinishing());
        idleUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        State st = BackendServer.state();
        // The backend appends posts, so the last one is the one just published, and it carries
        // circle 2.
        State.Post post = st.posts.get(st.posts.size() - 1);
        assertEquals(2, post.circleId);
        assertEquals("临帖一页，请大家指点", post.context);

        // After refresh the count rises from 5 to 6, and position 1, right after the head, holds
        // the newest post.
        page.onRefresh();
        idleUntil(() -> list.getAdapter().getItemCount() == 6);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(1);
        assertTrue(first != null && "临帖一页，请大家指点".equals(
                ((TextView) first.itemView.findViewById(com.zentelix.homelib.R.id.tv_content)).getText().toString()));
    }

    @Test
    public void publishWaitsForTheCircle() throws IOException {
        login("13900000003");
        // The network is cut before the page opens, so the circle never arrives, and the publish
        // tap is expected to start no activity.
        cutNetwork();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricleDetaileActivity.class).putExtra("CRICLE_ID", 2);
        CricleDetaileActivity page = Robolectric.buildActivity(CricleDetaileActivity.class, intent).setup().get();
        click(page.findViewById(R.id.tv_publish));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "de")
    public void uploadProgressWhereTheDecimalPointIsAComma() throws IOException {
        login("13900000003");
        PublichActivity publish = publishVideo(new byte[]{1});
        idleUntil(publish::isFinishing);
    }

    @Test
    public void failedUploadPostsNothing() throws IOException {
        login("13900000003");
        int before = BackendServer.state().posts.size();
        // A zero-byte video is expected to fail its upload. The screen then stays open with
        // publish re-enabled, and the backend's post count is unchanged.
        PublichActivity publish = publishVideo(new byte[0]);
        idleUntil(() -> publish.findViewById(R.id.tv_publish).isEnabled());
        assertFalse(publish.isFinishing());
        assertEquals(before, BackendServer.state().posts.size());
    }

    /** The circle's publish screen, publishing a picked video of these bytes. */
    private static PublichActivity publishVideo(byte[] bytes) throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublichActivity.class)
                .putExtra("CRICLE_NAME", "书法绘画").putExtra("CRICLE_ID", 2);
        PublichActivity publish = Robolectric.buildActivity(PublichActivity.class, intent).setup().get();
        // Calls onChooseListComplete directly, as the picker would, with one video file made by
        // PublishActivityNewTest.video.
        publish.onChooseListComplete(Collections.singletonList(PublishActivityNewTest.video("brush.mp4", bytes)));
        publish.findViewById(R.id.tv_publish).performClick();
        return publish;
    }
}
