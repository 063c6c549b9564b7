/*
 * Fills the GlobalAppToggle field of a NowPlayingActivity from a Provider held since construction.
 * The create method is a factory for the injector. injectMembers sets the field twice, once
 * through BaseActivity_MembersInjector and once through the static setter below.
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
public final class NowPlayingActivity_MembersInjector implements MembersInjector<NowPlayingActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public NowPlayingActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<NowPlayingActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new NowPlayingActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(NowPlayingActivity instance) {
    // Provider.get() is called once for each assignment. The instance goes through the base
    // injector first, and then this class's own setter writes last.
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(NowPlayingActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
