/*
 * Fills ChatFragment's mGlobalAppToggle field from a Provider. injectMembers asks the provider for
 * a value on every call and hands it to the static setter. That setter can also be used on its
 * own, and it assigns the field directly, so the field must be visible within this package.
 */
package com.calteto.syrifen_kernel.ui.fragments;

import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<GlobalAppToggle> mGlobalAppToggleProvider;

  public ChatFragment_MembersInjector(Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    this.mGlobalAppToggleProvider = mGlobalAppToggleProvider;
  }

  public static MembersInjector<ChatFragment> create(
      Provider<GlobalAppToggle> mGlobalAppToggleProvider) {
    return new ChatFragment_MembersInjector(mGlobalAppToggleProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // Whether each call gets a new toggle or a shared one depends on the provider's binding.
    injectMGlobalAppToggle(instance, mGlobalAppToggleProvider.get());
  }

  public static void injectMGlobalAppToggle(ChatFragment instance, GlobalAppToggle mGlobalAppToggle) {
    instance.mGlobalAppToggle = mGlobalAppToggle;
  }
}
