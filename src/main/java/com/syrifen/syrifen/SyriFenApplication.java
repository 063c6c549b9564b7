package com.syrifen.syrifen;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.valtator.Nimbus;
import com.obleno.sdk.OblenoSDK;
import com.obleno.sdk.OblenoSDKConfig;
import com.calteto.syrifen_kernel.DaggerCore;
import com.calteto.syrifen_kernel.LibCore;
import com.calteto.syrifen_kernel.dagger.AppComponent;
import com.calteto.syrifen_kernel.radio_service.RadioNotificationManager;
import com.calteto.syrifen_kernel.toggles.GlobalAppToggle;
import com.calteto.syrifen_kernel.ui.fragments.tabs.HomeFragment;
import com.calteto.syrifen_kernel.utils.AppLifecycleObserver;
import com.calteto.syrifen_kernel.utils.Utils;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application entry point; onCreate runs Realm setup before core init so any component touching
 * the default Realm finds a configuration already set.
 */
public class SyriFenApplication extends MultiDexApplication {

    private static SyriFenApplication instance;

    private ExecutorService executorService;
    private AppComponent mComponent;

    /**
     * Assumes the application context is this class; any other Application subclass makes the cast
     * throw ClassCastException.
     */
    public static AppComponent getComponent(Context context) {
        return ((SyriFenApplication) context.getApplicationContext()).mComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load on pre-Lollipop devices.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Initialize Realm first (critical for database operations)
        initializeRealm();

        // Initialize core components
        initializeCoreComponents();
        mComponent = DaggerCore.getComponent();

        // Initialize notification channels for API 26+
        initializeNotificationChannels();

        // Initialize ad SDKs in background thread
        initializeServicesInBackground();

        // Register app lifecycle observer
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    /**
     * Initialize Realm database with the default configuration
     */
    private void initializeRealm() {
        // Realm.init must precede building a configuration or opening any Realm instance.
        Realm.init(this);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .deleteRealmIfMigrationNeeded()  // Drops the database instead of migrating
                .allowWritesOnUiThread(true)     // Allow UI thread writes
                .build();
        Realm.setDefaultConfiguration(config);
    }

    /**
     * Initialize core application components
     */
    private void initializeCoreComponents() {
        // Initialize configuration
        GlobalAppToggle config = new GlobalAppToggle(
                this, 
                R.raw.global_toggle
        );

        // Initialize LibCore
        LibCore.initCore(
                config,
                getString(R.string.app_name),
                getString(R.string.share_link),
                BuildConfig.API_END_POINT,
                BuildConfig.stationGroup,
                BuildConfig.APPLICATION_ID
        );
    }

    /**
     * Initialize notification channels for API 26+ (Android 8.0+)
     */
    private void initializeNotificationChannels() {
        // Create notification channels for media playback (API 26+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            RadioNotificationManager.createNotificationChannels(this);
        }
    }

    /**
     * Initialize ad SDKs (Obleno, Nimbus) from a background thread
     */
    private void initializeServicesInBackground() {
        // A single thread runs the toggle read and the SDK checks in order, keeping this work off
        // the main thread during startup.
        executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            // Reads the toggle resource again here rather than reusing the one built in
            // initializeCoreComponents.
            GlobalAppToggle toggle = new GlobalAppToggle(this, R.raw.global_toggle);
            
            if (toggle.ismIsAdsEnable()) {
                initializeObleno();
            }
            if (toggle.ismIsNimbusBannerAdsEnable() ||
                    toggle.ismIsNimbusVideoAdsEnable()) {
                initializeNimbus();
            }
        });
    }

    /**
     * Initialize Obleno SDK on main thread
     */
    private void initializeObleno() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The SDK is initialized on the main looper, so it runs after the current main-thread
        // work, not right away.
        mainHandler.post(() -> {
            OblenoSDKConfig config = new OblenoSDKConfig(
                    "OBLENO_APP_ID",
                    "OBLENO_APP_ID"
            );
            OblenoSDK.INSTANCE.initialize(this, config);
        });
    }

    /**
     * Initialize Nimbus SDK on main thread
     */
    private void initializeNimbus() {
        // Any failure, such as the package not being found or a key resource missing (identifier
        // 0), is swallowed, and Nimbus stays uninitialized.
        try {
            // Resources are looked up through the package manager by LibCore's app id, so
            // LibCore.initCore must already have run.
            Resources resources = getPackageManager().getResourcesForApplication(
                    LibCore.getCore().getAppId());
            int publisherKey = resources.getIdentifier(
                    "nimbus_publisherKey", "string", LibCore.getCore().getAppId());
            int apiKey = resources.getIdentifier(
                    "nimbus_apiKey", "string", LibCore.getCore().getAppId());
            
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(() -> {
                Nimbus.initialize(this, 
                        resources.getString(publisherKey),
                        resources.getString(apiKey));
                // Set after initialize on the same main-thread post, so production mode holds from
                // then on.
                Nimbus.testMode = false;
            });
        } catch (Exception e) {
            // Silent failure - ads will not be available but app continues to work
        }
    }

    @Override
    public void onTerminate() {
        // Clean up executor service if app is terminated
        if (executorService != null && !executorService.isShutdown()) {
            // onTerminate is only called on emulators, so on devices the executor is not shut down
            // here.
            executorService.shutdownNow();
        }
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Handle memory trimming events.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // TRIM_MEMORY_UI_HIDDEN or higher: app UI is no longer visible
        if (level >= TRIM_MEMORY_UI_HIDDEN) {
            // Reset chat state and drop the chat socket
            Utils.isChatApiImplemented = false;
            Utils.isEventsApiImplemented = false;
            Utils.isPollListImplemented = false;
            Utils.isContestImplemented = false;
            Utils.isPinnedMessageImplemented = false;

            // The socket is released and the static cleared so it is rebuilt when the chat state
            // is set up again.
            if (HomeFragment.mChatSocketHelper != null) {
                HomeFragment.mChatSocketHelper.disconnect();
                HomeFragment.mChatSocketHelper = null;
            }
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static SyriFenApplication getInstance() {
        return instance;
    }
}
