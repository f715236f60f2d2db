/*
 * Single-method callback that receives the button view clicked in a dialog.
 */
package com.zentelix.baselib.widget.dialog;

import android.view.View;

public interface DialogListener {

    void onDialogClick(View view);
}
