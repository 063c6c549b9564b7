/*
 * Fills the GlobalAppToggle of an AccountSettingsActivity from a Provider. injectMembers assigns
 * it twice, first through the base activity's injector and then directly. Each assignment calls
 * get() separately, so the two may receive different instances unless the provider returns a
 * shared one.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsActivity_MembersInjector implements MembersInjector<AccountSettingsActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public AccountSettingsActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<AccountSettingsActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new AccountSettingsActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(AccountSettingsActivity instance) {
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  /**
   * Plain field write with no null check. A null toggle is stored as given.
   */
  public static void injectMGlobalAppToggle(AccountSettingsActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
