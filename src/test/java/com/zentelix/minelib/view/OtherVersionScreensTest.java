package com.zentelix.minelib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.baselib.utils.Urls;
import com.zentelix.minelib.R;
import com.zentelix.minelib.headHold.PointTaskHead;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * minelib's screens of the other version, which nothing in the program opens: each opens and
 * shows what the stand-in answers.
 */
public class OtherVersionScreensTest extends AppTestCase {

    @Test
    public void otherVersionScreensOpen() {
        login("13900000001");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TextView points = mine.getView().findViewById(R.id.tv_str_point_num);
        idleUntil(() -> "120".equals(points.getText().toString()));
        assertEquals("王阿姨", ((TextView) mine.getView().findViewById(R.id.tv_self)).getText().toString());

        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView rows = messages.findViewById(R.id.recycleview_system_message);
        idleUntil(() -> rows.getAdapter().getItemCount() >= 10);

        InviteCodeActivity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
        TextView code = invite.findViewById(R.id.tv_my_code_num);
        idleUntil(() -> code.getText().toString().contains("QL1"));

        PointShopActivity shop = Robolectric.buildActivity(PointShopActivity.class, new Intent()
                .putExtra("WEB_URL", Urls.getPointShop()).putExtra("ACTIVITY_TITLE", "积分商城")).setup().get();
        assertEquals("积分商城", ((TextView) shop.findViewById(R.id.tv_title)).getText().toString());
        shop.findViewById(R.id.tv_point_rule).performClick();
        assertEquals(Urls.getPointRule(), shadowOf(shop).getNextStartedActivity().getStringExtra("WEB_URL"));

        ConvertActivity convert = Robolectric.buildActivity(ConvertActivity.class).setup().get();
        PointTaskHead head = new PointTaskHead(convert);
        assertEquals("120", ((TextView) head.getmView().findViewById(R.id.tv_mine_point)).getText().toString());
    }
}
