/*
 * Hosts MessageFragment in the fragment_message container of activity_message; the fragment is
 * added once, on first creation.
 */
package com.zentelix.messagelib.view;

import android.os.Bundle;

import com.zentelix.baselib.base.BaseActivity;
import com.zentelix.messagelib.R;

public class MessageActiicty extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState != null) return;
        // commit() schedules the transaction, so the fragment's view is built after onCreate
        // returns.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_message,new MessageFragment())
                .commit();
    }
}
