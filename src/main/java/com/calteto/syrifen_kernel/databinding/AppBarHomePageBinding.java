/*
 * Binds the views of the app_bar_home_page layout to typed fields, so callers never look views up
 * by id themselves. Either inflate overload builds the view tree and hands its root to bind. bind
 * finds the ten required children below that root and passes them to the private constructor; it
 * can also be called alone on a tree inflated elsewhere. An instance exists only after every
 * lookup has succeeded, so each public field is non-null and fixed for its lifetime. getRoot
 * returns the view that must be placed on screen.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.syrifen_kernel.R;

/**
 * View binding for app_bar_home_page: the toolbar with the titles and the now-playing animation,
 * the station search bar, and the fragment container below them.
 */
public final class AppBarHomePageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelSearch;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LottieAnimationView nowPlayingAnimIcon;

  @NonNull
  public final RelativeLayout searchBarContainer;

  @NonNull
  public final EditText searchSrcText;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarContainerOuter;

  /**
   * Private so that bind is the only way to build an instance; it stores the views without checks
   * because bind has already proven each one non-null.
   */
  private AppBarHomePageBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelSearch,
      @NonNull ImageView clearSearch, @NonNull FrameLayout fragmentContainer,
      @NonNull LottieAnimationView nowPlayingAnimIcon, @NonNull RelativeLayout searchBarContainer,
      @NonNull EditText searchSrcText, @NonNull TextView textName, @NonNull TextView textTitle,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarContainerOuter) {
    this.rootView = rootView;
    this.cancelSearch = cancelSearch;
    this.clearSearch = clearSearch;
    this.fragmentContainer = fragmentContainer;
    this.nowPlayingAnimIcon = nowPlayingAnimIcon;
    this.searchBarContainer = searchBarContainer;
    this.searchSrcText = searchSrcText;
    this.textName = textName;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
    this.toolbarContainerOuter = toolbarContainerOuter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater builds no layout params from the root's layout attributes, so
   * whatever container the root is later added to supplies its own.
   */
  @NonNull
  public static AppBarHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static AppBarHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_home_page, parent, false);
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
  public static AppBarHomePageBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id of the
    // lookup that failed; for example, if cancel_search is found but clear_search is not, id is
    // R.id.clear_search when the throw runs.
    int id;
    missingId: {
      id = R.id.cancel_search;
      // findChildViewById searches only the descendants of rootView, and its generic result is
      // cast to TextView at this assignment, so a view with this id but another type throws
      // ClassCastException instead of the missing-view message.
      TextView cancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (cancelSearch == null) {
        break missingId;
      }

      id = R.id.clear_search;
      ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.now_playing_anim_icon;
      LottieAnimationView nowPlayingAnimIcon = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingAnimIcon == null) {
        break missingId;
      }

      id = R.id.search_bar_container;
      RelativeLayout searchBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBarContainer == null) {
        break missingId;
      }

      id = R.id.search_src_text;
      EditText searchSrcText = ViewBindings.findChildViewById(rootView, id);
      if (searchSrcText == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container_outer;
      LinearLayout toolbarContainerOuter = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainerOuter == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast requires the passed root to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new AppBarHomePageBinding((LinearLayout) rootView, cancelSearch, clearSearch,
          fragmentContainer, nowPlayingAnimIcon, searchBarContainer, searchSrcText, textName,
          textTitle, toolbar, toolbarContainerOuter);
    }
    // getResourceName gives the full package:type/entry name, so the message reads Missing
    // required view with ID: followed by, for example, the package:id/clear_search name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
