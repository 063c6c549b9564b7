package com.calteto.syrifen_kernel.ui.callbacks;

import retrofit2.Response;

/**
 * Implemented by the host activities; fragments forward request, network and database failures
 * here so the activity shows the matching dialog.
 */
public interface ErrorCallbacks {

    /**
     * A response that came back but was not successful.
     */
    void showError(Response<?> response);

    /**
     * The request did not reach the server.
     */
    void showNoNetworkError(Throwable error);

    /**
     * A Realm write or read failed.
     */
    void showDatabaseError(Throwable error);
}
