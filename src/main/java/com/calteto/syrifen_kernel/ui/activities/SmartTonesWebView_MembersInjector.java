/*
 * Injects a GlobalAppToggle into a SmartTonesWebView at two levels: into the BaseActivity field
 * through BaseActivity_MembersInjector, and into the mGlobalAppToggle field declared on
 * SmartTonesWebView itself. create wraps the provider that supplies both values.
 */
package com.calteto.syrifen_kernel.ui.activities;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SmartTonesWebView_MembersInjector implements MembersInjector<SmartTonesWebView> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public SmartTonesWebView_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<SmartTonesWebView> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new SmartTonesWebView_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(SmartTonesWebView instance) {
    // get() is called separately for each field, so the two fields hold the same instance only if
    // the provider returns one.
    BaseActivity_MembersInjector.injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(SmartTonesWebView instance,
      GlobalAppToggle mGlobalAppToggle) {
    // Direct field write into the package-visible @Inject field.
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
