package com.calteto.syrifen_kernel.ui.views;

/**
 * Home screen of a single-station app (SingleMainActivity).
 */
public interface MainActivityView extends BaseView {

    /**
     * The user was logged out; the screen rebuilds itself for the logged-out state.
     */
    void handleSuccessfulLogout();
}
