/*
 * Callback pair that the rationale dialog invokes from its two buttons.
 */
package com.zentelix.baselib.permission;

/**
 * Handed to the RationaleListener: resume asks for the permissions again, cancel gives up.
 */
public interface Rationale {

    void cancel();

    void resume();
}
