package com.zentelix.baselib.base;

/**
 * Marker for the presenter side of a screen's contract.
 */
public interface BasePresenter {
}
