/*
 * Callback through which a location lookup delivers its result.
 */
package com.zentelix.baselib.widget.location;

public interface ThirdLocationListener {
    void onReceive(ThirdLocation location);
}
