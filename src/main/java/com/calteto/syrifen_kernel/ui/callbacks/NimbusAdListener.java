package com.calteto.syrifen_kernel.ui.callbacks;

import com.valtator.NimbusError;
import com.valtator.render.AdController;

/**
 * Result of a banner request made through NimbusAdHelper.
 */
public interface NimbusAdListener {

    /**
     * The banner rendered into its container.
     */
    void onAdLoaded(AdController adController);

    /**
     * No banner could be shown (no fill, network or render failure).
     */
    void onAdError(NimbusError error);
}
