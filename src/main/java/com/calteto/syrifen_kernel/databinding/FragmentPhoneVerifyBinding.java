/*
 * Binds the fragment_phone_verify layout, which holds six EditText fields digit1 to digit6, two
 * buttons, a text view, an image and a nested RelativeLayout. inflate builds the tree and may add
 * it to a parent before calling bind. bind resolves each of the eleven child views by id and fails
 * fast on the first absent one. The resulting object keeps these views in public final fields and
 * returns the RelativeLayout root through getRoot.
 */
package com.calteto.syrifen_kernel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calteto.syrifen_kernel.R;

/**
 * A ViewBinding class for the layout/fragment_phone_verify
 * resource.
 */
public final class FragmentPhoneVerifyBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout bottomLayout;

    /**
     * digit1 through digit6 map to the ids digit_1 to digit_6 in that order; the field names drop
     * the underscore.
     */
    @NonNull
    public final EditText digit1;

    @NonNull
    public final EditText digit2;

    @NonNull
    public final EditText digit3;

    @NonNull
    public final EditText digit4;

    @NonNull
    public final EditText digit5;

    @NonNull
    public final EditText digit6;

    @NonNull
    public final Button nextButton;

    @NonNull
    public final Button sendCodeAgainButton;

    @NonNull
    public final ImageView silhouette;

    @NonNull
    public final TextView verifyPhoneNumber;

    /**
     * All twelve references come from bind, in the same order as the lookups there. Adding a view
     * therefore means changing the fields, this signature and the call in bind together.
     */
    private FragmentPhoneVerifyBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout bottomLayout, @NonNull EditText digit1,
            @NonNull EditText digit2, @NonNull EditText digit3, @NonNull EditText digit4,
            @NonNull EditText digit5, @NonNull EditText digit6, @NonNull Button nextButton,
            @NonNull Button sendCodeAgainButton, @NonNull ImageView silhouette,
            @NonNull TextView verifyPhoneNumber) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.digit1 = digit1;
        this.digit2 = digit2;
        this.digit3 = digit3;
        this.digit4 = digit4;
        this.digit5 = digit5;
        this.digit6 = digit6;
        this.nextButton = nextButton;
        this.sendCodeAgainButton = sendCodeAgainButton;
        this.silhouette = silhouette;
        this.verifyPhoneNumber = verifyPhoneNumber;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneVerifyBinding inflate(LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneVerifyBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here; attachment is done separately so that bind receives
        // the inflated root itself in both cases, never the parent.
        View root = inflater.inflate(R.layout.fragment_phone_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneVerifyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run top to bottom and the block is left at the first null, so id then names the
        // view that was missing. If digit_3 and digit_5 were both absent, only digit_3 would
        // appear in the exception.
        missingId: {
            id = R.id.bottomLayout;
            RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.digit_1;
            EditText digit1 = ViewBindings.findChildViewById(rootView, id);
            if (digit1 == null) {
                break missingId;
            }

            id = R.id.digit_2;
            EditText digit2 = ViewBindings.findChildViewById(rootView, id);
            if (digit2 == null) {
                break missingId;
            }

            id = R.id.digit_3;
            EditText digit3 = ViewBindings.findChildViewById(rootView, id);
            if (digit3 == null) {
                break missingId;
            }

            id = R.id.digit_4;
            EditText digit4 = ViewBindings.findChildViewById(rootView, id);
            if (digit4 == null) {
                break missingId;
            }

            id = R.id.digit_5;
            EditText digit5 = ViewBindings.findChildViewById(rootView, id);
            if (digit5 == null) {
                break missingId;
            }

            id = R.id.digit_6;
            EditText digit6 = ViewBindings.findChildViewById(rootView, id);
            if (digit6 == null) {
                break missingId;
            }

            // next_button is the same id name used by the email, phone and registration bindings;
            // each binding resolves it only under its own root.
            id = R.id.next_button;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.send_code_again_button;
            Button sendCodeAgainButton = ViewBindings.findChildViewById(rootView, id);
            if (sendCodeAgainButton == null) {
                break missingId;
            }

            id = R.id.silhouette;
            ImageView silhouette = ViewBindings.findChildViewById(rootView, id);
            if (silhouette == null) {
                break missingId;
            }

            id = R.id.verify_phone_number;
            TextView verifyPhoneNumber = ViewBindings.findChildViewById(rootView, id);
            if (verifyPhoneNumber == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so the layout's outermost element must be a
            // RelativeLayout or this throws ClassCastException.
            return new FragmentPhoneVerifyBinding((RelativeLayout) rootView, bottomLayout, digit1,
                    digit2, digit3, digit4, digit5, digit6, nextButton, sendCodeAgainButton,
                    silhouette, verifyPhoneNumber);
        }
        // Reaching here means the block was left by break, so id always holds an assigned value;
        // getResourceName supplies a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
