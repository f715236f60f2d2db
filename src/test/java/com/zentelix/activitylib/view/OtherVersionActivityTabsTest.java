package com.zentelix.activitylib.view;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.activitylib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;


/**
 * activitylib's tabs of the other version (no route reaches them): they open and load.
 */
public class OtherVersionActivityTabsTest extends AppTestCase {

    public static class Host extends AppCompatActivity {
        static Fragment next;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(View.generateViewId());
            setContentView(root);
            getSupportFragmentManager().beginTransaction().add(root.getId(), next).commitNow();
        }
    }

    private static Host open(Fragment fragment) {
        login("13900000001");
        Host.next = fragment;
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void activityTabListsTheActivities() {
        RecyclerView list = open(new ActivityFragment()).findViewById(R.id.recyclerView_activity);
        // ten activities and the load-more footer
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        TextView title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_activity_title);
        assertEquals("重阳登高", title.getText().toString());
    }
}
