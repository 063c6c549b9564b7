/*
 * Holds typed references to every view the now-playing layout needs, so callers reach them as
 * fields instead of looking each one up. Both inflate overloads create
 * R.layout.activity_now_playing and hand the new root to bind. bind walks a fixed list of ids,
 * fails on the first one absent, and only then builds the object through the private constructor.
 * Six of the fields are nested bindings for included sub-layouts, each made by calling that
 * binding's own bind on the included view. The root must be a DrawerLayout; it is stored both as
 * the private root and as the public drawerLayout field.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.ui.customviews.CircleMenuLayout;
import com.calteto.syrifen_kernel.ui.customviews.LogoView;
import com.calteto.syrifen_kernel.ui.customviews.SquareImageView;

/**
 * Instances cannot change once built: every field is final and assigned once in the constructor,
 * and the constructor is private, so every instance comes from bind, directly or through inflate.
 */
public final class ActivityNowPlayingBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as drawerLayout, because bind passes the root in
   * for both.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final RelativeLayout appBarLayout;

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
  public final ImageView closeIcon;

  @NonNull
  public final FrameLayout containerView;

  /**
   * A nested binding rather than a view: bind finds the included layout's root by this id and
   * wraps it with ContestViewBinding.bind, so its children are reached through this object.
   */
  @NonNull
  public final ContestViewBinding contestViewLayout;

  @NonNull
  public final ImageView download;

  /**
   * Not looked up by id: bind casts the root view itself to DrawerLayout, so this field and
   * getRoot() return the same instance.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final LayoutChatFixedItemBinding fixedItemLayout;

  @NonNull
  public final ImageView goLiveLayout;

  @NonNull
  public final LinearLayout layoutIcons;

  @NonNull
  public final LinearLayout layoutTitles;

  @NonNull
  public final LogoView logoView;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Like the other nested bindings, built from the view with id navHeader; a failure inside
   * NavHeaderHomePageBinding.bind propagates out of this class's bind.
   */
  @NonNull
  public final NavHeaderHomePageBinding navHeader;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ConstraintLayout playPausePodcastView;

  @NonNull
  public final FrameLayout playerControlView;

  @NonNull
  public final LinearLayout playerView;

  @NonNull
  public final PollViewBinding pollViewLayout;

  /**
   * Declared as plain View, so bind accepts whatever view class the layout places at this id, with
   * no cast to a narrower type.
   */
  @NonNull
  public final View positionView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView share;

  @NonNull
  public final FrameLayout stationLogoContainer;

  @NonNull
  public final ImageView stationLogoImageView;

  @NonNull
  public final ImageView stationLogoImageViewArt;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView stationSchoolName;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView trackName;

  @NonNull
  public final AdsViewBinding videoLayout;

  @NonNull
  public final WebpageviewplayerBinding webViewPlayer;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is non-null
   * by the time it is stored.
   */
  private ActivityNowPlayingBinding(@NonNull DrawerLayout rootView,
      @NonNull RelativeLayout appBarLayout, @NonNull ImageButton btnBackward,
      @NonNull ImageButton btnForward, @NonNull ImageButton btnNext,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnPrevious,
      @NonNull SquareImageView circleMenuCenter, @NonNull CircleMenuLayout circularMenu,
      @NonNull ImageView closeIcon, @NonNull FrameLayout containerView,
      @NonNull ContestViewBinding contestViewLayout, @NonNull ImageView download,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView favoriteIcon,
      @NonNull LayoutChatFixedItemBinding fixedItemLayout, @NonNull ImageView goLiveLayout,
      @NonNull LinearLayout layoutIcons, @NonNull LinearLayout layoutTitles,
      @NonNull LogoView logoView, @NonNull ImageView menuIcon, @NonNull NavHeaderHomePageBinding navHeader,
      @NonNull NavigationView navView, @NonNull ImageView playPauseButton,
      @NonNull ConstraintLayout playPausePodcastView, @NonNull FrameLayout playerControlView,
      @NonNull LinearLayout playerView, @NonNull PollViewBinding pollViewLayout,
      @NonNull View positionView, @NonNull SeekBar seekBar, @NonNull ImageView share,
      @NonNull FrameLayout stationLogoContainer, @NonNull ImageView stationLogoImageView,
      @NonNull ImageView stationLogoImageViewArt, @NonNull TextView stationName,
      @NonNull TextView stationSchoolName, @NonNull Toolbar toolbar, @NonNull TextView trackName,
      @NonNull AdsViewBinding videoLayout, @NonNull WebpageviewplayerBinding webViewPlayer) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnBackward = btnBackward;
    this.btnForward = btnForward;
    this.btnNext = btnNext;
    this.btnPlayPause = btnPlayPause;
    this.btnPrevious = btnPrevious;
    this.circleMenuCenter = circleMenuCenter;
    this.circularMenu = circularMenu;
    this.closeIcon = closeIcon;
    this.containerView = containerView;
    this.contestViewLayout = contestViewLayout;
    this.download = download;
    this.drawerLayout = drawerLayout;
    this.favoriteIcon = favoriteIcon;
    this.fixedItemLayout = fixedItemLayout;
    this.goLiveLayout = goLiveLayout;
    this.layoutIcons = layoutIcons;
    this.layoutTitles = layoutTitles;
    this.logoView = logoView;
    this.menuIcon = menuIcon;
    this.navHeader = navHeader;
    this.navView = navView;
    this.playPauseButton = playPauseButton;
    this.playPausePodcastView = playPausePodcastView;
    this.playerControlView = playerControlView;
    this.playerView = playerView;
    this.pollViewLayout = pollViewLayout;
    this.positionView = positionView;
    this.seekBar = seekBar;
    this.share = share;
    this.stationLogoContainer = stationLogoContainer;
    this.stationLogoImageView = stationLogoImageView;
    this.stationLogoImageViewArt = stationLogoImageViewArt;
    this.stationName = stationName;
    this.stationSchoolName = stationSchoolName;
    this.toolbar = toolbar;
    this.trackName = trackName;
    this.videoLayout = videoLayout;
    this.webViewPlayer = webViewPlayer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout params are not built against any container and nothing is
   * attached; the caller places the returned root itself.
   */
  @NonNull
  public static ActivityNowPlayingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNowPlayingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutInflater can build layout params for the root. Attaching
    // is left to the explicit addView below, so bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_now_playing, parent, false);
    // When attachToParent is true, parent must be non-null; a null parent here fails with a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up every required view under rootView in a fixed order and returns a binding only when
   * all are present; otherwise it throws. It inflates nothing, so it also works on a view inflated
   * elsewhere, as long as that view is a DrawerLayout with the same ids beneath it.
   */
  @NonNull
  public static ActivityNowPlayingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    // Example: if appBarLayout, btnBackward and btnForward are found but btnNext is not, id still
    // holds R.id.btnNext at the break. The error therefore names btnNext, and no later id is
    // checked.
    missingId: {
      id = R.id.appBarLayout;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // returns null when nothing matches; the result takes the type of the declared variable.
      RelativeLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnBackward;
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

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.containerView;
      FrameLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.contestViewLayout;
      // Included layouts are first looked up as plain View, then handed to their own binding's
      // bind. That bind checks its own required ids and throws its own missing-view error, which
      // does not use this class's id.
      View contestViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (contestViewLayout == null) {
        break missingId;
      }
      ContestViewBinding binding_contestViewLayout = ContestViewBinding.bind(contestViewLayout);

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      // The root doubles as this field, with no lookup. The cast throws ClassCastException if the
      // root is not a DrawerLayout, and because it comes after the download check, a missing
      // earlier view is reported before a wrong root type.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.favoriteIcon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      // The layout id uses underscores while the field is camelCase, so renaming the id in the
      // layout means changing this R.id reference, not the field.
      id = R.id.fixed_item_layout;
      View fixedItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fixedItemLayout == null) {
        break missingId;
      }
      LayoutChatFixedItemBinding binding_fixedItemLayout = LayoutChatFixedItemBinding.bind(fixedItemLayout);

      id = R.id.goLiveLayout;
      ImageView goLiveLayout = ViewBindings.findChildViewById(rootView, id);
      if (goLiveLayout == null) {
        break missingId;
      }

      id = R.id.layoutIcons;
      LinearLayout layoutIcons = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcons == null) {
        break missingId;
      }

      id = R.id.layoutTitles;
      LinearLayout layoutTitles = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitles == null) {
        break missingId;
      }

      id = R.id.logoView;
      LogoView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.navHeader;
      View navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }
      NavHeaderHomePageBinding binding_navHeader = NavHeaderHomePageBinding.bind(navHeader);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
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
      PollViewBinding binding_pollViewLayout = PollViewBinding.bind(pollViewLayout);

      id = R.id.positionView;
      View positionView = ViewBindings.findChildViewById(rootView, id);
      if (positionView == null) {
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

      id = R.id.station_name;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.station_school_name;
      TextView stationSchoolName = ViewBindings.findChildViewById(rootView, id);
      if (stationSchoolName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackName;
      TextView trackName = ViewBindings.findChildViewById(rootView, id);
      if (trackName == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      View videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }
      AdsViewBinding binding_videoLayout = AdsViewBinding.bind(videoLayout);

      id = R.id.webViewPlayer;
      View webViewPlayer = ViewBindings.findChildViewById(rootView, id);
      if (webViewPlayer == null) {
        break missingId;
      }
      WebpageviewplayerBinding binding_webViewPlayer = WebpageviewplayerBinding.bind(webViewPlayer);

      // Reached only when the block completes without a break; the root is cast again for the
      // private root field, which holds the same object as drawerLayout.
      return new ActivityNowPlayingBinding((DrawerLayout) rootView, appBarLayout, btnBackward,
          btnForward, btnNext, btnPlayPause, btnPrevious, circleMenuCenter, circularMenu,
          closeIcon, containerView, binding_contestViewLayout, download, drawerLayout,
          favoriteIcon, binding_fixedItemLayout, goLiveLayout, layoutIcons, layoutTitles, logoView,
          menuIcon, binding_navHeader, navView, playPauseButton, playPausePodcastView,
          playerControlView, playerView, binding_pollViewLayout, positionView, seekBar, share,
          stationLogoContainer, stationLogoImageView, stationLogoImageViewArt, stationName,
          stationSchoolName, toolbar, trackName, binding_videoLayout, binding_webViewPlayer);
    }
    // getResourceName returns the full package:type/entry form, e.g.
    // com.calteto.syrifen_kernel:id/seekBar when the seekBar lookup fails, which reads better than
    // the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so both inflate overloads also throw when the layout
    // lacks a required view, and callers never get a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
