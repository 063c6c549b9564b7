/*
 * Holds typed references to the views of the nav_header_home_page layout so callers can reach them
 * without their own id lookups. Either inflate overload inflates the layout and hands the root to
 * bind. bind finds each required child by id in a fixed order and fails on the first one that is
 * missing; otherwise it passes the root and all children to the private constructor. Nothing in an
 * instance changes after construction, so a binding stays tied to the one view tree it was built
 * from.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.calteto.syrifen_kernel.R;

/**
 * Instances come only from bind, because the constructor is private, and every field is final.
 */
public final class NavHeaderHomePageBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts the root it is given to RelativeLayout,
   * so the layout's top element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Switch accessibilityToggle;

  @NonNull
  public final RelativeLayout accessibilityToggleLayout;

  @NonNull
  public final RelativeLayout accountSettingsMenuItem;

  @NonNull
  public final RelativeLayout autoPlayMenuItem;

  @NonNull
  public final CheckBox autoPlayMenuItemCb;

  @NonNull
  public final ImageView background;

  @NonNull
  public final RelativeLayout favoritesMenuItem;

  @NonNull
  public final RelativeLayout followMenuItem;

  @NonNull
  public final RelativeLayout helpMenuItem;

  @NonNull
  public final RelativeLayout internationalMenuItem;

  @NonNull
  public final RelativeLayout languageMenuItem;

  @NonNull
  public final RelativeLayout logoutMenuItem;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final LinearLayout signInSignupMenuItem;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final RelativeLayout smarttonesWalletMenuItem;

  /**
   * Typed as CircularImageView, so the user_image element must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircularImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * Only stores references and checks nothing, relying on bind to have found every view non-null.
   * Many parameters share the type RelativeLayout, so a swapped argument would still compile; the
   * order must match the field names exactly.
   */
  private NavHeaderHomePageBinding(@NonNull RelativeLayout rootView,
      @NonNull Switch accessibilityToggle, @NonNull RelativeLayout accessibilityToggleLayout,
      @NonNull RelativeLayout accountSettingsMenuItem, @NonNull RelativeLayout autoPlayMenuItem,
      @NonNull CheckBox autoPlayMenuItemCb, @NonNull ImageView background,
      @NonNull RelativeLayout favoritesMenuItem, @NonNull RelativeLayout followMenuItem,
      @NonNull RelativeLayout helpMenuItem, @NonNull RelativeLayout internationalMenuItem,
      @NonNull RelativeLayout languageMenuItem, @NonNull RelativeLayout logoutMenuItem,
      @NonNull TextView signIn, @NonNull LinearLayout signInSignupMenuItem,
      @NonNull TextView signUp, @NonNull RelativeLayout smarttonesWalletMenuItem,
      @NonNull CircularImageView userImage, @NonNull TextView userName) {
    this.rootView = rootView;
    this.accessibilityToggle = accessibilityToggle;
    this.accessibilityToggleLayout = accessibilityToggleLayout;
    this.accountSettingsMenuItem = accountSettingsMenuItem;
    this.autoPlayMenuItem = autoPlayMenuItem;
    this.autoPlayMenuItemCb = autoPlayMenuItemCb;
    this.background = background;
    this.favoritesMenuItem = favoritesMenuItem;
    this.followMenuItem = followMenuItem;
    this.helpMenuItem = helpMenuItem;
    this.internationalMenuItem = internationalMenuItem;
    this.languageMenuItem = languageMenuItem;
    this.logoutMenuItem = logoutMenuItem;
    this.signIn = signIn;
    this.signInSignupMenuItem = signInSignupMenuItem;
    this.signUp = signUp;
    this.smarttonesWalletMenuItem = smarttonesWalletMenuItem;
    this.userImage = userImage;
    this.userName = userName;
  }

  /**
   * Returns the same RelativeLayout that bind received, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and gets no LayoutParams built
   * from a container.
   */
  @NonNull
  public static NavHeaderHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than the
    // parent, which is the view bind must search; the parent is still passed so LayoutParams can
    // be made for the root.
    View root = inflater.inflate(R.layout.nav_header_home_page, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose tree holds the expected ids, wherever it was inflated, and either
   * returns a complete binding or throws; it never returns null.
   */
  @NonNull
  public static NavHeaderHomePageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on a break id names exactly the view that failed.
    // Views are checked in field order, so if both sign_in and user_name are missing, the error
    // names sign_in.
    missingId: {
      id = R.id.accessibility_toggle;
      // findChildViewById searches the descendants of rootView, and its result type is inferred
      // from the local variable. A view of a different class under this id therefore throws
      // ClassCastException here instead of breaking out.
      Switch accessibilityToggle = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityToggle == null) {
        break missingId;
      }

      id = R.id.accessibility_toggle_layout;
      RelativeLayout accessibilityToggleLayout = ViewBindings.findChildViewById(rootView, id);
      if (accessibilityToggleLayout == null) {
        break missingId;
      }

      id = R.id.account_settings_menu_item;
      RelativeLayout accountSettingsMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (accountSettingsMenuItem == null) {
        break missingId;
      }

      id = R.id.auto_play_menu_item;
      RelativeLayout autoPlayMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayMenuItem == null) {
        break missingId;
      }

      id = R.id.auto_play_menu_item_cb;
      CheckBox autoPlayMenuItemCb = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayMenuItemCb == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.favorites_menu_item;
      RelativeLayout favoritesMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (favoritesMenuItem == null) {
        break missingId;
      }

      id = R.id.follow_menu_item;
      RelativeLayout followMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (followMenuItem == null) {
        break missingId;
      }

      id = R.id.help_menu_item;
      RelativeLayout helpMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (helpMenuItem == null) {
        break missingId;
      }

      id = R.id.international_menu_item;
      RelativeLayout internationalMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (internationalMenuItem == null) {
        break missingId;
      }

      id = R.id.language_menu_item;
      RelativeLayout languageMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (languageMenuItem == null) {
        break missingId;
      }

      id = R.id.logout_menu_item;
      RelativeLayout logoutMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (logoutMenuItem == null) {
        break missingId;
      }

      id = R.id.sign_in;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.sign_in_signup_menu_item;
      LinearLayout signInSignupMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (signInSignupMenuItem == null) {
        break missingId;
      }

      id = R.id.sign_up;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.smarttones_wallet_menu_item;
      RelativeLayout smarttonesWalletMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (smarttonesWalletMenuItem == null) {
        break missingId;
      }

      id = R.id.user_image;
      CircularImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new NavHeaderHomePageBinding((RelativeLayout) rootView, accessibilityToggle,
          accessibilityToggleLayout, accountSettingsMenuItem, autoPlayMenuItem, autoPlayMenuItemCb,
          background, favoritesMenuItem, followMenuItem, helpMenuItem, internationalMenuItem,
          languageMenuItem, logoutMenuItem, signIn, signInSignupMenuItem, signUp,
          smarttonesWalletMenuItem, userImage, userName);
    }
    // Turns the int id into its full resource name, so a missing user_name gives a message ending
    // in id/user_name. The failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
