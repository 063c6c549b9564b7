/*
 * Wraps the inflated home_fragment view tree so callers reach each of its views through a typed,
 * non-null field instead of repeated lookups. Callers either use one of the two inflate methods or
 * pass an existing root to bind, and both paths end in bind. bind resolves every view by id in a
 * fixed order and stops at the first one that is absent. Three fields hold nested binding objects
 * built from included sub-layouts, and the root itself doubles as the activityNowPlaying field.
 * Fields are final once built, so adding or renaming a view in the layout means keeping the field,
 * the constructor parameter and the bind lookup in step.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.customviews.SquareImageView;

public final class HomeFragmentBinding implements ViewBinding {
  /**
   * The root passed to bind, kept private and reached only through getRoot so ViewBinding callers
   * treat it uniformly.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to it rather than looking it up by
   * id.
   */
  @NonNull
  public final RelativeLayout activityNowPlaying;

  @NonNull
  public final ImageButton btnBackward;

  @NonNull
  public final ImageButton btnForward;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPrevious;

  @NonNull
  public final SquareImageView circleMenuCenter;

  @NonNull
  public final CircleMenuLayout circularMenu;

  @NonNull
  public final FrameLayout containerView;

  /**
   * Holds a binding for an included layout rather than a raw view; bind builds it from the child
   * found under R.id.contestViewLayout.
   */
  @NonNull
  public final ContestViewBinding contestViewLayout;

  /**
   * Found under R.id.fixed_item_layout, whose snake_case id differs from this camelCase field
   * name.
   */
  @NonNull
  public final LayoutChatFixedItemBinding fixedItemLayout;

  @NonNull
  public final ImageView goLiveLayout;

  @NonNull
  public final ImageView imageLine;

  @NonNull
  public final LogoView logoView;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final ImageView mainLogo;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playPausePodcastView;

  @NonNull
  public final FrameLayout playerControlView;

  @NonNull
  public final LinearLayout playerView;

  /**
   * Nested binding built, like contestViewLayout, from the included view found under its id.
   */
  @NonNull
  public final PollViewBinding pollViewLayout;

  /**
   * Typed as plain View, so callers get no widget-specific methods without a cast.
   */
  @NonNull
  public final View positionView;

  @NonNull
  public final CardView secondLogo;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView share;

  /**
   * Looked up under R.id.station_logo_container; the field name is the camelCase form of that id.
   */
  @NonNull
  public final FrameLayout stationLogoContainer;

  @NonNull
  public final ImageView stationLogoImageView;

  @NonNull
  public final ImageView stationLogoImageViewArt;

  @NonNull
  public final TextView trackName;

  private HomeFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityNowPlaying, @NonNull ImageButton btnBackward,
      @NonNull ImageButton btnForward, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrevious,
      @NonNull SquareImageView circleMenuCenter, @NonNull CircleMenuLayout circularMenu,
      @NonNull FrameLayout containerView, @NonNull ContestViewBinding contestViewLayout,
      @NonNull LayoutChatFixedItemBinding fixedItemLayout, @NonNull ImageView goLiveLayout,
      @NonNull ImageView imageLine, @NonNull LogoView logoView, @NonNull ImageView mainImage,
      @NonNull ImageView mainLogo, @NonNull ImageView playPauseButton,
      @NonNull ConstraintLayout playPausePodcastView, @NonNull FrameLayout playerControlView,
      @NonNull LinearLayout playerView, @NonNull PollViewBinding pollViewLayout,
      @NonNull View positionView, @NonNull CardView secondLogo, @NonNull SeekBar seekBar,
      @NonNull ImageView share, @NonNull FrameLayout stationLogoContainer,
      @NonNull ImageView stationLogoImageView, @NonNull ImageView stationLogoImageViewArt,
      @NonNull TextView trackName) {
    this.rootView = rootView;
    this.activityNowPlaying = activityNowPlaying;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.circleMenuCenter = circleMenuCenter;
    this.circularMenu = circularMenu;
    this.containerView = containerView;
    this.contestViewLayout = contestViewLayout;
    this.fixedItemLayout = fixedItemLayout;
    this.goLiveLayout = goLiveLayout;
    this.imageLine = imageLine;
    this.logoView = logoView;
    this.mainImage = mainImage;
    this.mainLogo = mainLogo;
    this.playPauseButton = playPauseButton;
    this.playPausePodcastView = playPausePodcastView;
    this.playerControlView = playerControlView;
    this.playerView = playerView;
    this.pollViewLayout = pollViewLayout;
    this.positionView = positionView;
    this.secondLogo = secondLogo;
    this.seekBar = seekBar;
    this.share = share;
    this.stationLogoContainer = stationLogoContainer;
    this.stationLogoImageView = stationLogoImageView;
    this.stationLogoImageViewArt = stationLogoImageViewArt;
    this.trackName = trackName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received.
    return rootView;
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater does not turn the root's layout_ attributes into LayoutParams,
    // so use the three-argument form when the container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams suited to that parent
    // without attaching; attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.home_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly; the root is added after parent's existing children.
      parent.addView(root);
    }
    // bind runs after attachment, so if a view is missing the exception is thrown while the root
    // is already inside parent.
    return bind(root);
  }

  @NonNull
  public static HomeFragmentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, on leaving the labelled block by break, it still holds
    // the id that failed.
    int id;
    // Any break out of this block skips the return and falls through to the exception below; only
    // the path where every lookup succeeds reaches the constructor.
    missingId: {
      // findChildViewById searches only below the root, so the root's own id is bound by casting;
      // a root that is not a RelativeLayout throws ClassCastException here, before any lookup.
      RelativeLayout activityNowPlaying = (RelativeLayout) rootView;

      id = R.id.btnBackward;
      // The found view is cast to the declared type on assignment, so a view with this id but of
      // another class throws ClassCastException instead of breaking out.
      ImageButton btnBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnBackward == null) {
        break missingId;
      }

      id = R.id.btnForward;
      ImageButton btnForward = ViewBindings.findChildViewById(rootView, id);
      if (btnForward == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ImageButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.circleMenuCenter;
      SquareImageView circleMenuCenter = ViewBindings.findChildViewById(rootView, id);
      if (circleMenuCenter == null) {
        break missingId;
      }

      id = R.id.circularMenu;
      CircleMenuLayout circularMenu = ViewBindings.findChildViewById(rootView, id);
      if (circularMenu == null) {
        break missingId;
      }

      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.contestViewLayout;
      View contestViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (contestViewLayout == null) {
        break missingId;
      }
      // The nested bind runs on the included view at once, so anything it throws escapes before
      // the remaining ids below are checked.
      ContestViewBinding binding_contestViewLayout = ContestViewBinding.bind(contestViewLayout);

      id = R.id.fixed_item_layout;
      View fixedItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fixedItemLayout == null) {
        break missingId;
      }
      // Same pattern as contestViewLayout; note the lookup id is fixed_item_layout, not
      // fixedItemLayout.
      LayoutChatFixedItemBinding binding_fixedItemLayout = LayoutChatFixedItemBinding.bind(fixedItemLayout);

      id = R.id.goLiveLayout;
      ImageView goLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (goLiveLayout == null) {
        break missingId;
      }

      id = R.id.imageLine;
      ImageView imageLine = ViewBindings.findChildViewById(rootView, id);
      if (imageLine == null) {
        break missingId;
      }

      id = R.id.logoView;
      LogoView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.mainImage;
      ImageView mainImage = ViewBindings.findChildViewById(rootView, id);
      if (mainImage == null) {
        break missingId;
      }

      id = R.id.mainLogo;
      ImageView mainLogo = ViewBindings.findChildViewById(rootView, id);
      if (mainLogo == null) {
        break missingId;
      }

      id = R.id.playPauseButton;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.playPausePodcastView;
      ConstraintLayout playPausePodcastView = ViewBindings.findChildViewById(rootView, id);
      if (playPausePodcastView == null) {
        break missingId;
      }

      id = R.id.playerControlView;
      FrameLayout playerControlView = ViewBindings.findChildViewById(rootView, id);
      if (playerControlView == null) {
        break missingId;
      }

      id = R.id.playerView;
      LinearLayout playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.pollViewLayout;
      View pollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (pollViewLayout == null) {
        break missingId;
      }
      // Last nested binding; like the other two it is built before the later plain lookups run.
      PollViewBinding binding_pollViewLayout = PollViewBinding.bind(pollViewLayout);

      id = R.id.positionView;
      View positionView = ViewBindings.findChildViewById(rootView, id);
      if (positionView == null) {
        break missingId;
      }

      id = R.id.secondLogo;
      CardView secondLogo = ViewBindings.findChildViewById(rootView, id);
      if (secondLogo == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.station_logo_container;
      FrameLayout stationLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationLogoContainer == null) {
        break missingId;
      }

      id = R.id.stationLogoImageView;
      ImageView stationLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (stationLogoImageView == null) {
        break missingId;
      }

      id = R.id.stationLogoImageViewArt;
      ImageView stationLogoImageViewArt = ViewBindings.findChildViewById(rootView, id);
      if (stationLogoImageViewArt == null) {
        break missingId;
      }

      id = R.id.trackName;
      TextView trackName = ViewBindings.findChildViewById(rootView, id);
      if (trackName == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeeded; the root is passed twice, as rootView and as
      // activityNowPlaying, and since many parameters share a type the argument order must match
      // the constructor's parameter order exactly.
      return new HomeFragmentBinding((RelativeLayout) rootView, activityNowPlaying, btnBackward,
          btnForward, btnNext, btnPlayPause, btnPrevious, circleMenuCenter, circularMenu,
          containerView, binding_contestViewLayout, binding_fixedItemLayout, goLiveLayout,
          imageLine, logoView, mainImage, mainLogo, playPauseButton, playPausePodcastView,
          playerControlView, playerView, binding_pollViewLayout, positionView, secondLogo, seekBar,
          share, stationLogoContainer, stationLogoImageView, stationLogoImageViewArt, trackName);
    }
    // Turns the numeric id into its resource name, e.g. a missing seek bar gives a name of the
    // form package:id/seekBar, so the message points at the layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view in lookup order is named; after adding it, a later view may still
    // be reported missing on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
