/*
 * Checks the list of likes that member 3's posts received. It covers the row content, the clearing
 * of the new-like counter on open, the tap that opens the liked post, and retrying a failed page.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.BackendServer;
import backend.State;

/**
 * The likes my posts received.
 */
public class MinePriseActivityTest extends AppTestCase {

    @Test
    public void j54_likesReceivedOpenThePost() {
        login("13900000003");
        State.Member me = BackendServer.state().member(3);
        // One new like is pending. Opening the screen must reset it to 0 on the server.
        me.newPraiseNum = 1;
        MinePriseActivity screen = Robolectric.buildActivity(MinePriseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_mine_prise);
        // Waits until the first child is a data row, meaning it has a user name view.
        idleUntil(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_user_name) != null);
        View row = list.getChildAt(0);

        assertEquals("李叔叔", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("重阳节登高望远，祝大家健康长寿", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, MineViews.texts(list, R.id.tv_user_name).size());
        assertEquals(0, me.newPraiseNum);

        // The detail area opens the post screen of another module, named only by its class string,
        // with the liked post's id 11.
        row.findViewById(R.id.container_detail).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.zentelix.homelib.view.ContentDetialActivity", next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("CONTENT_ID", 0));
    }

    @Test
    public void j54_failedPageAskedAgain() throws Exception {
        login("13900000003");
        // Ten more likes by member 1 on post 11 fill the first page, so a second page is
        // requested.
        for (int i = 0; i < 10; i++) {
            State.Praise like = new State.Praise();
            like.memberId = 1;
            like.targetId = 11;
            like.kind = 1;
            like.createdOn = "1";
            BackendServer.state().praises.add(like);
        }
        MinePriseActivity screen = Robolectric.buildActivity(MinePriseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_mine_prise);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(list);
    }
}
