/*
 * Binds the fragment_registration layout, which holds first and last name fields, each paired with
 * a TextInputLayout, plus a containing LinearLayout, a button, an image and a text view. inflate
 * builds the tree and may attach it to a parent before bind locates the eight child views by id.
 * bind stops at the first view it cannot find and throws with that view's resource name, so a
 * returned binding always has every field set.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calteto.syrifen_kernel.R;

/**
 * A ViewBinding class for the layout/fragment_registration
 * resource.
 */
public final class FragmentRegistrationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout fieldsC;

    @NonNull
    public final EditText firstName;

    @NonNull
    public final TextInputLayout firstNameL;

    @NonNull
    public final EditText lastName;

    @NonNull
    public final TextInputLayout lastNameL;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final ImageView silhouette;

    @NonNull
    public final TextView temsPrivacy;

    private FragmentRegistrationBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout fieldsC, @NonNull EditText firstName,
            @NonNull TextInputLayout firstNameL, @NonNull EditText lastName,
            @NonNull TextInputLayout lastNameL, @NonNull Button nextButton,
            @NonNull ImageView silhouette, @NonNull TextView temsPrivacy) {
        this.rootView = rootView;
        this.fieldsC = fieldsC;
        this.firstName = firstName;
        this.firstNameL = firstNameL;
        this.lastName = lastName;
        this.lastNameL = lastNameL;
        this.nextButton = nextButton;
        this.silhouette = silhouette;
        this.temsPrivacy = temsPrivacy;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(LayoutInflater inflater) {
        // Uses no parent, so the inflated view gets no parent-specific layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating with a parent but attach set to false gives the root layout params that match
        // that parent while still returning the root itself. addView then attaches only when
        // asked, and throws NullPointerException if parent is null.
        View root = inflater.inflate(R.layout.fragment_registration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRegistrationBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The eight lookups run in declaration order, and whichever returns null first ends the
        // block with id holding its id. For example, if first_name_l is absent, fields_c and
        // first_name have already been found and last_name is never checked.
        missingId: {
            id = R.id.fields_c;
            LinearLayout fieldsC = ViewBindings.findChildViewById(rootView, id);
            if (fieldsC == null) {
                break missingId;
            }

            id = R.id.first_name;
            EditText firstName = ViewBindings.findChildViewById(rootView, id);
            if (firstName == null) {
                break missingId;
            }

            id = R.id.first_name_l;
            TextInputLayout firstNameL = ViewBindings.findChildViewById(rootView, id);
            if (firstNameL == null) {
                break missingId;
            }

            id = R.id.last_name;
            EditText lastName = ViewBindings.findChildViewById(rootView, id);
            if (lastName == null) {
                break missingId;
            }

            id = R.id.last_name_l;
            TextInputLayout lastNameL = ViewBindings.findChildViewById(rootView, id);
            if (lastNameL == null) {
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

            id = R.id.tems_privacy;
            TextView temsPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (temsPrivacy == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root; other root types throw ClassCastException.
            return new FragmentRegistrationBinding((RelativeLayout) rootView, fieldsC, firstName,
                    firstNameL, lastName, lastNameL, nextButton, silhouette, temsPrivacy);
        }
        // Converts id to its resource name for the message; the exception type is
        // NullPointerException even though the failure is a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
