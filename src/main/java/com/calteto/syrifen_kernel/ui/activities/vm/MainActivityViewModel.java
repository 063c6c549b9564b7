/*
 * Holds one flag, starting at false, that says whether the station tabs have been added. As a
 * ViewModel it outlives configuration changes, and callers get the MutableLiveData itself, so they
 * can both observe it and set it.
 */
package com.calteto.syrifen_kernel.ui.activities.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State of the home screen that outlives its fragments: whether the station tabs have been added.
 */
public class MainActivityViewModel extends ViewModel {

    private final MutableLiveData<Boolean> isTabsAddedLiveData = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getIsTabsAddedLiveData() {
        return isTabsAddedLiveData;
    }
}
