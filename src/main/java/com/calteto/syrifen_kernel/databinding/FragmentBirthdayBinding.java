/*
 * Gives typed access to the four views of the fragment_birthday layout: an EditText, a
 * TextInputLayout, a Button and an ImageView. inflate creates the layout and passes the root to
 * bind, which finds each view by id under that root, fails on the first missing one, and requires
 * the root to be a RelativeLayout.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calteto.syrifen_kernel.R;

public final class FragmentBirthdayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText datePicker;

  @NonNull
  public final TextInputLayout datePickerC;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView silhouette;

  private FragmentBirthdayBinding(@NonNull RelativeLayout rootView, @NonNull EditText datePicker,
      @NonNull TextInputLayout datePickerC, @NonNull Button nextButton,
      @NonNull ImageView silhouette) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.datePickerC = datePickerC;
    this.nextButton = nextButton;
    this.silhouette = silhouette;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBirthdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards keeps the result the
    // layout's own root, which bind needs. A null parent with attachToParent true throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_birthday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run date_picker, date_picker_c, next_button, then silhouette; if next_button is
   * absent, for example, the error names it and silhouette is never checked.
   */
  @NonNull
  public static FragmentBirthdayBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.date_picker;
      EditText datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = R.id.date_picker_c;
      TextInputLayout datePickerC = ViewBindings.findChildViewById(rootView, id);
      if (datePickerC == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.silhouette;
      ImageView silhouette = ViewBindings.findChildViewById(rootView, id);
      if (silhouette == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // RelativeLayout, even when all four children exist.
      return new FragmentBirthdayBinding((RelativeLayout) rootView, datePicker, datePickerC,
          nextButton, silhouette);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
