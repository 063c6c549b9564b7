/*
 * Injects a GlobalAppToggle into a SingleMainActivity at two levels: into the BaseActivity field
 * through BaseActivity_MembersInjector, and into the mGlobalAppToggle field declared on
 * SingleMainActivity itself. create wraps the provider that supplies both values.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SingleMainActivity_MembersInjector implements MembersInjector<SingleMainActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public SingleMainActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<SingleMainActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new SingleMainActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(SingleMainActivity instance) {
    // get() is called separately for each field, so the two fields hold the same instance only if
    // the provider returns one.
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(SingleMainActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    // Direct field write, so the field must be accessible from this package.
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
