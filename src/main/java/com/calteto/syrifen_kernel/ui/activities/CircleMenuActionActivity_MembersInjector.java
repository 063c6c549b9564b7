/*
 * Fills the injected GlobalAppToggle into a CircleMenuActionActivity for Dagger. injectMembers
 * takes one toggle from the provider for the members BaseActivity_MembersInjector sets, then
 * another for this class's own mGlobalAppToggle. Each get call may return a different instance
 * unless the binding is scoped.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CircleMenuActionActivity_MembersInjector implements MembersInjector<CircleMenuActionActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public CircleMenuActionActivity_MembersInjector(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<CircleMenuActionActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new CircleMenuActionActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(CircleMenuActionActivity instance) {
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  /**
   * Writes the field directly, so it must be visible from this package.
   */
  public static void injectMGlobalAppToggle(CircleMenuActionActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
