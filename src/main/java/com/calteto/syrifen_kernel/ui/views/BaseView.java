/*
 * A failed call reaches the screen as a non-2xx Response, a network Throwable or a database
 * Throwable, each through its own method.
 */
package com.calteto.syrifen_kernel.ui.views;

import retrofit2.Response;

/**
 * What every presenter may ask of its screen: a loader and the three kinds of failure.
 */
public interface BaseView {

    void showLoader();

    void hideLoader();

    void showError(Response<?> response);

    void showNoNetworkError(Throwable error);

    void showDatabaseError(Throwable error);
}
