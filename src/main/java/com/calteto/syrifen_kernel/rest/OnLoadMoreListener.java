/*
 * A single-method callback, so a lambda can serve as the listener.
 */
package com.calteto.syrifen_kernel.rest;

/**
 * Called when a list has scrolled to its end and the next page should be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
