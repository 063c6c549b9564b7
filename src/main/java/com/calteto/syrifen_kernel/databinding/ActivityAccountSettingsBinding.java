/*
 * Binds the account settings layout to typed fields. inflate builds the view tree and passes it to
 * bind, which looks up each required child by id. bind either returns a binding holding all of
 * them or throws, naming the first id it could not find. The binding keeps no state beyond these
 * references and does nothing with the views itself.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * Typed view references for activity_account_settings: the profile fields, the picture, the
 * profanity filter switch and the two buttons.
 */
public final class ActivityAccountSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose ScrollView return type narrows ViewBinding's
   * View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText birthday;

  @NonNull
  public final Button deleteUserAccount;

  @NonNull
  public final Switch filter;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText phone;

  @NonNull
  public final Button save;

  @NonNull
  public final ImageView userImage;

  /**
   * Private: a binding is created only after bind has found every view, so none of the public
   * fields is ever null.
   */
  private ActivityAccountSettingsBinding(@NonNull ScrollView rootView, @NonNull EditText birthday,
      @NonNull Button deleteUserAccount, @NonNull Switch filter, @NonNull EditText firstName,
      @NonNull EditText lastName, @NonNull EditText phone, @NonNull Button save,
      @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.deleteUserAccount = deleteUserAccount;
    this.filter = filter;
    this.firstName = firstName;
    this.lastName = lastName;
    this.phone = phone;
    this.save = save;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout width and height attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends its layout params; the root is attached by hand afterwards, so bind
   * always sees it detached. A null parent with attachToParent true throws.
   */
  @NonNull
  public static ActivityAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_settings, parent, false);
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
  public static ActivityAccountSettingsBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the view that was missing.
    int id;
    // Labelled block: any break skips the constructor and falls out to the error below. The return
    // at its end runs only when all eight views were found.
    missingId: {
      id = R.id.birthday;
      EditText birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.delete_user_account;
      Button deleteUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteUserAccount == null) {
        break missingId;
      }

      id = R.id.filter;
      Switch filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.first_name;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.last_name;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.phone;
      EditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.user_image;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ScrollView.
      return new ActivityAccountSettingsBinding((ScrollView) rootView, birthday, deleteUserAccount,
          filter, firstName, lastName, phone, save, userImage);
    }
    // Example: if phone is missing, birthday through last_name were found, id holds R.id.phone,
    // and the message ends with a resource name of the form package:id/phone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
