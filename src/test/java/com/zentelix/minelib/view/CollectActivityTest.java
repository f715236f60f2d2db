/*
 * Seeds backend favourites for member 1, opens the collection grid and waits for the asynchronous
 * load. It then checks that each row shows a favourited video's title and that tapping a row
 * starts the school detail screen with that video's id. The second test fills exactly one page and
 * passes the grid to the shared load-more retry check.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.State;

/**
 * My collected course videos.
 */
public class CollectActivityTest extends AppTestCase {

    @Test
    public void j57_collectedVideosOpenTheVideo() {
        login("13900000001");
        // Each favourite's tabId is the video id and its own id is 700 plus that, so videos 205
        // and 217 give favourites 905 and 917, both owned by member 1.
        for (int video : new int[]{205, 217}) {
            State.Fav fav = new State.Fav();
            fav.id = 700 + video;
            fav.memberId = 1;
            fav.tabId = video;
            fav.createdOn = String.valueOf(System.currentTimeMillis());
            BackendServer.state().collections.add(fav);
        }
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycleview_collection);
        // Rows bind after an asynchronous fetch, so the titles are awaited before they are
        // compared.
        idleUntil(() -> MineViews.texts(grid, R.id.tv_title).size() == 2);

        assertEquals("[民歌学唱：茉莉花, 广场舞基础教学 第5课]", MineViews.texts(grid, R.id.tv_title).toString());
        // Child 1 is the second row, and it carries video 205, the first favourite added, so the
        // rows are not in insertion order.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zentelix.homelib.view.SchoolDetailActicityNew", next.getComponent().getClassName());
        assertEquals(205, next.getIntExtra("CONTENT_ID", 0));
    }

    @Test
    public void j57_failedPageAskedAgain() throws Exception {
        login("13900000001");
        for (int i = 0; i < 10; i++) {
            State.Fav fav = new State.Fav();
            fav.id = 800 + i;
            fav.memberId = 1;
            // The ten favourites point at the first ten seeded videos, so every tab id resolves to
            // a real video.
            fav.tabId = BackendServer.state().videos.get(i).id;
            fav.createdOn = "1";
            BackendServer.state().collections.add(fav);
        }
        CollectActivity screen = Robolectric.buildActivity(CollectActivity.class).setup().get();
        RecyclerView grid = screen.findViewById(R.id.recycleview_collection);
        // Eleven items are ten rows plus a trailing footer item, which is a full first page that
        // can ask for another.
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(grid);
    }
}
