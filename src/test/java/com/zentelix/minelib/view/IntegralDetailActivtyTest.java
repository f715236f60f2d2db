/*
 * Checks member 1's points history: seeded records appear newest first with signed amounts, and
 * the header shows the points total. Scrolling to the end loads a second page that ends with a
 * footer row. One test reaches the screen from the points screen's redeem button; the retry test
 * opens it directly.
 */
package com.zentelix.minelib.view;

import static com.zentelix.minelib.view.PointTaskActiivtyTest.open;
import static com.zentelix.minelib.view.PointTaskActiivtyTest.st;
import static com.zentelix.minelib.view.PointTaskActiivtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.State;

/**
 * My points history (IntegralDetailActivty), opened from the points screen.
 */
public class IntegralDetailActivtyTest extends AppTestCase {

    @Test
    public void j72_pointsHistoryNewestFirstToTheEnd() {
        login("13900000001");
        long now = System.currentTimeMillis();
        for (int i = 0; i < 11; i++) {
            State.Integral row = new State.Integral();
            row.memberId = 1;
            row.integralTypeName = i == 10 ? "兑换商品" : "点赞";
            row.grade = i == 10 ? -50 : 2;
            // Record i is dated (11 - i) minutes before now, so i = 10, the -50 exchange, is
            // newest at one minute ago and i = 0 is oldest at eleven minutes ago.
            row.receiveDate = now - (11 - i) * 60_000L;
            st().integrals.add(row);
        }
        PointTaskActiivty points = open(0);
        points.findViewById(R.id.tv_redeem_gift).performClick();
        IntegralDetailActivty history = Robolectric.buildActivity(IntegralDetailActivty.class,
                shadowOf(points).getNextStartedActivity()).setup().get();
        // The header total does not come from these rows, which sum to 10 × 2 − 50 = −30.
        assertEquals("120", text(history.getWindow().getDecorView(), R.id.tv_integral_num));
        RecyclerView rows = history.findViewById(R.id.recycleview_integral);
        // Eleven records with a ten-row page give ten rows plus a footer item.
        idleUntil(() -> rows.getAdapter().getItemCount() == 11);
        View first = rows.getChildAt(0);
        assertEquals("兑换商品", text(first, R.id.tv_integral_name));
        // Negative grades show as they are, and positive ones get a leading +.
        assertEquals("-50", text(first, R.id.tv_integral_expend));
        assertEquals("+2", text(rows.getChildAt(1), R.id.tv_integral_expend));

        // Scrolling to the last item loads the next page with the eleventh record, giving eleven
        // rows plus the footer.
        rows.scrollToPosition(10);
        idleUntil(() -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        // After the last page, position 11 is the footer, which has no tv_integral_name, and
        // position 10 is the oldest record.
        idleUntil(() -> rows.findViewHolderForAdapterPosition(11) != null
                && rows.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tv_integral_name) == null
                && rows.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.tv_integral_name) != null);
    }

    @Test
    public void j72_failedPageAskedAgain() throws Exception {
        login("13900000001");
        for (int i = 0; i < 10; i++) {
            State.Integral row = new State.Integral();
            row.memberId = 1;
            row.integralTypeName = "点赞";
            row.grade = 2;
            st().integrals.add(row);
        }
        // Opened directly, with no intent from the points screen.
        IntegralDetailActivty history = Robolectric.buildActivity(IntegralDetailActivty.class).setup().get();
        RecyclerView rows = history.findViewById(R.id.recycleview_integral);
        // Ten records fill one page exactly, so the list shows ten rows plus the footer and can
        // still ask for more.
        idleUntil(() -> rows.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(rows);
    }
}
