/*
 * Binds the five views of dialog_custom_layout to typed fields. inflate builds the tree, bind
 * finds each view under the root, and the private constructor stores them, so a caller filling in
 * the dialog's title, message, image and header can use the fields directly. Every field is
 * non-null once an instance exists, because bind throws before construction if any view is
 * missing.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for dialog_custom_layout, the result dialog: a coloured header with an image, a
 * title, a message and the OK button.
 */
public final class DialogCustomLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; it is this view, not any of the fields, that must be
   * given to a dialog or container.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final TextView messageCustomDialog;

  @NonNull
  public final ImageView resultDialogImage;

  @NonNull
  public final TextView titleCustomDialog;

  private DialogCustomLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button buttonOk,
      @NonNull FrameLayout headerLayout, @NonNull TextView messageCustomDialog,
      @NonNull ImageView resultDialogImage, @NonNull TextView titleCustomDialog) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.headerLayout = headerLayout;
    this.messageCustomDialog = messageCustomDialog;
    this.resultDialogImage = resultDialogImage;
    this.titleCustomDialog = titleCustomDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from the inflater and the root is left detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static DialogCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_layout, parent, false);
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
  public static DialogCustomLayoutBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.button_ok;
      // A view with this id that is not a Button is rejected with ClassCastException by the cast
      // at this assignment, not by the null check.
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.header_layout;
      FrameLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.message_custom_dialog;
      TextView messageCustomDialog = ViewBindings.findChildViewById(rootView, id);
      if (messageCustomDialog == null) {
        break missingId;
      }

      id = R.id.result_dialog_image;
      ImageView resultDialogImage = ViewBindings.findChildViewById(rootView, id);
      if (resultDialogImage == null) {
        break missingId;
      }

      id = R.id.title_custom_dialog;
      TextView titleCustomDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleCustomDialog == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; other root types throw ClassCastException here,
      // after all lookups have passed.
      return new DialogCustomLayoutBinding((LinearLayout) rootView, buttonOk, headerLayout,
          messageCustomDialog, resultDialogImage, titleCustomDialog);
    }
    // Example: if header_layout is absent, id still equals R.id.header_layout and the message ends
    // with its full package:id/header_layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
