/*
 * Test helper that collects the text of one view id from each row a list currently shows.
 */
package com.zentelix.minelib.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads what the minelib screens show.
 */
final class MineViews {

    private MineViews() {
    }

    /** The texts of the view `id` in each row the list shows, top to bottom. */
    static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        // Only attached children are read, so rows scrolled out of view are missed. Rows without
        // the id, such as a footer, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }
}
