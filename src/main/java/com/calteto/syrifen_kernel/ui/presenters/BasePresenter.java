/*
 * Holds the single view a presenter reports to and ties init and terminate to setting and clearing
 * it. Binding again replaces the earlier view without calling terminate first.
 */
package com.calteto.syrifen_kernel.ui.presenters;

import com.calteto.syrifen_kernel.ui.views.BaseView;

import retrofit2.Response;

/**
 * Base of every presenter. The screen binds itself when its view exists and unbinds when it goes
 * away; a presenter starts its work in init() and releases it in terminate(), and checks
 * hasView() before calling back, because answers may arrive after the screen is gone.
 */
public abstract class BasePresenter<V extends BaseView> {

    /**
     * Null before bindView and after unbindView; hasView() reads this.
     */
    private V view;

    /**
     * Called by bindView once the view is set, so init() may already call back into it.
     */
    abstract void init();

    /**
     * Called by unbindView while the view is still set, so terminate() may still reach it.
     */
    abstract void terminate();

    public void bindView(V view) {
        this.view = view;
        init();
    }

    public void unbindView() {
        terminate();
        this.view = null;
    }

    public V getView() {
        return view;
    }

    public boolean hasView() {
        return view != null;
    }

    /**
     * A 2xx answer that carries a body the caller can read.
     */
    public boolean isResponseSuccessful(Response<?> response) {
        // A null response, a non-2xx code, or a 2xx without a body (for example 204) all give
        // false, so callers may read body() without a null check.
        return response != null && response.isSuccessful() && response.body() != null;
    }
}
