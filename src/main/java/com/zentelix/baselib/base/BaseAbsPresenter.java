/*
 * Base presenter that stores its view and registers itself with that view on construction.
 */
package com.zentelix.baselib.base;

/**
 * Keeps the view of a presenter and registers the presenter with it.
 */
public abstract class BaseAbsPresenter<V extends BaseView> implements BasePresenter {

    protected V view;

    @SuppressWarnings("unchecked")
    public BaseAbsPresenter(V view) {
        this.view = view;
        // Runs before the subclass constructor body, so the subclass's fields are still unset at
        // this point.
        view.setPresenter(this);
    }
}
