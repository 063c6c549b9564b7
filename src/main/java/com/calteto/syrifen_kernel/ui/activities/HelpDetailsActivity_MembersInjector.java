/*
 * Fills the GlobalAppToggle field of a HelpDetailsActivity from a Provider held since
 * construction. The create method is a factory for the injector. injectMembers does the work, and
 * the static injectMGlobalAppToggle sets the field directly.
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
public final class HelpDetailsActivity_MembersInjector implements MembersInjector<HelpDetailsActivity> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public HelpDetailsActivity_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<HelpDetailsActivity> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new HelpDetailsActivity_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(HelpDetailsActivity instance) {
    // Provider.get() is called once for each assignment. The instance goes through
    // BaseActivity_MembersInjector first and then through this class's own setter, so the second
    // assignment is written last.
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(HelpDetailsActivity instance,
      GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
