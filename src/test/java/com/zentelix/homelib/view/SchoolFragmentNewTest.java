/*
 * Exercises the course tab of the main screen and the two screens its head grid opens,
 * SchoolLessonActivity and HealthRegimenActivity. openTab logs in, switches to the tab and waits
 * for the list. tapTile builds on openTab and returns the intent that a head tile started, and
 * tests build the next screen from that intent themselves. The static helpers layout and text
 * force a RecyclerView to lay out at 480 by 800 so the row at a position gets bound;
 * SchoolDetailActicityNewTest imports both. Load-more failures are handed to assertLoadMoreRetries
 * once each list's first page is in.
 */
package com.zentelix.homelib.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zentelix.homelib.R;
import com.zentelix.qiaoleyizu.view.MainActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The course tab (SchoolFragmentNew): hot videos, the lesson grid of its head, and the two screens
 * the grid opens (SchoolLessonActivity, HealthRegimenActivity).
 */
public class SchoolFragmentNewTest extends AppTestCase {

    /**
     * The wait ends at 12 items: the head, one page of 10 videos, and the load-more footer.
     */
    @Test
    public void j35_hotCourseVideosRefreshAndLoadToTheEnd() {
        MainActivity host = openTab();
        RecyclerView list = host.findViewById(R.id.recycleview_school_new);
        // head + 10 videos + load-more footer
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // Hottest first: the most watched seeded video heads the list.
        assertEquals("太极拳 第2式", text(list, 1, R.id.tv_title));

        // Counts every seeded video. After the last page the list holds all of them plus the head
        // and the footer, which is all + 2.
        int all = backend.BackendServer.state().videos.size();
        // Each poll scrolls to the last item so the footer binds and asks for the next page. It
        // stops when the footer shows the end text.
        scrollToEndUntil(list, () -> "没有更多数据了".equals(text(list, list.getAdapter().getItemCount() - 1, R.id.brvah_load_more_text)));
        assertEquals(all + 2, list.getAdapter().getItemCount());

        // Pull to refresh: page 1 again replaces the list.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            // onRefresh is called directly on the tab's fragment in place of a swipe gesture.
            if (f instanceof SchoolFragmentNew) ((SchoolFragmentNew) f).onRefresh();
        }
        // Back to 12 items shows that page 1 replaced the list and was not appended to it.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        // The refresh spinner must be off once the reload is done.
        assertFalse(((SwipeRefreshLayout) host.findViewById(R.id.swiperefresh_school_new)).isRefreshing());

        // A tap opens the detail of that video.
        list.scrollToPosition(0);
        // Lays the list out again after the scroll so the row at position 1 is bound.
        layout(list);
        // Position 1 holds the first video, just under the head.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records the started intent and does not launch the activity.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SchoolDetailActicityNew.class.getName(), next.getComponent().getClassName());
        // The extra carries the id of the video in that row, 216.
        assertEquals(216, next.getIntExtra("CONTENT_ID", 0));
    }

    @Test
    public void j36_courseCategoryFromTheHeadGridPages() {
        // Tile 1 starts SchoolLessonActivity, and the test builds it from that intent.
        SchoolLessonActivity lesson = Robolectric.buildActivity(SchoolLessonActivity.class, tapTile(1)).setup().get();
        assertEquals("舞蹈", ((TextView) lesson.findViewById(R.id.tv_lesson_title)).getText().toString());
        RecyclerView grid = lesson.findViewById(R.id.recycleview_school_lesson);
        // 10 dance videos + footer, then the last 2 of the 12
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        // The second page adds the last 2 of the 12 videos, so 12 videos plus the footer make 13
        // items.
        scrollToEndUntil(grid, () -> grid.getAdapter().getItemCount() == 13);
        // Position 11 holds the last video, which came with page 2.
        assertEquals("广场舞基础教学 第1课", text(grid, 11, R.id.tv_title));
    }

    @Test
    public void j37_healthRecipesTabsFromServerAndOneTimeSwipeHint() {
        // Tile 2 starts the health recipes screen.
        Intent intent = tapTile(2);
        assertEquals(HealthRegimenActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HealthRegimenActivity> first = Robolectric.buildActivity(HealthRegimenActivity.class, intent).setup();
        HealthRegimenActivity screen = first.get();
        List<TextView> tabs = new ArrayList<>();
        // The tabs are built from the server's reply, so each poll collects the TextViews under
        // the indicator again until there are 3.
        idleUntil(() -> texts(screen.findViewById(R.id.sv_indication_heath_regimen), tabs).size() == 3);
        assertEquals("春季养生", tabs.get(0).getText().toString());
        // The swipe hint mask shows on the first visit.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_masking).getVisibility());
        // The grid of the first tab is kept so that a later switch to another page's grid can be
        // told apart from it.
        RecyclerView page = currentGrid(screen);
        idleUntil(() -> page.getAdapter().getItemCount() == 11);

        tabs.get(1).performClick();
        // Tapping tab 1 shows another fragment's grid, so the wait needs a different RecyclerView
        // that holds 3 items.
        idleUntil(() -> currentGrid(screen) != page && currentGrid(screen).getAdapter().getItemCount() == 3);
        assertEquals("芹菜炒香干", text(currentGrid(screen), 0, R.id.tv_title));

        // The hint shows until the first visit ends.
        first.pause().stop().destroy();
        // A second visit, built only after the first visit was destroyed.
        HealthRegimenActivity again = Robolectric.buildActivity(HealthRegimenActivity.class, intent).setup().get();
        // The hint mask is gone on the second visit.
        idleUntil(() -> again.findViewById(R.id.view_masking).getVisibility() == View.GONE);
        assertEquals(View.GONE, again.findViewById(R.id.iv_slide).getVisibility());
    }

    @Test
    public void j35_failedHotVideoPageAskedAgain() throws IOException {
        RecyclerView list = openTab().findViewById(R.id.recycleview_school_new);
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
        assertLoadMoreRetries(list);
    }

    @Test
    public void j36_failedCategoryPageAskedAgain() throws IOException {
        RecyclerView grid = Robolectric.buildActivity(SchoolLessonActivity.class, tapTile(1)).setup().get()
                .findViewById(R.id.recycleview_school_lesson);
        idleUntil(() -> grid.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(grid);
    }

    @Test
    public void j37_failedRecipePageAskedAgain() throws IOException {
        HealthRegimenActivity screen = Robolectric.buildActivity(HealthRegimenActivity.class, tapTile(2)).setup().get();
        // currentGrid returns null until a visible fragment has its view, so the check guards
        // against that.
        idleUntil(() -> currentGrid(screen) != null && currentGrid(screen).getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(currentGrid(screen));
    }

    /** The main screen of a logged-in member on its course tab. */
    private MainActivity openTab() {
        // Logs in with this number, builds the main screen and waits for the course list to
        // appear.
        login("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The course tab is reached by a click on the tv_message view.
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_message).performClick();
        idleUntil(() -> main.findViewById(R.id.recycleview_school_new) != null);
        return main;
    }

    /** Taps the lesson tile at this position in the tab's head grid; returns the intent it starts. */
    private Intent tapTile(int position) {
        MainActivity host = openTab();
        // The head grid appears only after the head is bound, so the test waits for it.
        idleUntil(() -> host.findViewById(R.id.recycleview_lesson) != null);
        RecyclerView tiles = host.findViewById(R.id.recycleview_lesson);
        // Lays the tile grid out so the tile at the given position has a view holder to click.
        layout(tiles);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Returns the grid of the first fragment that has a view and a true user-visible hint, which
     * is the pager's current page. Returns null when no fragment matches.
     */
    private static RecyclerView currentGrid(HealthRegimenActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.recycleview_health_regimen);
            }
        }
        return null;
    }

    /**
     * Scrolling and laying out inside the poll lets every round bind the footer and fetch one more
     * page, until done holds.
     */
    private static void scrollToEndUntil(RecyclerView list, BooleanSupplier done) {
        idleUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(list);
            return done.getAsBoolean();
        });
    }

    /**
     * Measures with EXACTLY 480 by 800 and lays the view out at the same size, so a RecyclerView
     * creates and binds its visible rows.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** The text of a view in the row at this adapter position (laid out first if needed). */
    static String text(RecyclerView list, int position, int id) {
        // A row off screen has no holder, so the list is scrolled to it and laid out once more.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            list.scrollToPosition(position);
            layout(list);
            row = list.findViewHolderForAdapterPosition(position);
        }
        // Returns null when the row still has no holder after that.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    /**
     * The list is cleared first so that repeated polls do not add the same views again.
     */
    private static List<TextView> texts(View root, List<TextView> out) {
        out.clear();
        collect(root, out);
        return out;
    }

    /**
     * Walks the tree depth first, taking each view before its children. Subclasses of TextView are
     * collected too.
     */
    private static void collect(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
