/*
 * Supplies the GlobalAppToggle for HelpActivity injection: injectMembers fetches one from the
 * provider for the BaseActivity_MembersInjector members and another for the mGlobalAppToggle that
 * HelpActivity declares. The two may be distinct objects unless the binding is scoped.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public HelpActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<HelpActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new HelpActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(HelpActivity instance) {
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(HelpActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
