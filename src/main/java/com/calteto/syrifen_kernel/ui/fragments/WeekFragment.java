/*
 * Builds a row of seven day cells in code, starting at today's midnight. The chosen cell is bold
 * and fully opaque, and the others are dimmed. The initial choice comes from the ARG_SELECTED
 * argument and is read again each time the view is created. A tap updates the marking and reports
 * that day's midnight and its index to the activity, but only if the activity implements the
 * listener interface. dayAt is static, so other code can map an index back to the same calendar
 * day.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.databinding.FragmentWeekBinding;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A strip of the seven days from today. A tap on a day marks it and tells the host activity,
 * which hands the day on to its events list.
 */
public class WeekFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        /**
         * @param calendar the start of the chosen day
         * @param position the day's place in the strip, 0 being today
         */
        void onDateSelected(GregorianCalendar calendar, int position);
    }

    public static final int DAYS = 7;
    private static final String ARG_SELECTED = "com.calteto.syrifen_kernel.ARG_SELECTED";

    private FragmentWeekBinding binding;
    /**
     * Set only when the host context implements the interface, and cleared on detach, so taps
     * after detaching never reach a stale activity.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Index of the marked cell. A value outside 0..6 leaves every cell dimmed.
     */
    private int mSelected;

    public static WeekFragment newInstance(int selected) {
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED, selected);
        WeekFragment fragment = new WeekFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentWeekBinding.inflate(inflater, container, false);
        // A tap's choice is not written back to the arguments, so a recreated view returns to the
        // initial selection.
        mSelected = getArguments() != null ? getArguments().getInt(ARG_SELECTED, 0) : 0;
        // EEE gives the short weekday name in the device locale; the cell shows it above the day
        // of the month.
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.getDefault());
        for (int i = 0; i < DAYS; i++) {
            GregorianCalendar day = dayAt(i);
            TextView cell = new TextView(requireContext());
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.WHITE);
            cell.setText(dayName.format(day.getTime()) + "\n" + day.get(Calendar.DAY_OF_MONTH));
            final int position = i;
            cell.setOnClickListener(v -> select(position));
            // Width 0 with weight 1 splits the row into seven equal columns, which assumes
            // weekDays is a LinearLayout.
            binding.weekDays.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Only marks the initial cell; the listener is not told about it, so the host hears about
        // a day only after a tap.
        markSelected();
        return binding.getRoot();
    }

    /**
     * The start (midnight) of the day position days from today.
     */
    public static GregorianCalendar dayAt(int position) {
        GregorianCalendar day = new GregorianCalendar();
        // The current time is cut back to midnight before days are added, so each index maps to
        // the start of its day.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // add() carries over month and year boundaries: the 30th of a 31-day month plus 3 gives
        // the 2nd of the next month.
        day.add(Calendar.DAY_OF_MONTH, position);
        return day;
    }

    private void select(int position) {
        mSelected = position;
        markSelected();
        if (mListener != null) {
            // A new calendar is built for each tap, so the listener can keep or change it without
            // affecting the strip.
            mListener.onDateSelected(dayAt(position), position);
        }
    }

    private void markSelected() {
        for (int i = 0; i < binding.weekDays.getChildCount(); i++) {
            // Every child is cast to TextView, so weekDays must hold nothing but the cells added
            // in onCreateView.
            TextView cell = (TextView) binding.weekDays.getChildAt(i);
            cell.setTypeface(null, i == mSelected ? Typeface.BOLD : Typeface.NORMAL);
            cell.setAlpha(i == mSelected ? 1f : 0.6f);
        }
    }
}
