/*
 * The injection contract: one inject overload per class that receives the toggle by field
 * injection, plus a builder that must be given the toggle before build. DaggerCore obtains the
 * instance through builder(), globalAppToggle() and build().
 */
package com.calteto.syrifen_kernel.dagger;

import com.calteto.syrifen_kernel.radio_service.RadioService;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.activities.AccessibilityActivity;
import com.calteto.syrifen_kernel.ui.activities.AccountSettingsActivity;
import com.calteto.syrifen_kernel.ui.activities.AuthActivity;
import com.calteto.syrifen_kernel.ui.activities.CircleMenuActionActivity;
import com.calteto.syrifen_kernel.ui.activities.HelpActivity;
import com.calteto.syrifen_kernel.ui.activities.HelpDetailsActivity;
import com.calteto.syrifen_kernel.ui.activities.LoadingActivity;
import com.calteto.syrifen_kernel.ui.activities.MainActivity;
import com.calteto.syrifen_kernel.ui.activities.NowPlayingActivity;
import com.calteto.syrifen_kernel.ui.activities.SingleMainActivity;
import com.calteto.syrifen_kernel.ui.activities.SmartTonesWebView;
import com.calteto.syrifen_kernel.ui.activities.TutorialActivity;
import com.calteto.syrifen_kernel.ui.fragments.ChatFragment;
import com.calteto.syrifen_kernel.ui.fragments.SocialMediaFragment;
import com.calteto.syrifen_kernel.ui.fragments.UserListFragment;
import com.calteto.syrifen_kernel.ui.fragments.event.ShowsFollowingFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.ui.fragments.tabs.TabsFragment;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * The app's one component. Its only binding is the GlobalAppToggle that the application built
 * from res/raw/global_toggle and handed to LibCore.initCore; every screen and the radio service
 * get that same instance, so a switch changed at runtime (LoadingActivity does so) is seen by all.
 * The implementation is DaggerAppComponent, written in the form Dagger generates (the build runs
 * no annotation processor).
 */
@Singleton
@Component
public interface AppComponent {

    /**
     * Overloads are chosen at compile time from the argument's static type. A type with no
     * overload here can only be passed as a listed supertype, and then only that supertype's
     * fields are set.
     */
    void inject(LoadingActivity activity);

    void inject(AccessibilityActivity activity);

    void inject(AccountSettingsActivity activity);

    void inject(AuthActivity activity);

    void inject(CircleMenuActionActivity activity);

    void inject(HelpActivity activity);

    void inject(HelpDetailsActivity activity);

    void inject(MainActivity activity);

    void inject(NowPlayingActivity activity);

    void inject(SingleMainActivity activity);

    void inject(SmartTonesWebView activity);

    void inject(TutorialActivity activity);

    void inject(HomeFragment fragment);

    void inject(TabsFragment fragment);

    void inject(ChatFragment fragment);

    void inject(UserListFragment fragment);

    void inject(SocialMediaFragment fragment);

    void inject(ShowsFollowingFragment fragment);

    void inject(RadioService service);

    /**
     * The toggle is handed in as a ready object rather than constructed by the component, and
     * build fails if it was never given.
     */
    @Component.Builder
    interface Builder {

        /**
         * Returns the builder so the setter and build can be chained, as DaggerCore does.
         */
        @BindsInstance
        Builder globalAppToggle(GlobalAppToggle globalAppToggle);

        AppComponent build();
    }
}
