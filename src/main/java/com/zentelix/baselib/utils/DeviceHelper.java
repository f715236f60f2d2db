/*
 * Returns the device model with every character other than letters, digits, dot, underscore and
 * hyphen turned into "_", e.g. "AB 12/C" becomes "AB_12_C".
 */
package com.zentelix.baselib.utils;

import android.os.Build;

public class DeviceHelper {

    /**
     * The device model, usable in a file name.
     */
    public static String getModel() {
        String model = Build.MODEL == null ? "unknown" : Build.MODEL;
        return model.replaceAll("[^A-Za-z0-9._-]", "_");
    }
}
