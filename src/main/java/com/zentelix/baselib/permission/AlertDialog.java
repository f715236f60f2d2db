/*
 * Fluent wrapper over the framework AlertDialog.Builder. build creates a Builder, each setter
 * forwards to the framework builder and returns this for chaining, and show builds and displays
 * the dialog.
 */
package com.zentelix.baselib.permission;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builder of a plain system alert dialog: {@code AlertDialog.build(ctx).setMessage(..).show()}.
 */
public class AlertDialog {

    public static Builder build(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        /**
         * Fully qualified because this class is itself named AlertDialog.
         */
        private final android.app.AlertDialog.Builder mBuilder;

        /**
         * Private, so build is the only way to get a Builder.
         */
        private Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        /**
         * With false, back and outside touches leave the dialog open.
         */
        public Builder setCancelable(boolean cancelable) {
            mBuilder.setCancelable(cancelable);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Creates and shows the dialog and returns it, so callers can dismiss it later.
         */
        public android.app.AlertDialog show() {
            return mBuilder.show();
        }
    }
}
