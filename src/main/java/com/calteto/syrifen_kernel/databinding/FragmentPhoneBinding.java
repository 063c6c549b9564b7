/*
 * Binds the fragment_phone layout to typed fields. inflate creates the view tree and, if asked,
 * adds it to a parent; bind then finds five child views by id in a fixed order and stores them
 * with the root. The country code picker and the AppCompatEditText for the number are exposed as
 * public final fields for callers to read and wire up, and getRoot returns the RelativeLayout
 * root.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.calteto.syrifen_kernel.R;

/**
 * A ViewBinding class for the layout/fragment_phone
 * resource.
 */
public final class FragmentPhoneBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final TextInputLayout phoneInput;

    @NonNull
    public final CountryCodePicker phoneNumberC;

    @NonNull
    public final AppCompatEditText phoneNumberEditText;

    @NonNull
    public final ImageView silhouette;

    private FragmentPhoneBinding(@NonNull RelativeLayout rootView, @NonNull Button nextButton,
            @NonNull TextInputLayout phoneInput, @NonNull CountryCodePicker phoneNumberC,
            @NonNull AppCompatEditText phoneNumberEditText, @NonNull ImageView silhouette) {
        this.rootView = rootView;
        this.nextButton = nextButton;
        this.phoneInput = phoneInput;
        this.phoneNumberC = phoneNumberC;
        this.phoneNumberEditText = phoneNumberEditText;
        this.silhouette = silhouette;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches by itself; attachToParent decides whether addView runs, and
        // when it is true parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_phone, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labelled block works as an early exit: the first lookup that returns null breaks out
        // with id still holding that view's id. So a missing phone_number_c is the one reported
        // even if phoneNumberEditText is also absent.
        missingId: {
            id = R.id.next_button;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.phoneInput;
            TextInputLayout phoneInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneInput == null) {
                break missingId;
            }

            id = R.id.phone_number_c;
            CountryCodePicker phoneNumberC = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberC == null) {
                break missingId;
            }

            id = R.id.phoneNumberEditText;
            AppCompatEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberEditText == null) {
                break missingId;
            }

            id = R.id.silhouette;
            ImageView silhouette = ViewBindings.findChildViewById(rootView, id);
            if (silhouette == null) {
                break missingId;
            }

            // Reached only when all five lookups succeeded; the root must be a RelativeLayout or
            // the cast fails with ClassCastException.
            return new FragmentPhoneBinding((RelativeLayout) rootView, nextButton, phoneInput,
                    phoneNumberC, phoneNumberEditText, silhouette);
        }
        // Builds the message from the package-qualified resource name of the missing id, such as
        // the one for next_button, rather than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
