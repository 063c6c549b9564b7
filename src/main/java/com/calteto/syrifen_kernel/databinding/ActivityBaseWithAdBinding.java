/*
 * Binds the activity_base_with_ad layout to typed fields: a ConstraintLayout root plus four
 * required descendant views. Both inflate overloads build the view tree and pass it to bind. bind
 * looks up each descendant by ID and stores it next to the root. If any lookup fails, bind throws
 * a NullPointerException naming the first missing ID.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.calteto.syrifen_kernel.R;

public final class ActivityBaseWithAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adView;

  @NonNull
  public final ConstraintLayout adsLayouts;

  @NonNull
  public final ViewPager bannerPager;

  @NonNull
  public final FrameLayout contentFrame;

  private ActivityBaseWithAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adView, @NonNull ConstraintLayout adsLayouts,
      @NonNull ViewPager bannerPager, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.adView = adView;
    this.adsLayouts = adsLayouts;
    this.bannerPager = bannerPager;
    this.contentFrame = contentFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseWithAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseWithAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and attaching is
    // done by hand below. Because parent.addView is called directly, attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_base_with_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseWithAdBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the ID that was not
    // found, and the code after the block reports exactly that ID.
    int id;
    missingId: {
      id = R.id.adView;
      FrameLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.adsLayouts;
      ConstraintLayout adsLayouts = ViewBindings.findChildViewById(rootView, id);
      if (adsLayouts == null) {
        break missingId;
      }

      id = R.id.banner_pager;
      ViewPager bannerPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerPager == null) {
        break missingId;
      }

      id = R.id.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here rather than the missing-ID exception.
      return new ActivityBaseWithAdBinding((ConstraintLayout) rootView, adView, adsLayouts,
          bannerPager, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
