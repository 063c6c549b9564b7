/*
 * Fills RadioService's toggle field after the service already exists. The Android framework
 * constructs the service itself, so constructor injection cannot reach it.
 */
package com.calteto.syrifen_kernel.radio_service;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RadioService_MembersInjector implements MembersInjector<RadioService> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public RadioService_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<RadioService> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new RadioService_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(RadioService instance) {
    // Asks the provider for a value each time it runs; whether that is a new object depends on the
    // provider's binding.
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  // Writes the field directly, so that field must not be private.
  public static void injectMGlobalAppToggle(RadioService instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
