/*
 * Gives typed access to the activity_stwebview layout: a toolbar, a Lottie animation view for
 * now-playing, and an included fragment_link layout held as a FragmentLinkBinding. Both inflate
 * overloads end in bind, which finds each view by id in a fixed order, binds the include once its
 * root is found, and throws a NullPointerException naming the first absent id. The private
 * constructor sets every field once, so a returned binding holds all three handles.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calteto.syrifen_kernel.R;

/**
 * View binding for activity_stwebview: the toolbar with the now-playing animation, and the web
 * page (an include of fragment_link, held as its binding).
 */
public final class ActivityStwebviewBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LottieAnimationView found by id like any other view; the binding only holds it and does not
   * start or stop it.
   */
  @NonNull
  public final LottieAnimationView nowPlayingAnimIcon;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the include's binding rather than its root view, so the web page's own views are reached
   * through it.
   */
  @NonNull
  public final FragmentLinkBinding webSmart;

  /**
   * Private, so instances come only from bind after all lookups have succeeded.
   */
  private ActivityStwebviewBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView nowPlayingAnimIcon, @NonNull Toolbar toolbar,
      @NonNull FragmentLinkBinding webSmart) {
    this.rootView = rootView;
    this.nowPlayingAnimIcon = nowPlayingAnimIcon;
    this.toolbar = toolbar;
    this.webSmart = webSmart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStwebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivityStwebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_stwebview, parent, false);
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
  public static ActivityStwebviewBinding bind(@NonNull View rootView) {
    int id;
    // A break from any lookup skips the return and reaches the throw with id naming the view that
    // was not found.
    missingId: {
      id = R.id.now_playing_anim_icon;
      LottieAnimationView nowPlayingAnimIcon = ViewBindings.findChildViewById(rootView, id);
      if (nowPlayingAnimIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_smart;
      // An include is found as a plain View carrying the include's id, then bound on its own.
      View webSmart = ViewBindings.findChildViewById(rootView, id);
      if (webSmart == null) {
        break missingId;
      }
      // Binding the include happens before the LinearLayout cast, so a failure inside the child
      // binding shows up first.
      FragmentLinkBinding binding_webSmart = FragmentLinkBinding.bind(webSmart);

      return new ActivityStwebviewBinding((LinearLayout) rootView, nowPlayingAnimIcon, toolbar,
          binding_webSmart);
    }
    // id is resolved to its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
