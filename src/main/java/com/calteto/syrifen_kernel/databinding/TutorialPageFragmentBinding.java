/*
 * Binds the three views of one tutorial page to typed fields. inflate builds the layout and hands
 * its root to bind, which finds each child by id once and keeps the references, so callers read
 * the picture and texts without further lookups. A binding belongs to the one view tree it was
 * made from.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for tutorial_page_fragment: one tutorial page's picture, title and text.
 */
public final class TutorialPageFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. bind casts the given root to LinearLayout, so a layout
   * whose root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageInfo;

  @NonNull
  public final TextView messageTitleLbl;

  @NonNull
  public final ImageView tutorialWheel;

  private TutorialPageFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView messageInfo,
      @NonNull TextView messageTitleLbl, @NonNull ImageView tutorialWheel) {
    this.rootView = rootView;
    this.messageInfo = messageInfo;
    this.messageTitleLbl = messageTitleLbl;
    this.tutorialWheel = tutorialWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached.
   */
  @NonNull
  public static TutorialPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static TutorialPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tutorial_page_fragment, parent, false);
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
  public static TutorialPageFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.message_info;
      TextView messageInfo = ViewBindings.findChildViewById(rootView, id);
      if (messageInfo == null) {
        break missingId;
      }

      id = R.id.message_title_lbl;
      TextView messageTitleLbl = ViewBindings.findChildViewById(rootView, id);
      if (messageTitleLbl == null) {
        break missingId;
      }

      id = R.id.tutorial_wheel;
      ImageView tutorialWheel = ViewBindings.findChildViewById(rootView, id);
      if (tutorialWheel == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new TutorialPageFragmentBinding((LinearLayout) rootView, messageInfo, messageTitleLbl,
          tutorialWheel);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
