/*
 * Checks the mine tab of the main screen for member 1. Counters are seeded on the server, then the
 * tab is opened and the summary numbers, the red dots on list rows and the activities that the
 * counts and labels launch are checked. The views belong to the tab's fragment and exist only
 * after the tab is tapped.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.qiaoleyizu.view.MainActivity;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import backend.BackendServer;
import backend.State;

/**
 * The "mine" tab of the main screen.
 */
@Config(qualifiers = "w360dp-h1200dp")
public class MineFragmentNewTest extends AppTestCase {

    @Test
    public void j50_mineTabShowsSummaryPointsAndRedDots() {
        login("13900000001");
        State.Member me = BackendServer.state().member(1);
        // These seeded counters drive the red dots: rows 1 and 3 show one and row 2 does not.
        me.newPraiseNum = 2;
        me.invitationMemberNum = 1;
        me.lastCheckIn = LocalDate.now().toString();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name view does not exist before the tab is created, so the wait checks it for null
        // before reading the text.
        main.findViewById(com.zentelix.qiaoleyizu.R.id.tv_mine).performClick();
        idleUntil(() -> main.findViewById(R.id.tv_name) != null
                && "王阿姨".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        // One more idle pass lets the remaining queued work finish before the counts are read.
        idleUntil(() -> true);

        // Points, likes, fans and follows all come from member 1's seeded backend data.
        assertEquals("120", ((TextView) main.findViewById(R.id.tv_point_num)).getText().toString());
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_getPrise_num)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_getFans_num)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_getAttention_num)).getText().toString());
        RecyclerView list = main.findViewById(R.id.recycleview_minenew);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_prise_red_point).getVisibility());
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tv_prise_red_point).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(3).findViewById(R.id.tv_prise_red_point).getVisibility());

        // a tap on a count or its label opens its list
        main.findViewById(R.id.tv_prise_label).performClick();
        assertEquals(MinePriseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_getFans_num).performClick();
        Intent fans = shadowOf(main).getNextStartedActivity();
        assertEquals(FansAttentionActivity.class.getName(), fans.getComponent().getClassName());
        // `FANS_ATTENTION_TYPE` chooses the list: 0 for fans, 1 for follows.
        assertEquals(0, fans.getIntExtra("FANS_ATTENTION_TYPE", 0));
        main.findViewById(R.id.tv_attention_label).performClick();
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("FANS_ATTENTION_TYPE", 0));
    }
}
