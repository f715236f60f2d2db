/*
 * View half of an MVP pair, where T is the presenter type passed to setPresenter.
 */
package com.zentelix.baselib.base;

/**
 * The view side of a screen's contract; its presenter hands itself over through setPresenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    void showError(int code);
}
