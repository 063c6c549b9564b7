/*
 * Binds the fragment_email layout to typed fields. inflate builds the view tree from that
 * resource, adds it to a parent only when asked, and passes it to bind. bind looks up seven child
 * views by id and wraps them, with the root, in one holder whose fields cannot be reassigned.
 * Callers reach the two text fields, their TextInputLayout wrappers, the image, the button and an
 * inner LinearLayout through public final fields, and reach the whole tree through getRoot.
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

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.calteto.syrifen_kernel.R;

/**
 * A ViewBinding class for the layout/fragment_email
 * resource.
 */
public final class FragmentEmailBinding implements ViewBinding {
    /**
     * Private and exposed only through getRoot; it is the inflated top-level view, not the child
     * LinearLayout held in rootLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final EditText emailEt;

    @NonNull
    public final TextInputLayout emailInput;

    @NonNull
    public final ImageView latterImg;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final EditText zipCodeEt;

    @NonNull
    public final TextInputLayout zipCodeInput;

    /**
     * Only bind calls this, after every lookup has returned a non-null view, so each field is set
     * once and is never null.
     */
    private FragmentEmailBinding(@NonNull RelativeLayout rootView, @NonNull EditText emailEt,
            @NonNull TextInputLayout emailInput, @NonNull ImageView latterImg,
            @NonNull Button nextButton, @NonNull LinearLayout rootLayout,
            @NonNull EditText zipCodeEt, @NonNull TextInputLayout zipCodeInput) {
        this.rootView = rootView;
        this.emailEt = emailEt;
        this.emailInput = emailInput;
        this.latterImg = latterImg;
        this.nextButton = nextButton;
        this.rootLayout = rootLayout;
        this.zipCodeEt = zipCodeEt;
        this.zipCodeInput = zipCodeInput;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmailBinding inflate(LayoutInflater inflater) {
        // No parent is supplied, so the inflater cannot build parent-specific layout params for
        // the root, and the caller must place the view itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater build layout params suited to
        // parent without adding the view. The explicit addView below then does the attach, so
        // attachToParent set to true needs a non-null parent or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup first stores its id in id, then breaks out of this block on the first null.
        // The code after the block therefore reports only that first missing view. For example,
        // with emailEt present but emailInput absent, the message names emailInput and the later
        // ids are never checked.
        missingId: {
            id = R.id.emailEt;
            EditText emailEt = ViewBindings.findChildViewById(rootView, id);
            if (emailEt == null) {
                break missingId;
            }

            id = R.id.emailInput;
            TextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = R.id.latterImg;
            ImageView latterImg = ViewBindings.findChildViewById(rootView, id);
            if (latterImg == null) {
                break missingId;
            }

            id = R.id.next_button;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.rootLayout;
            LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }

            id = R.id.zipCodeEt;
            EditText zipCodeEt = ViewBindings.findChildViewById(rootView, id);
            if (zipCodeEt == null) {
                break missingId;
            }

            id = R.id.zipCodeInput;
            TextInputLayout zipCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (zipCodeInput == null) {
                break missingId;
            }

            // The cast assumes the layout's top element is a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new FragmentEmailBinding((RelativeLayout) rootView, emailEt, emailInput,
                    latterImg, nextButton, rootLayout, zipCodeEt, zipCodeInput);
        }
        // Turns the numeric id into its full resource name so the exception message names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
