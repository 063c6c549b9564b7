/*
 * Asks the user to confirm a station as their primary one and, on confirmation, stores that choice
 * and moves on to a done screen. onCreate looks up the station by the id in the arguments.
 * onViewCreated fills an icon, name, school and description from it and wires the cancel and
 * confirm buttons. Confirming marks the station as favorite through RealmManager, saves its id in
 * shared preferences, empties the back stack and replaces the fragment container with
 * PrimaryStationDoneFragment.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.managers.RealmManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;

public class PrimaryStationConfirmationFragment extends Fragment {

    private static final String ARG_STATION_ID = "station_id";
    private static final String IS_PRIMARY_STATION = "primary_station";

    TextView schoolNameTV;
    TextView stationNameTV;
    TextView stationDescriptionTV;
    ImageView stationIconIV;
    String stationId;
    Button cancelBT;
    Button setAsPrimaryStationBT;
    /**
     * Null when no arguments were given or the lookup returns null; in that case the labels and
     * icon keep their layout defaults.
     */
    private UsersMetadata station;

    public static PrimaryStationConfirmationFragment newInstance(String param1) {
        PrimaryStationConfirmationFragment fragment = new PrimaryStationConfirmationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATION_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stationId = getArguments().getString(ARG_STATION_ID);
            // The station is fetched once in onCreate, so the screen shows its data as of fragment
            // creation.
            station = RealmManager.realmManager().getStationById(stationId);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        stationIconIV = view.findViewById(R.id.station_icon_iv);
        stationNameTV = view.findViewById(R.id.station_name_tv);
        schoolNameTV = view.findViewById(R.id.station_school_tv);
        stationDescriptionTV = view.findViewById(R.id.station_description_tv);

        if (station != null) {
            Attributes attributes = station.getAttributes();
            String id = station.getId();

            // A fixed set of station ids uses an icon bundled with the app, and every other id
            // loads the logo named in the station attributes.
            switch (id) {

                case "TREFFERS":
                    Glide.with(requireContext())
                            .load(R.drawable.funk)
                            .into(stationIconIV);
                    break;
                case "ROCK":
                    Glide.with(requireContext())
                            .load(R.drawable.rock)
                            .into(stationIconIV);
                    break;
                case "CLUB":
                    Glide.with(requireContext())
                            .load(R.drawable.club)
                            .into(stationIconIV);
                    break;
                case "EASY":
                    Glide.with(requireContext())
                            .load(R.drawable.easy)
                            .into(stationIconIV);
                    break;
                case "KHKA Honolulu, HI":
                    Glide.with(requireContext())
                            .load(R.drawable.cbs_logo)
                            .into(stationIconIV);
                    break;
                case "Legends of Country Radio":
                    // These cases look the drawable up by name at runtime through getIdentifier,
                    // which returns 0 when no drawable of that name exists, instead of referencing
                    // it through R.drawable.
                    Glide.with(requireContext())
                            .load(requireContext().getResources().getIdentifier("legends_of_country", "drawable", requireContext().getPackageName()))
                            .into(stationIconIV);
                    break;
                case "Opry 100 Radio":
                    Glide.with(requireContext())
                            .load(requireContext().getResources().getIdentifier("opry_logo", "drawable", requireContext().getPackageName()))
                            .into(stationIconIV);
                    break;
                case "Route 650":
                    Glide.with(requireContext())
                            .load(requireContext().getResources().getIdentifier("route", "drawable", requireContext().getPackageName()))
                            .into(stationIconIV);
                    break;
                // The three listed ids fall through to one shared logo.
                case "Hometown 1":
                case "Hometown 2":
                case "Hometown 3":
                    int hometownLogoRes = getResources().getIdentifier("small_logo", "drawable", requireContext().getPackageName());
                    Glide.with(requireContext())
                            .load(hometownLogoRes)
                            .into(stationIconIV);
                    break;
                case "TDUCK":
                    int tduckLogoRes = getResources().getIdentifier("tduck_logo", "drawable", requireContext().getPackageName());
                    Glide.with(requireContext())
                            .load(tduckLogoRes)
                            .into(stationIconIV);
                    break;

                default:
                    // Logos from the attributes are fitted to the view and clipped with a 45-pixel
                    // corner radius; the bundled icons above get neither transform.
                    Glide.with(requireContext())
                            .load(attributes.getStationLogo())
                            .apply(RequestOptions.fitCenterTransform())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(45)))
                            .into(stationIconIV);
            }
            stationNameTV.setText(attributes.getStationName());
            schoolNameTV.setText(attributes.getStationSchool());
            stationDescriptionTV.setText(attributes.getStationDescription());
        }

        cancelBT = view.findViewById(R.id.cancel_bt);
        // Cancel only performs the activity's back action, leaving preferences and favorites
        // untouched.
        cancelBT.setOnClickListener(v -> requireActivity().onBackPressed());

        setAsPrimaryStationBT = view.findViewById(R.id.set_as_primary_station_bt);
        setAsPrimaryStationBT.setOnClickListener(v -> setPrimaryStation());

        // Only a MainActivity host has its search bar hidden; other hosts are left as they are.
        if (requireActivity() instanceof MainActivity) {
            ((MainActivity) requireActivity()).hideSearchBar(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_primary_station_confirmation, container, false);
    }

    private void setPrimaryStation() {
        // The station is marked as favorite before its id is written as primary; apply() writes
        // the preference asynchronously.
        RealmManager.realmManager().setFavorite(requireContext(), station, true);
        PreferencesManager.getSharedPreferences(requireContext()).edit().putString(IS_PRIMARY_STATION, stationId).apply();

        // The back stack is emptied before the done screen is shown, and the replace below adds no
        // entry, so back from the done screen does not return here or to earlier entries.
        clearBackStack();

        // The done screen gets the name as currently shown in stationNameTV;
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, PrimaryStationDoneFragment.newInstance(stationNameTV.getText().toString(), stationId))
                .commitAllowingStateLoss();
    }

    private void clearBackStack() {
        FragmentManager manager = getFragmentManager();
        // Popping the first entry inclusively removes it and every entry above it, leaving the
        // stack empty; with no entries nothing is popped.
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
