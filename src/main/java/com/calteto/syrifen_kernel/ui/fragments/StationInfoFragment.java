/*
 * Shows one station's details, looked up in Realm by the id that newInstance stores as an
 * argument. onBindViews loads the logo with Glide and fills each text field through setText.
 * setText both sets the text and hides the view when the value is null or empty, so absent details
 * leave no blank rows. No presenter is created; all data comes straight from RealmManager.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.databinding.FragmentStationInfoBinding;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.presenters.BasePresenter;

/**
 * The station's information page (the wheel's info item): logo, name, school, description and
 * how to reach the station. Empty entries are hidden.
 */
public class StationInfoFragment extends BaseFragment<BasePresenter, FragmentStationInfoBinding> {
    private static final String ARG_STATION_ID = "com.calteto.syrifen_kernel.ARG_STATION_ID";

    public static StationInfoFragment newInstance(String stationId) {
        Bundle args = new Bundle();
        args.putString(ARG_STATION_ID, stationId);
        StationInfoFragment fragment = new StationInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onBindViews() {
        // A missing id argument is passed through as null to the lookup.
        UsersMetadata station = RealmManager.realmManager().getStationById(requireArguments().getString(ARG_STATION_ID));
        if (station == null || station.getAttributes() == null) {
            // When the station or its attributes are missing, nothing is filled and every view
            // keeps its layout defaults.
            return;
        }
        Attributes attributes = station.getAttributes();
        // Tied to this fragment's lifecycle, so the load stops when the fragment is destroyed.
        Glide.with(this).load(attributes.getStationLogo()).into(binding.stationInfoLogo);
        setText(binding.stationInfoName, attributes.getStationName());
        setText(binding.stationInfoSchool, attributes.getStationSchool());
        setText(binding.stationInfoDescription, attributes.getStationDescription());
        // The info line is the station's own number for listeners; the studio phone otherwise.
        String phone = attributes.getStationInfoPhone();
        // An empty info phone counts as missing, just like null. If the studio phone is also null
        // or empty, setText hides the row.
        setText(binding.stationInfoPhone, phone != null && !phone.isEmpty() ? phone : attributes.getStationPhone());
        setText(binding.stationInfoWebsite, attributes.getStationWebsite());
        setText(binding.stationInfoEmail, attributes.getStationEmail());
    }

    private void setText(TextView view, String text) {
        view.setText(text);
        // The text is set even when the view is hidden, so a later visibility change would show
        // the stale value.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public FragmentStationInfoBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentStationInfoBinding.inflate(inflater, container, false);
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
