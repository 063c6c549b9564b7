/*
 * Each screen drives its loader by pairing showLoader with a later hideLoader.
 */
package com.calteto.syrifen_kernel.ui.callbacks;

/**
 * Implemented by the host activities (BaseActivity, BaseActivityTwo); fragments forward their
 * loader calls here so one loader is shown per screen.
 */
public interface LoadingCallback {

    void showLoader();

    void hideLoader();
}
