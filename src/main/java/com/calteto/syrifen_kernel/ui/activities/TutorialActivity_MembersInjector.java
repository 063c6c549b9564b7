/*
 * Assigns a GlobalAppToggle taken from its Provider to TutorialActivity's package-private
 * mGlobalAppToggle. It sits in the activity's package to reach that field. Each injectMembers call
 * gets a fresh value from the provider. The static injectMGlobalAppToggle sets the field directly
 * from a value the caller already holds.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public TutorialActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new TutorialActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(TutorialActivity instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
