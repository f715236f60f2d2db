/*
 * Searches from SeachActivity against the seeded backend. The search helper types a keyword and
 * fires the keyboard's search action. The test then opens each result and checks which screen and
 * extras it starts, then checks the empty-result text and cancel.
 */
package com.zentelix.qiaoleyizu.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.homelib.view.ContentDetialActivity;
import com.zentelix.qiaoleyizu.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Searching content from the main screen's search bar. */
public class SeachActivityTest extends AppTestCase {

    private static void search(SeachActivity activity, String keyword) {
        EditText input = activity.findViewById(R.id.ed_seach_content);
        input.setText(keyword);
        // IME_ACTION_SEARCH runs the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void j14_searchAndOpenResults() {
        login("13900000002");
        SeachActivity activity = Robolectric.buildActivity(SeachActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.recycleview_seach);
        search(activity, "老年");
        // The seed has exactly two matches for this keyword.
        idleUntil(() -> results.getChildCount() == 2);

        // newest first: the article (a web page), then a member's post
        click(results.getChildAt(0));
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://app-server.example:8090/web/article/1.html", article.getStringExtra("WEB_URL"));
        // Articles open in OtherWebActivity with sharing on.
        assertTrue(article.getBooleanExtra("SHOW_SHARE", false));

        click(results.getChildAt(1));
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentDetialActivity.class.getName(), post.getComponent().getClassName());
        // Posts open ContentDetialActivity with their id in CONTENT_ID.
        assertEquals(7, post.getIntExtra("CONTENT_ID", 0));

        search(activity, "没有这样的内容");
        // An empty result shows its notice inside the list itself.
        idleUntil(() -> find(results, TextView.class, "没有找到相关内容") != null);
        click(activity.findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
    }
}
