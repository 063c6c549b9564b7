/*
 * The screen contract behind a station list. Cached Realm results arrive through
 * setDatabaseResults before any backend reply, and backend pages follow through showResults.
 * Failures reach the screen through onError and new queries through executeSearch.
 */
package com.calteto.syrifen_kernel.ui.views;

import com.calteto.syrifen_kernel.model.apiResponseUsers.UsersMetadata;

import io.realm.RealmList;
import io.realm.RealmResults;

/**
 * A list of stations (UserListFragment): all, favourites, search or international.
 */
public interface UserListView extends BaseView {

    /**
     * Stations already in Realm, shown while the backend is asked.
     */
    void setDatabaseResults(RealmResults<UsersMetadata> results);

    void removeDatabaseChangeListener();

    /**
     * A page of stations from the backend.
     */
    void showResults(RealmList<UsersMetadata> usersMetadataList);

    void onError();

    void executeSearch(String query);
}
