/*
 * Binds the four views of fragment_auth_options to typed fields. inflate builds the view tree and
 * passes its root to bind. bind finds each view below that root and hands them to the private
 * constructor, so an instance exists only when all four were found.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed handles for fragment_auth_options, the choice between phone and Facebook shown by the get-started, sign-up and sign-in steps.
 */
public final class FragmentAuthOptionsBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the view to attach to the screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button authOptionsFacebookButton;

  @NonNull
  public final Button authOptionsPhoneButton;

  @NonNull
  public final TextView authOptionsSwitch;

  @NonNull
  public final TextView authOptionsTitle;

  private FragmentAuthOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull Button authOptionsFacebookButton,
      @NonNull Button authOptionsPhoneButton,
      @NonNull TextView authOptionsSwitch,
      @NonNull TextView authOptionsTitle) {
    this.rootView = rootView;
    this.authOptionsFacebookButton = authOptionsFacebookButton;
    this.authOptionsPhoneButton = authOptionsPhoneButton;
    this.authOptionsSwitch = authOptionsSwitch;
    this.authOptionsTitle = authOptionsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is left detached and without
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params during inflation. Attaching, when asked for, is done
   * afterwards by addView, so a null parent with attachToParent true throws NullPointerException.
   */
  @NonNull
  public static FragmentAuthOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_auth_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthOptionsBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a break leaves the block it still names the missing
    // view.
    int id;
    missingId: {
      id = R.id.auth_options_facebook_button;
      Button authOptionsFacebookButton = ViewBindings.findChildViewById(rootView, id);
      if (authOptionsFacebookButton == null) {
        break missingId;
      }

      id = R.id.auth_options_phone_button;
      Button authOptionsPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (authOptionsPhoneButton == null) {
        break missingId;
      }

      id = R.id.auth_options_switch;
      TextView authOptionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (authOptionsSwitch == null) {
        break missingId;
      }

      id = R.id.auth_options_title;
      TextView authOptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (authOptionsTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise the cast throws ClassCastException, even when
      // all four views were found.
      return new FragmentAuthOptionsBinding((LinearLayout) rootView, authOptionsFacebookButton, authOptionsPhoneButton, authOptionsSwitch, authOptionsTitle);
    }
    // For example, a missing auth_options_switch after both buttons were found gives Missing
    // required view with ID: followed by its package:id/auth_options_switch name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
