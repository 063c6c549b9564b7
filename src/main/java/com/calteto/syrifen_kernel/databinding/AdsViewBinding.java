/*
 * Gives typed access to the ads_view layout: a RelativeLayout root, a close ImageView, a countdown
 * TextView and an ExoPlayer PlayerView. Inflating or binding an existing root both go through
 * bind, which finds the three child views by id in a fixed order and throws a NullPointerException
 * naming the first one absent. The main activity binding binds this layout as an include, so this
 * bind also runs whenever that binding is built.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * View binding for ads_view, the full-screen video ad: the player, its close button and the
 * countdown. The root is also exposed as adsView.
 */
public final class AdsViewBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; it is the same object as adsView.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The public handle on the root, since rootView itself is private; both fields hold the same
   * RelativeLayout.
   */
  @NonNull
  public final RelativeLayout adsView;

  @NonNull
  public final ImageView closeVideoAd;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final PlayerView videoPlayingScreen;

  /**
   * Private, so only bind creates instances; it receives the root twice, as rootView and as
   * adsView.
   */
  private AdsViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adsView,
      @NonNull ImageView closeVideoAd, @NonNull TextView timerText,
      @NonNull PlayerView videoPlayingScreen) {
    this.rootView = rootView;
    this.adsView = adsView;
    this.closeVideoAd = closeVideoAd;
    this.timerText = timerText;
    this.videoPlayingScreen = videoPlayingScreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static AdsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ads_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks each view up by id below rootView, in field order; the first one missing is reported
   * by its resource name.
   */
  @NonNull
  public static AdsViewBinding bind(@NonNull View rootView) {
    int id;
    // The root cast below runs before any lookup, so a root of another type throws
    // ClassCastException before any view is sought.
    missingId: {
      // adsView is the root itself, so it needs no lookup and cannot be missing.
      RelativeLayout adsView = (RelativeLayout) rootView;

      // Each id is assigned before its lookup, so a break carries the id that failed.
      id = R.id.close_video_ad;
      ImageView closeVideoAd = ViewBindings.findChildViewById(rootView, id);
      if (closeVideoAd == null) {
        break missingId;
      }

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.video_playing_screen;
      PlayerView videoPlayingScreen = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayingScreen == null) {
        break missingId;
      }

      // rootView is cast again here, yielding the same object already held in adsView.
      return new AdsViewBinding((RelativeLayout) rootView, adsView, closeVideoAd, timerText,
          videoPlayingScreen);
    }
    // getResourceName turns the id left from the failed lookup into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
