/*
 * Reaches FeedBackActivity through the settings screen as member 1 and checks what a send stores
 * in the backend feedback list: text, contact number, member id and an uploaded media key. A
 * picture is chosen through the picker over a test media store. A video is handed in by calling
 * onChooseListComplete directly with a file written to the cache dir. Whitespace-only text is
 * refused and nothing is stored.
 */
package com.zentelix.minelib.view;

import static com.zentelix.minelib.view.SettingTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.activity.PickerActivity;
import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;
import com.zentelix.testing.TestMediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import backend.BackendServer;
import backend.State;

/**
 * Feedback (FeedBackActivity, opened from the settings screen), as member 1.
 */
public class FeedBackTest extends AppTestCase {

    /**
     * Every test starts here, so all feedback is sent as member 1.
     */
    private FeedBackActivity open() {
        login("13900000001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_feedback).performClick();
        return next(setting, FeedBackActivity.class);
    }

    @Test
    public void j65_feedbackWithTextPhoneAndAPicture() {
        FeedBackActivity feedback = open();
        TestMediaStore.install();
        TestMediaStore.addPicture("screen.png", 0xff3366cc, 480, 800);
        GridLayout grid = feedback.findViewById(R.id.grildlayout);
        // The last grid cell is the add button; after one picture the grid holds two cells, the
        // picture and the add button.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        Activity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(feedback).getNextStartedActivity()).setup().get();
        RecyclerView media = find(picker.getWindow().getDecorView(), RecyclerView.class, null);
        idleUntil(() -> media.getChildCount() == 1);
        media.getChildAt(0).performClick();
        // The done button's label counts the chosen items against a limit of nine.
        find(picker.getWindow().getDecorView(), TextView.class, "完成(1/9)").performClick();
        idleUntil(() -> grid.getChildCount() == 2);

        ((TextView) feedback.findViewById(R.id.ed_input_publish)).setText("字太小了，希望能调大一些");
        ((TextView) feedback.findViewById(R.id.ed_phone_num)).setText("13800001111");
        feedback.findViewById(R.id.tv_send).performClick();
        // Sending is asynchronous, and the screen finishes only after the upload and submit.
        idleUntil(feedback::isFinishing);

        State st = BackendServer.state();
        JsonObject sent = st.feedbacks.get(st.feedbacks.size() - 1);
        assertEquals("字太小了，希望能调大一些", sent.get("feedbackContent").getAsString());
        assertEquals("13800001111", sent.get("contactInformation").getAsString());
        assertEquals(1, sent.get("memberId").getAsInt());
        String key = sent.get("picUrl").getAsString();
        // The stored key must be digits followed by "_0" and must name uploaded media.
        assertTrue(key.matches("\\d+_0") && st.media.containsKey(key));
        idleUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedBackActivity feedback = open();
        ((TextView) feedback.findViewById(R.id.ed_input_publish)).setText("  ");
        feedback.findViewById(R.id.tv_send).performClick();
        idleUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // Whitespace-only text never reaches the backend.
        assertTrue(BackendServer.state().feedbacks.isEmpty());
    }

    @Test
    public void j65_aPickedVideoIsSent() throws IOException {
        FeedBackActivity feedback = open();
        ImageItem video = new ImageItem();
        // The file lives in the app's cache dir, where the activity can read it back when sending.
        video.path = new File(feedback.getCacheDir(), "clip.mp4").getPath();
        video.mimeType = "video/mp4";
        byte[] bytes = "....ftypisom-clip".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(Paths.get(video.path), bytes);
        // as the picker returns it
        feedback.onChooseListComplete(new ArrayList<>(Collections.singletonList(video)));
        feedback.findViewById(R.id.tv_send).performClick();
        idleUntil(feedback::isFinishing);
        State st = BackendServer.state();
        // The uploaded media must equal the written bytes exactly; its key comes from the
        // feedback's picUrl, as it does for pictures.
        assertArrayEquals(bytes, st.media.get(st.feedbacks.get(0).get("picUrl").getAsString()));
    }
}
