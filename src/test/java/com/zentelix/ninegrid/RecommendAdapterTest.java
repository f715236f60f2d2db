/*
 * Checks RecommendAdapter when the answer to a like arrives after the tapped row's view holder has
 * been recycled for another row. The test builds 40 identical rows from JSON and gives row 0 the
 * id of a real server post, so that row's like request reaches the server. It taps like, scrolls
 * until the tapped holder is bound to a later position, and waits for the row model to be marked
 * liked. It then checks that the recycled view was not rewritten.
 */
package com.zentelix.ninegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.ninegrid.R;
import com.zentelix.baselib.qiaole.entity.ContentEntity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The dynamics list adapter of the home, circle and member screens.
 */
public class RecommendAdapterTest extends AppTestCase {

    @Test
    public void likeAnsweredAfterTheRowScrolledAwayLeavesTheReusedRowAlone() {
        login("13900000001");
        // A bare Activity hosts the list, so only the adapter's own code fills the rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ContentEntity> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add(new Gson().fromJson("{\"tabType\":1,\"memberType\":\"0\",\"rewardTag\":\"0\",\"isPraise\":\"0\"}", ContentEntity.class));
        }
        // Row 0 carries the id of the server's first post, so its like request targets a post that
        // exists.
        rows.get(0).id = BackendServer.state().posts.get(0).id;
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecommendAdapter(rows));
        activity.setContentView(list);
        idleUntil(() -> list.getChildCount() > 0);
        RecyclerView.ViewHolder tapped = list.findViewHolderForAdapterPosition(0);

        // the like goes out; before its answer is handled the list scrolls on and the row's holder is reused
        tapped.itemView.findViewById(R.id.container_prise).performClick();
        // Scrolls 20 px at a time, for at most 1000 steps, until the holder is rebound; a position
        // of -1 (unbound) or 0 keeps the loop going.
        for (int i = 0; i < 1000 && tapped.getAdapterPosition() <= 0; i++) {
            list.scrollBy(0, 20);
        }
        assertTrue(tapped.getAdapterPosition() > 0);
        // The answer still updates row 0's model even though its holder now shows another row.
        idleUntil(() -> "1".equals(rows.get(0).isPraise));

        // the reused holder's row has no likes: it keeps the word, not the tapped row's count
        TextView likes = tapped.itemView.findViewById(R.id.tv_prise);
        assertEquals(activity.getString(R.string.ql_str_prise), likes.getText().toString());
    }
}
