/*
 * Runs one full-screen interstitial and reports its end at most once. showAds builds an auction
 * request, can add AdMob as a bidder, and renders the ad over the activity's content root. The
 * render, playback-event and error callbacks all lead into finish, which guards onFinished with
 * the finished flag.
 */
package com.calteto.syrifen_kernel.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.LibCore;
import com.valtator.NimbusAdManager;
import com.valtator.NimbusError;
import com.valtator.openrtb.request.Format;
import com.valtator.render.AdController;
import com.valtator.render.AdEvent;
import com.valtator.request.NimbusRequest;
import com.valtator.request.NimbusRequestsAdMob;
import com.valtator.request.NimbusResponse;

/**
 * Shows a full-screen Nimbus video ad over an activity before the screen goes on, then runs the
 * callback once: when the ad has finished or was closed, or at once when the auction fills no ad
 * or the ad fails.
 */
public class NimbusVideoAds {

    /**
     * The 320×480 size that every request asks for.
     */
    private static final Format FULL_SCREEN = new Format(320, 480);

    private final Activity activity;
    /**
     * Set once and never cleared, so an instance runs at most one onFinished in its lifetime,
     * whatever calls follow.
     */
    private boolean finished;

    public NimbusVideoAds(Activity activity) {
        this.activity = activity;
    }

    /**
     * With adMob, AdMob bids too, for the interstitial unit the host app names in its string
     * "admob_interstitial_identifier"; without that string the request goes to Nimbus alone.
     */
    public void showAds(String placement, boolean adMob, Runnable onFinished) {
        NimbusRequest request = new NimbusRequest(placement, FULL_SCREEN);
        if (adMob) {
            try {
                // The identifier is looked up in the host app's resources, not the library's,
                // under the app id that LibCore reports.
                Resources resources = activity.getPackageManager().getResourcesForApplication(LibCore.getCore().getAppId());
                // getIdentifier returns 0 when the string is missing. getString(0) then throws,
                // the catch swallows the exception and the request goes to Nimbus alone.
                int id = resources.getIdentifier("admob_interstitial_identifier", "string", LibCore.getCore().getAppId());
                request = NimbusRequestsAdMob.withAdMobInterstitial(request, resources.getString(id));
            } catch (Exception ignore) {
            }
        }
        // android.R.id.content is the root of the activity's content, so the ad covers the whole
        // screen.
        ViewGroup container = activity.findViewById(android.R.id.content);
        new NimbusAdManager().showAd(request, 0, container, new NimbusAdManager.Listener() {
            // Nothing needs the raw response; the flow goes on in onAdRendered or onError.
            @Override
            public void onAdResponse(NimbusResponse response) {
            }

            @Override
            public void onAdRendered(AdController controller) {
                // Listening can only start here, because the AdController first exists once the ad
                // is rendered.
                controller.getListeners().add(new AdController.Listener() {
                    @Override
                    public void onAdEvent(AdEvent adEvent) {
                        // One ad can report COMPLETED and then DESTROYED; finish turns the second
                        // report into a no-op.
                        if (adEvent == AdEvent.COMPLETED || adEvent == AdEvent.DESTROYED) {
                            finish(onFinished);
                        }
                    }

                    @Override
                    public void onError(NimbusError error) {
                        finish(onFinished);
                    }
                });
            }

            // A failure before rendering, such as an auction with no fill, ends the wait at once.
            @Override
            public void onError(NimbusError error) {
                finish(onFinished);
            }
        });
    }

    private void finish(Runnable onFinished) {
        if (!finished) {
            finished = true;
            onFinished.run();
        }
    }
}
