/*
 * Binds the views of the activity_circle_menu_action layout to typed final fields, either by
 * inflating the layout or by searching a root that already exists. Both inflate overloads end in
 * bind, which looks up each view by id in a fixed order and stops at the first one absent, naming
 * it in a NullPointerException. The fixed item include is held as its own
 * LayoutChatFixedItemBinding, and every field is set once in the private constructor.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for activity_circle_menu_action: toolbar, pinned-message strip, fragment container and the zoomed image.
 */
public final class ActivityCircleMenuActionBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; it is typed RelativeLayout because bind casts the root it
   * is given to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView expandedImage;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the include's binding rather than its root view, so the include's inner views are
   * reached through this object.
   */
  @NonNull
  public final LayoutChatFixedItemBinding fixedItemLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, and only after every lookup has found its view.
   */
  private ActivityCircleMenuActionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView expandedImage,
      @NonNull FrameLayout container,
      @NonNull LayoutChatFixedItemBinding fixedItemLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.expandedImage = expandedImage;
    this.container = container;
    this.fixedItemLayout = fixedItemLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCircleMenuActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument overload calls this with a null parent and no attaching, which yields a
   * detached root.
   */
  @NonNull
  public static ActivityCircleMenuActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the parent only supplies layout params;
    // attaching is done by addView below, and with attachToParent true and a null parent that call
    // throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_circle_menu_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCircleMenuActionBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the view just
    // sought, so the code after the block reports that view; the block is left normally only
    // through its return.
    missingId: {
      id = R.id.expanded_image;
      ImageView expandedImage = ViewBindings.findChildViewById(rootView, id);
      if (expandedImage == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fixed_item_layout;
      View fixedItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fixedItemLayout == null) {
        break missingId;
      }
      // The include's root is found first and then handed to the child binding, which resolves the
      // include's own views.
      LayoutChatFixedItemBinding binding_fixedItemLayout = LayoutChatFixedItemBinding.bind(fixedItemLayout);

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes only after all lookups, so a root of another type throws
      // ClassCastException here rather than earlier.
      return new ActivityCircleMenuActionBinding((RelativeLayout) rootView, expandedImage, container, binding_fixedItemLayout, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
