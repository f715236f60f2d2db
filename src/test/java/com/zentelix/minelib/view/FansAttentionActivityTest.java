/*
 * Logs in as member 1, opens the two-tab screen and takes both fragments' lists from the fragment
 * manager; both lists use the view id recycleview_fans. The fans tab is checked first. Then the
 * follow tab is selected by its label and checked, and tapping a followed member opens that
 * member's profile.
 */
package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * My fans and the members I follow, in two tabs.
 */
public class FansAttentionActivityTest extends AppTestCase {

    @Test
    public void j53_fansThenFollowedMembersAndOpenOne() {
        login("13900000001");
        FansAttentionActivity screen = Robolectric.buildActivity(FansAttentionActivity.class).setup().get();
        // The order of the fragments matters: index 0 is the fans list and index 1 the followed
        // list.
        List<Fragment> pages = screen.getSupportFragmentManager().getFragments();
        RecyclerView fans = pages.get(0).getView().findViewById(R.id.recycleview_fans);
        RecyclerView followed = pages.get(1).getView().findViewById(R.id.recycleview_fans);
        idleUntil(() -> MineViews.texts(fans, R.id.tv_user_name).size() == 2);
        assertEquals("[陈老师, 李叔叔]", MineViews.texts(fans, R.id.tv_user_name).toString());

        // The tab is found by its visible 关注 text inside the view pager and clicked.
        find(screen.findViewById(R.id.simpleviewpage_fans), TextView.class, "关注").performClick();
        idleUntil(() -> MineViews.texts(followed, R.id.tv_user_name).size() == 1);
        assertEquals("陈老师", MineViews.texts(followed, R.id.tv_user_name).get(0));
        // The follow row also shows that member's fan count, formatted as 粉丝 followed by the
        // number.
        assertEquals("粉丝 1", MineViews.texts(followed, R.id.tv_fans_num).get(0));

        followed.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MemberInforActivity.class.getName(), next.getComponent().getClassName());
        // The only followed member is member 3, passed as MEMBER_ID.
        assertEquals(3, next.getIntExtra("MEMBER_ID", 0));
    }
}
