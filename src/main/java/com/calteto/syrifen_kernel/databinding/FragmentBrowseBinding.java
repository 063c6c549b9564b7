/*
 * Binds fragment_browse's list and its empty-state text to typed fields. inflate builds the tree,
 * bind finds both views below the root, and only then does the private constructor create the
 * instance.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_browse.
 */
public final class FragmentBrowseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView browseEmpty;

  @NonNull
  public final ListView browseList;

  private FragmentBrowseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView browseEmpty,
      @NonNull ListView browseList) {
    this.rootView = rootView;
    this.browseEmpty = browseEmpty;
    this.browseList = browseList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_browse, parent, false);
    // attachToParent is applied after inflation, so a null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrowseBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that failed; with browse_list missing it is
    // R.id.browse_list, since browse_empty was found first.
    int id;
    missingId: {
      id = R.id.browse_empty;
      TextView browseEmpty = ViewBindings.findChildViewById(rootView, id);
      if (browseEmpty == null) {
        break missingId;
      }

      id = R.id.browse_list;
      ListView browseList = ViewBindings.findChildViewById(rootView, id);
      if (browseList == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentBrowseBinding((LinearLayout) rootView, browseEmpty, browseList);
    }
    // Names the missing view by its full package:id/entry resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
