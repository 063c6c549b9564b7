/*
 * Narrows a list of station entries to those whose school name or station name contains the typed
 * text, ignoring case, and hands the result to the owning UserListAdapter through
 * setFilteredItems. Android's Filter runs performFiltering off the main thread and then
 * publishResults on it. The list searched is held in originalStations and can be swapped with
 * updateOriginalList.
 */
package com.calteto.syrifen_kernel.ui.adapters.userlist;

import android.text.TextUtils;
import android.widget.Filter;

import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;

import java.util.ArrayList;
import java.util.List;

class UserListFilter extends Filter {

    private List<UsersMetadata> originalStations;
    private UserListAdapter userListAdapter;

    UserListFilter(UserListAdapter userListAdapter, List<UsersMetadata> originalStations) {
        this.userListAdapter = userListAdapter;
        this.originalStations = originalStations;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Lowercased once here and compared against lowercased fields, so "ROCK" matches a station
        // named "Rock Radio".
        String filterString = constraint.toString().toLowerCase();

        if (TextUtils.isEmpty(filterString)) {
            // An empty query publishes the original list object itself, not a copy.
            results.values = originalStations;
            results.count = originalStations.size();
            return results;
        }

        List<UsersMetadata> filteredList = new ArrayList<>();
        for (UsersMetadata station : originalStations) {
            String schoolName = station.getAttributes().getStationSchool();
            String stationName = station.getAttributes().getStationName();

            // Either field may match: "high" keeps a station whose school is "Westview High" even
            // if its station name lacks "high".
            if (schoolName.toLowerCase().contains(filterString) ||
                    stationName.toLowerCase().contains(filterString)) {
                filteredList.add(station);
            }
        }

        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results.values != null) {
            userListAdapter.setFilteredItems((List<UsersMetadata>) results.values);
        }
    }

    /**
     * Replaces the original list that filtering is done against.
     */
    void updateOriginalList(List<UsersMetadata> newOriginalStations) {
        // Only swaps the source; what is shown stays the same until the next filter call publishes
        // new results.
        this.originalStations = newOriginalStations;
    }
}
