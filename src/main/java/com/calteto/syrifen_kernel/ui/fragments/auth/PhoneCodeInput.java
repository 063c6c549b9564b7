/*
 * Helpers over the six code fields shared by the sign-up and sign-in code screens. join makes
 * focus jump forward as digits are typed, and code joins the fields into one string for the caller
 * to check and send.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.calteto.syrifen_kernel.databinding.FragmentPhoneVerifyBinding;

/**
 * The six one-digit fields of fragment_phone_verify: typing a digit moves on to the next field,
 * and code() reads them as one code.
 */
final class PhoneCodeInput {

    private PhoneCodeInput() {
    }

    static EditText[] digits(FragmentPhoneVerifyBinding binding) {
        return new EditText[]{binding.digit1, binding.digit2, binding.digit3, binding.digit4, binding.digit5, binding.digit6};
    }

    static void join(FragmentPhoneVerifyBinding binding) {
        EditText[] digits = digits(binding);
        // Stops one short of the end: the sixth field has no next field, so it gets no watcher.
        for (int i = 0; i < digits.length - 1; i++) {
            EditText next = digits[i + 1];
            digits[i].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Focus only moves forward; deleting a digit leaves focus where it is.
                    if (s.length() == 1) {
                        next.requestFocus();
                    }
                }
            });
        }
    }

    static String code(FragmentPhoneVerifyBinding binding) {
        // Empty fields add nothing, so fields 1, 2, empty, 4, 5, 6 give "12456" of length 5, which
        // the callers reject by requiring length 6.
        StringBuilder code = new StringBuilder();
        for (EditText digit : digits(binding)) {
            code.append(digit.getText().toString().trim());
        }
        return code.toString();
    }
}
