/*
 * Binds the gender step's views to typed fields: a RadioGroup, three RadioButtons, a title and the
 * next button. inflate builds the tree and passes its root to bind. bind finds each view below the
 * root and only then calls the private constructor, so every field is non-null for the life of the
 * instance.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_gender.
 */
public final class FragmentGenderBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton genderFemale;

  /**
   * Found by its own id, like the buttons; bind checks only that each view exists somewhere below
   * the root, not that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup genderGroup;

  @NonNull
  public final RadioButton genderMale;

  @NonNull
  public final RadioButton genderOther;

  @NonNull
  public final TextView genderTitle;

  @NonNull
  public final Button nextButton;

  private FragmentGenderBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton genderFemale,
      @NonNull RadioGroup genderGroup,
      @NonNull RadioButton genderMale,
      @NonNull RadioButton genderOther,
      @NonNull TextView genderTitle,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.genderFemale = genderFemale;
    this.genderGroup = genderGroup;
    this.genderMale = genderMale;
    this.genderOther = genderOther;
    this.genderTitle = genderTitle;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching is done by addView afterwards, which
    // throws NullPointerException for a null parent with attachToParent true.
    View root = inflater.inflate(R.layout.fragment_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenderBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.gender_female;
      RadioButton genderFemale = ViewBindings.findChildViewById(rootView, id);
      if (genderFemale == null) {
        break missingId;
      }

      id = R.id.gender_group;
      RadioGroup genderGroup = ViewBindings.findChildViewById(rootView, id);
      if (genderGroup == null) {
        break missingId;
      }

      id = R.id.gender_male;
      RadioButton genderMale = ViewBindings.findChildViewById(rootView, id);
      if (genderMale == null) {
        break missingId;
      }

      id = R.id.gender_other;
      RadioButton genderOther = ViewBindings.findChildViewById(rootView, id);
      if (genderOther == null) {
        break missingId;
      }

      id = R.id.gender_title;
      TextView genderTitle = ViewBindings.findChildViewById(rootView, id);
      if (genderTitle == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type throws ClassCastException at this cast.
      return new FragmentGenderBinding((LinearLayout) rootView, genderFemale, genderGroup, genderMale, genderOther, genderTitle, nextButton);
    }
    // For example, with gender_other missing, id is R.id.gender_other and the message ends with
    // its package:id/gender_other name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
