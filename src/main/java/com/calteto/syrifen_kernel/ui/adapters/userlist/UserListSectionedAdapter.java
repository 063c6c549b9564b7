/*
 * Feeds a sticky-header list of stations grouped into numbered sections, each headed by a name
 * from sectionName. setSectionMap loads both maps and keeps originalSections as the unfiltered
 * source, and filterSections rebuilds sections from it. Binding picks a logo, a theme colour and
 * one status indicator per row. In favourites mode a radio button per row lets the user change the
 * primary station: a confirm dialog, then a write to shared preferences under "primary_station",
 * then a call to the static updater held on UserListAdapter, while selectedButton tracks the one
 * checked button.
 */
package com.calteto.syrifen_kernel.ui.adapters.userlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.calteto.syrifen_kernel.R;
import com.calteto.syrifen_kernel.managers.PreferencesManager;
import com.calteto.syrifen_kernel.model.Attributes;
import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;
import com.calteto.syrifen_kernel.utils.PrimaryStationUpdater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zakariya.stickyheaders.SectioningAdapter;

public class UserListSectionedAdapter extends SectioningAdapter {

    /**
     * Read from preferences only by the three-argument constructor; with the one-argument
     * constructor it stays empty until a new primary station is saved.
     */
    String primaryStationId = "";
    private static final String TAG = "UserListSectionedAdapter";
    /**
     * The section count comes from this map, so a section removed by filtering still counts as a
     * section, with zero items.
     */
    private Map<Integer, String> sectionName = new HashMap<>();
    private Map<Integer, List<UsersMetadata>> sections = new HashMap<>();
    private Map<Integer, List<UsersMetadata>> originalSections = new HashMap<>();
    private Context context;
    private boolean mChoosePrimaryStation;
    private boolean isAllStations;
    private boolean isFavorites;
    private UserListFilter filter;
    /**
     * Each view holder captures this listener when it is created, so it must be set before the
     * first rows are built; later calls reach only new holders.
     */
    private UserListItemClickListener clickListener;

    /**
     * The radio button currently shown checked for the primary station; cleared or replaced as
     * recycled rows are rebound.
     */
    private RadioButton selectedButton;

    public UserListSectionedAdapter(Context context) {
        this.context = context;
    }

    public UserListSectionedAdapter(
            Context context,
            boolean choosePrimaryStation,
            PrimaryStationUpdater primaryStationUpdater) {
        mChoosePrimaryStation = choosePrimaryStation;
        this.context = context;
        primaryStationId = PreferencesManager.getSharedPreferences(context).getString("primary_station", "");
        // This is a static field, so the latest adapter built with this constructor sets the
        // updater for every user of UserListAdapter.
        UserListAdapter.primaryStationUpdater = primaryStationUpdater;
    }

    public void setIsFromAllStations(boolean fromAllStations) {
        isAllStations = fromAllStations;
    }

    public void setIsFromFavorites(boolean fromFavorites) {
        isFavorites = fromFavorites;
    }

    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        return new GhostHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ghost_view, parent,
                false));
    }

    @Override
    public int getNumberOfSections() {
        return sectionName.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        List<UsersMetadata> items = sections.get(sectionIndex);
        // After filtering, a section with no matches has no key in sections and reports 0 items.
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return true;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View userListItemView = LayoutInflater.from(context).inflate(R.layout.user_list_item_layout, parent, false);
        return new UserViewHolder(userListItemView, clickListener);
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View eventListSeparatorView = LayoutInflater.from(context).inflate(R.layout.layout_event_list_separator,
                parent, false);
        return new HeaderViewHolder(eventListSeparatorView);
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {
        List<UsersMetadata> users = sections.get(sectionIndex);
        UsersMetadata station = users.get(itemIndex);
        UserListSectionedAdapter.UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
        Attributes stationAttrs = station.getAttributes();
        userViewHolder.setStation(station);

        // A few fixed station ids load bundled drawables, some looked up by resource name at
        // runtime; any other id loads the logo reference from the station's attributes.
        switch (station.getId()) {
            case "ROCK":
                Glide.with(userViewHolder.itemView.getContext()).load(R.drawable.rock).into(userViewHolder.stationImage);
                break;
            case "TDUCK":
                int logoTDUCK = userViewHolder.itemView.getContext().getResources().getIdentifier("tduck_logo", "drawable", userViewHolder.itemView.getContext().getPackageName());
                Glide.with(userViewHolder.itemView.getContext()).load(logoTDUCK).into(userViewHolder.stationImage);
                break;
            case "CLUB":
                Glide.with(userViewHolder.itemView.getContext()).load(R.drawable.club).into(userViewHolder.stationImage);
                break;
            case "EASY":
                Glide.with(userViewHolder.itemView.getContext()).load(R.drawable.easy).into(userViewHolder.stationImage);
                break;
            case "GOLD":
                int logoGOLD = userViewHolder.itemView.getContext().getResources().getIdentifier("gold", "drawable", userViewHolder.itemView.getContext().getPackageName());
                Glide.with(userViewHolder.itemView.getContext()).load(logoGOLD).into(userViewHolder.stationImage);
                break;
            case "TREFFERS":
                Glide.with(userViewHolder.itemView.getContext()).load(R.drawable.funk).into(userViewHolder.stationImage);
                break;
            case "Hometown 1":
            case "Hometown 2":
            case "Hometown 3":
                int logoHOMETOWN = userViewHolder.itemView.getContext().getResources().getIdentifier("small_logo", "drawable", userViewHolder.itemView.getContext().getPackageName());
                Glide.with(userViewHolder.stationImage).load(logoHOMETOWN).into(userViewHolder.stationImage);
                break;
            default:
                Glide.with(context).load(stationAttrs.getStationLogo()).into(userViewHolder.stationImage);
                break;
        }
        userViewHolder.schoolNameTextView.setText(stationAttrs.getStationSchool());
        userViewHolder.stationNameTextView.setText(stationAttrs.getStationName());
        // The theme string must be a format Color.parseColor accepts, such as "#FF0000", or
        // binding throws IllegalArgumentException.
        userViewHolder.indicatorView.setBackgroundColor(Color.parseColor(stationAttrs.getStationTheme()));
        boolean hasActivePoll = stationAttrs.isHasActivePoll();
        boolean hasChatSticky = stationAttrs.isHasChatSticky();
        boolean hasActiveContest = stationAttrs.isHasActiveContest();


        // Modes win before status: choose-primary mode hides the indicator area, favourites mode
        // shows the radio button, and otherwise contest beats poll beats sticky post, so a station
        // with both a contest and a poll shows only the contest icon.
        if (mChoosePrimaryStation) {
            userViewHolder.pollPostView.setVisibility(View.GONE);
        } else if (isFavorites) {
            userViewHolder.pollPostView.setVisibility(View.VISIBLE);
            userViewHolder.stationFavoriteView.setVisibility(View.VISIBLE);
            //show primary station box
            userViewHolder.favoriteRB.setVisibility(View.VISIBLE);
            // Checked state is recomputed on every bind because rows are recycled; if this
            // recycled button was the tracked selection but now shows another station, the
            // tracking is dropped so it cannot uncheck the wrong row later.
            if (primaryStationId.equals(station.getId())) {
                userViewHolder.favoriteRB.setChecked(true);
                selectedButton = userViewHolder.favoriteRB;
            } else {
                userViewHolder.favoriteRB.setChecked(false);
                if (selectedButton == userViewHolder.favoriteRB) {
                    selectedButton = null;
                }
            }
            // Reassigned on each bind so the click uses the station this row now shows.
            userViewHolder.favoriteRB.setOnClickListener(view -> showChangePrimaryStationDialog((RadioButton) view, station.getId(), stationAttrs.getStationName()));
        } else if (hasActiveContest) {
            //The order of indicator view visibility establishes their priority
            userViewHolder.pollPostView.setVisibility(View.VISIBLE);
            userViewHolder.stationContestView.setVisibility(View.VISIBLE);
            userViewHolder.stationPollView.setVisibility(View.GONE);
            userViewHolder.stationPostView.setVisibility(View.GONE);
        } else if (hasActivePoll) {
            userViewHolder.pollPostView.setVisibility(View.VISIBLE);
            userViewHolder.stationPollView.setVisibility(View.VISIBLE);
            userViewHolder.stationPostView.setVisibility(View.GONE);
            userViewHolder.stationContestView.setVisibility(View.GONE);
        } else if (hasChatSticky) {
            userViewHolder.pollPostView.setVisibility(View.VISIBLE);
            userViewHolder.stationPostView.setVisibility(View.VISIBLE);
            userViewHolder.stationPollView.setVisibility(View.GONE);
            userViewHolder.stationContestView.setVisibility(View.GONE);
        } else {
            userViewHolder.pollPostView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        super.onBindHeaderViewHolder(viewHolder, sectionIndex, headerType);
        UserListSectionedAdapter.HeaderViewHolder sectionAlphabet = (HeaderViewHolder) viewHolder;
        sectionAlphabet.sectionName.setText(sectionName.get(sectionIndex));
    }

    public void setSectionMap(Map<Integer, List<UsersMetadata>> sections, Map<Integer, String> sectionNames) {
        // Current and original data share the same map until a filter is applied
        this.sections = this.originalSections = new HashMap<>(sections);
        this.sectionName = new HashMap<>(sectionNames);
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Matches the school name only, case-insensitively, always starting from originalSections so
     * narrowing and widening a query both work. A null, empty or all-space query restores every
     * section. For example "west" over section 0 holding "Westview High" and "Eastside" leaves
     * section 0 with one station.
     */
    public void filterSections(String query) {
        if (query == null || query.trim().isEmpty()) {
            // If query is empty, restore from originalSections
            sections = new HashMap<>(originalSections);
        } else {
            // Filter from originalSections, not from the current sections
            Map<Integer, List<UsersMetadata>> filteredSections = new HashMap<>();

            for (Map.Entry<Integer, List<UsersMetadata>> entry : originalSections.entrySet()) {
                List<UsersMetadata> filteredList = new ArrayList<>();

                for (UsersMetadata metadata : entry.getValue()) {
                    if (metadata.getAttributes().getStationSchool().toLowerCase()
                            .contains(query.toLowerCase())) {
                        filteredList.add(metadata);
                    }
                }

                // Sections with no match are left out rather than stored empty.
                if (!filteredList.isEmpty()) {
                    filteredSections.put(entry.getKey(), filteredList);
                }
            }

            sections = filteredSections;
        }

        notifyAllSectionsDataSetChanged();
    }

    public void setClickListener(UserListItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Holds the text view that shows a section's name in its header.
     */
    static class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder {

        TextView sectionName;

        HeaderViewHolder(View itemView) {
            super(itemView);

            sectionName = itemView.findViewById(R.id.section_name);
        }
    }

    /**
     * Holds one row's views; station is reset on every bind so the click handlers report the row's
     * current station.
     */
    static class UserViewHolder extends SectioningAdapter.ItemViewHolder {

        private ImageView stationImage;
        private TextView schoolNameTextView;
        private TextView stationNameTextView;
        private View indicatorView;
        private View pollPostView;
        private View stationPostView;
        private View stationPollView;
        private View stationFavoriteView;
        private View stationContestView;
        private RadioButton favoriteRB;
        private UsersMetadata station;

        UserViewHolder(View itemView, UserListItemClickListener listener) {
            super(itemView);

            favoriteRB = itemView.findViewById(R.id.favorite_radio_button);
            stationImage = itemView.findViewById(R.id.station_image);
            schoolNameTextView = itemView.findViewById(R.id.station_school_name);
            stationNameTextView = itemView.findViewById(R.id.station_name);
            indicatorView = itemView.findViewById(R.id.station_indicator);
            pollPostView = itemView.findViewById(R.id.poll_post_view);
            stationPostView = itemView.findViewById(R.id.station_post);
            stationPollView = itemView.findViewById(R.id.station_poll);
            stationFavoriteView = itemView.findViewById(R.id.station_favorite);
            stationContestView = itemView.findViewById(R.id.station_contest);

            // The lambdas read the station field when clicked, not when the holder is built, so
            // recycling is handled.
            itemView.setOnClickListener(view -> listener.onItemClick(station));
            pollPostView.setOnClickListener(view -> listener.onIconClick(station));
        }

        public void setStation(UsersMetadata station) {
            this.station = station;
        }


    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, List<UsersMetadata>> getOriginalSections() {
        return originalSections;
    }


    /**
     * Adds up the items of the current (possibly filtered) sections before index, plus two extra
     * positions per earlier section. With sections of 3 and 2 items, index 2 gives 5 + 4 = 9. Keys
     * are looked up as 0 to index-1, so section numbers are expected to run consecutively.
     */
    public int getSectionIndex(int index) {
        int count = 0;

        for (int i = 0; i < index; i++) {
            count += getNumberOfItemsInSection(i);
        }

        return count + (index * 2);
    }

    private void showChangePrimaryStationDialog(
            RadioButton pRadioButton,
            String stationId,
            String stationName) {
        // Tapping the button that is already the primary station opens no dialog.
        if (selectedButton != null && selectedButton.equals(pRadioButton)) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(context.getString(R.string.change_primary_station_to, stationName));
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) ->
                saveNewPrimaryStation(stationId, pRadioButton));

        // Declining unchecks only the tapped button; the previous primary station stays checked.
        alertDialogBuilder.setNegativeButton(R.string.no, (dialog, which) ->
                pRadioButton.setChecked(false));
        alertDialogBuilder.show();
    }

    /**
     * commit writes the preference synchronously before the updater is told and the buttons are
     * changed.
     */
    private void saveNewPrimaryStation(String stationId, RadioButton radioButton) {
        PreferencesManager
                .getSharedPreferences(context)
                .edit()
                .putString("primary_station", stationId)
                .commit();
        if (UserListAdapter.primaryStationUpdater != null) {
            UserListAdapter.primaryStationUpdater.updatePrimaryStation(stationId);
        }
        /*
         * If user changes the primary station the new selected button should be one
         * We must take the previous one and make it false (Only one radio button can be selected)
         * */
        if (selectedButton != null) {
            selectedButton.setChecked(false);
        }
        // change the actual selected button
        selectedButton = radioButton;
        primaryStationId = stationId;
    }

    /**
     * Callbacks from rows: a tap on the row, or a tap on its status indicator area.
     */
    public interface UserListItemClickListener {
        void onItemClick(UsersMetadata usersMetadata);

        void onIconClick(UsersMetadata usersMetadata);

        void onPromotionBannerClicked();
    }


}
