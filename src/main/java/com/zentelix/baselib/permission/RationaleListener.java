/*
 * Callback that receives the request code and a Rationale through which the request is later
 * resumed or cancelled.
 */
package com.zentelix.baselib.permission;

/**
 * Called instead of the system request when the user refused the permissions before.
 */
public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
