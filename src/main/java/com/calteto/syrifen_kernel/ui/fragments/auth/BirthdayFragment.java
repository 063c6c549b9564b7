/*
 * Sign-up step that picks a birthday from a date picker and writes it into the registration before
 * moving to the gender step. The date field is not focusable, so a tap opens the dialog instead of
 * a keyboard. The dialog opens eighteen years before today and allows no later date than now. Next
 * shows an error until a date has been chosen; it then stores the text through Registration.update
 * and asks NavigationManager for the next page.
 */
package com.calteto.syrifen_kernel.ui.fragments.auth;

import android.app.DatePickerDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentBirthdayBinding;
import com.calteto.syrifen_kernel.managers.NavigationManager;
import com.calteto.syrifen_kernel.ui.fragments.BaseFragmentTwo;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

import java.util.Calendar;
import java.util.Locale;

/**
 * Sign up, birthday: chosen in a date picker and kept as yyyy-MM-dd, the form the account
 * settings read back.
 */
public class BirthdayFragment extends BaseFragmentTwo<BasePresenter, FragmentBirthdayBinding> {

    /**
     * Null until a date is picked. It lives only in this instance, so a recreated fragment starts
     * empty again.
     */
    private String mBirthday;

    @Override
    protected void onBindViews() {
        binding.datePicker.setFocusable(false);
        binding.datePicker.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -18);
            DatePickerDialog dialog = new DatePickerDialog(requireContext(), (view, year, month, day) -> {
                // Picker months start at 0, hence month + 1: month index 8 and day 3 end in
                // "-09-03". Locale.US keeps the digits ASCII regardless of the device language.
                mBirthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                binding.datePicker.setText(mBirthday);
                // Clears any error left by an earlier Next tap without a date.
                binding.datePickerC.setError(null);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            dialog.show();
        });
        binding.nextButton.setOnClickListener(v -> {
            if (mBirthday == null) {
                binding.datePickerC.setError(getString(R.string.field_cant_be_empty));
                return;
            }
            // Copied to a local so the lambda captures a fixed value, not the field.
            String birthday = mBirthday;
            Registration.update(attributes -> attributes.setBirthday(birthday));
            NavigationManager.getInstance().showGenderFragment(getParentFragmentManager());
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public FragmentBirthdayBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentBirthdayBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return R.string.sign_up;
    }
}
