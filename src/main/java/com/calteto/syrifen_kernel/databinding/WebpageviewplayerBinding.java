/*
 * Binds the player's web page layout. inflate builds it, and bind checks that the WebView child
 * exists and keeps it and the root in typed fields. Only one child is looked up, since the other
 * field is the root.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for webpageviewplayer, the web page shown over the player. The root is also
 * exposed as socialWebView.
 */
public final class WebpageviewplayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found below the root by the id social_view_home_screen; bind throws if it is absent.
   */
  @NonNull
  public final WebView socialViewHomeScreen;

  @NonNull
  public final FrameLayout socialWebView;

  private WebpageviewplayerBinding(@NonNull FrameLayout rootView,
      @NonNull WebView socialViewHomeScreen, @NonNull FrameLayout socialWebView) {
    this.rootView = rootView;
    this.socialViewHomeScreen = socialViewHomeScreen;
    this.socialWebView = socialWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout params and is not attached.
   */
  @NonNull
  public static WebpageviewplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static WebpageviewplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.webpageviewplayer, parent, false);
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
  public static WebpageviewplayerBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so that the error after the block can report it.
    int id;
    missingId: {
      id = R.id.social_view_home_screen;
      WebView socialViewHomeScreen = ViewBindings.findChildViewById(rootView, id);
      if (socialViewHomeScreen == null) {
        break missingId;
      }

      // socialWebView is the root itself, so it needs no lookup and cannot be missing.
      FrameLayout socialWebView = (FrameLayout) rootView;

      // rootView is cast twice to the same FrameLayout; a root of another type throws
      // ClassCastException before any object is built.
      return new WebpageviewplayerBinding((FrameLayout) rootView, socialViewHomeScreen,
          socialWebView);
    }
    // Reached only by the break; getResourceName turns the id into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
