/*
 * Opens SystemMessageActivity directly, waits until its list holds the 11 items of the first load,
 * then has assertLoadMoreRetries from AppTestCase check that a failed next-page request is asked
 * again.
 */
package com.zentelix.minelib.view;

import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.minelib.R;
import com.zentelix.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The system notices (a screen of the other version, which nothing opens), newest first.
 */
public class SystemMessageActivityTest extends AppTestCase {

    @Test
    public void failedPageAskedAgain() throws Exception {
        login("13900000001");
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycleview_system_message);
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertLoadMoreRetries(list);
    }
}
