/*
 * Resolves the activity_main layout into typed handles: the drawer root, its navigation view, and
 * three included layouts held as their own bindings for the home app bar, the navigation header
 * and the video ad view. The inflate overloads create the layout and pass the root to bind; bind
 * finds each view by id in a fixed order, binds each include as soon as it is found, and throws a
 * NullPointerException naming the first id that is absent. All fields are final and set once by
 * the private constructor.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;
import com.google.android.material.navigation.NavigationView;

/**
 * View binding for activity_main: the drawer, its navigation view with the menu header, the app
 * bar with the fragment container, and the video ad overlay. The three includes are held as
 * their own bindings.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The binding of the app bar include; its views are reached through this object, not through
   * this class.
   */
  @NonNull
  public final AppBarHomePageBinding appBarLayoutHome;

  /**
   * The same object as rootView, cast once in bind; it is exposed so callers can reach the drawer
   * under a public name, since rootView is private.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * The navigation header include, found among the root's descendants and bound separately from
   * navView.
   */
  @NonNull
  public final NavHeaderHomePageBinding navHeader;

  @NonNull
  public final NavigationView navView;

  /**
   * The ad view include, bound through AdsViewBinding, whose root is a RelativeLayout.
   */
  @NonNull
  public final AdsViewBinding videoLayout;

  /**
   * Private, so instances come only from bind after every required view was found.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarHomePageBinding appBarLayoutHome, @NonNull DrawerLayout drawerLayout,
      @NonNull NavHeaderHomePageBinding navHeader, @NonNull NavigationView navView,
      @NonNull AdsViewBinding videoLayout) {
    this.rootView = rootView;
    this.appBarLayoutHome = appBarLayoutHome;
    this.drawerLayout = drawerLayout;
    this.navHeader = navHeader;
    this.navView = navView;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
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
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayoutHome;
      // An include is found as a plain View carrying the include's id, then bound on its own.
      View appBarLayoutHome = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayoutHome == null) {
        break missingId;
      }
      // A failure inside the child binding surfaces before the later lookups run, so such a
      // failure can hide a missing view further down this method.
      AppBarHomePageBinding binding_appBarLayoutHome = AppBarHomePageBinding.bind(appBarLayoutHome);

      // drawerLayout is the root itself, so it needs no lookup and cannot be missing.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.navHeader;
      View navHeader = ViewBindings.findChildViewById(rootView, id);
      if (navHeader == null) {
        break missingId;
      }
      // Bound right after being found, and before nav_view is looked up.
      NavHeaderHomePageBinding binding_navHeader = NavHeaderHomePageBinding.bind(navHeader);

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      View videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }
      AdsViewBinding binding_videoLayout = AdsViewBinding.bind(videoLayout);

      // rootView is cast a second time here; both casts yield the same DrawerLayout, which ends up
      // in both rootView and drawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_appBarLayoutHome,
          drawerLayout, binding_navHeader, navView, binding_videoLayout);
    }
    // id holds the last id sought, which is the absent one, because every break happens right
    // after a failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
