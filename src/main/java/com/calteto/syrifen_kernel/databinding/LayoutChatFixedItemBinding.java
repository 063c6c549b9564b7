/*
 * Inflates or wraps layout_chat_fixed_item and returns a binding with its FrameLayout root, two
 * ImageViews, two TextViews and a RelativeLayout. Both inflate overloads end in bind, which runs
 * five lookups in field order and calls the private constructor only once every view is found, so
 * all public fields are non-null. The fields are final, so the binding always refers to the view
 * tree it was built from.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for layout_chat_fixed_item, the pinned chat message over the player. The message
 * row (fixedItemLayoutTwo) stays hidden until a message is pinned.
 */
public final class LayoutChatFixedItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ImageView: if the view under R.id.close is of another type, the generic lookup's
   * result fails its cast on assignment in bind.
   */
  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView fixedChatImage;

  @NonNull
  public final TextView fixedChatMessage;

  @NonNull
  public final TextView fixedChatName;

  @NonNull
  public final RelativeLayout fixedItemLayoutTwo;

  private LayoutChatFixedItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView close,
      @NonNull ImageView fixedChatImage, @NonNull TextView fixedChatMessage,
      @NonNull TextView fixedChatName, @NonNull RelativeLayout fixedItemLayoutTwo) {
    this.rootView = rootView;
    this.close = close;
    this.fixedChatImage = fixedChatImage;
    this.fixedChatMessage = fixedChatMessage;
    this.fixedChatName = fixedChatName;
    this.fixedItemLayoutTwo = fixedItemLayoutTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is inflated without parent-derived layout params.
   */
  @NonNull
  public static LayoutChatFixedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static LayoutChatFixedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_chat_fixed_item, parent, false);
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
  public static LayoutChatFixedItemBinding bind(@NonNull View rootView) {
    int id;
    // Each block sets id before its lookup, so a break carries the first missing id to the throw.
    // For example, with close and fixed_chat_image found but fixed_chat_message absent, the
    // message names fixed_chat_message and the last two ids are never tried.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.fixed_chat_image;
      ImageView fixedChatImage = ViewBindings.findChildViewById(rootView, id);
      if (fixedChatImage == null) {
        break missingId;
      }

      id = R.id.fixed_chat_message;
      TextView fixedChatMessage = ViewBindings.findChildViewById(rootView, id);
      if (fixedChatMessage == null) {
        break missingId;
      }

      id = R.id.fixed_chat_name;
      TextView fixedChatName = ViewBindings.findChildViewById(rootView, id);
      if (fixedChatName == null) {
        break missingId;
      }

      id = R.id.fixed_item_layout_two;
      RelativeLayout fixedItemLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (fixedItemLayoutTwo == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast requires the root to be a
      // FrameLayout.
      return new LayoutChatFixedItemBinding((FrameLayout) rootView, close, fixedChatImage,
          fixedChatMessage, fixedChatName, fixedItemLayoutTwo);
    }
    // getResourceName turns the integer id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
