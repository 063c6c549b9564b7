/*
 * Final page after a primary station is chosen: shows a confirmation text with the station name.
 * Its button restarts MainActivity in a cleared task, carrying the boolean extra
 * "primary_station_set". newInstance stores the name and id as arguments. Only the name is read
 * back, as the format argument of the confirmation string.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.databinding.FragmentPrimaryStationDoneBinding;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;

/**
 * Confirms the new primary station. Done opens the home screen again with the
 * "primary_station_set" extra, on which it offers the station's home-screen shortcut.
 */
public class PrimaryStationDoneFragment extends Fragment {
    private static final String ARG_STATION_NAME = "com.calteto.syrifen_kernel.ARG_STATION_NAME";
    private static final String ARG_STATION_ID = "com.calteto.syrifen_kernel.ARG_STATION_ID";

    public static PrimaryStationDoneFragment newInstance(String stationName, String stationId) {
        Bundle args = new Bundle();
        args.putString(ARG_STATION_NAME, stationName);
        args.putString(ARG_STATION_ID, stationId);
        PrimaryStationDoneFragment fragment = new PrimaryStationDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentPrimaryStationDoneBinding binding = FragmentPrimaryStationDoneBinding.inflate(inflater, container, false);
        // requireArguments() throws when the fragment was created without arguments, so it must
        // come from newInstance.
        binding.primaryStationDoneText.setText(getString(R.string.ui_primary_station_done, requireArguments().getString(ARG_STATION_NAME)));
        binding.primaryStationDoneButton.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), MainActivity.class);
            intent.putExtra("primary_station_set", true);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task before
            // MainActivity starts, so Back cannot return to this flow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            // Finishes the current activity explicitly as well, in case it is not in the task
            // being cleared.
            requireActivity().finish();
        });
        return binding.getRoot();
    }
}
