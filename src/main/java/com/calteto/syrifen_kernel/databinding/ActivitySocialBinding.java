/*
 * Binds the activity_social layout's views to typed fields: a TextView of question text, a
 * GridView, a ListView and a version TextView. The inflate overloads create the layout and pass
 * its root to bind, and bind can also be called directly on an existing root. Lookups run in field
 * order; the first null one ends the search and is reported through a NullPointerException naming
 * its resource, and only a full set of views reaches the private constructor.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * View binding for activity_social: the social logos grid, the list of their names and the
 * version line.
 */
public final class ActivitySocialBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView anyQuestionText;

  /**
   * grid and listView are separate adapter views, each found by its own id among the root's
   * descendants.
   */
  @NonNull
  public final GridView grid;

  @NonNull
  public final ListView listView;

  /**
   * Found by the version_number id, which the help layout also uses; the lookup is scoped to this
   * root, so the two layouts do not mix.
   */
  @NonNull
  public final TextView versionNumber;

  /**
   * Private, so only bind creates instances.
   */
  private ActivitySocialBinding(@NonNull LinearLayout rootView, @NonNull TextView anyQuestionText,
      @NonNull GridView grid, @NonNull ListView listView, @NonNull TextView versionNumber) {
    this.rootView = rootView;
    this.anyQuestionText = anyQuestionText;
    this.grid = grid;
    this.listView = listView;
    this.versionNumber = versionNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivitySocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_social, parent, false);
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
  public static ActivitySocialBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check skips the return, leaving id at the view that was not found.
    missingId: {
      id = R.id.any_question_text;
      TextView anyQuestionText = ViewBindings.findChildViewById(rootView, id);
      if (anyQuestionText == null) {
        break missingId;
      }

      id = R.id.grid;
      GridView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.version_number;
      TextView versionNumber = ViewBindings.findChildViewById(rootView, id);
      if (versionNumber == null) {
        break missingId;
      }

      // The LinearLayout cast comes last and throws ClassCastException when the root is of another
      // type.
      return new ActivitySocialBinding((LinearLayout) rootView, anyQuestionText, grid, listView,
          versionNumber);
    }
    // id is resolved to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
