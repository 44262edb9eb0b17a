/*
 * Runs once per process before any activity and builds the app-wide singletons in a fixed order.
 * The application context is stored first, because the preference and database singletons and the
 * later SDK set-ups read it. Then come the image loaders, Facebook and Firebase, Branch with its
 * remote interface, and MoEngage last. Remote config gets in-app defaults, so screens can read its
 * keys before any fetch. Other classes reach the shared state through the static getAppContext and
 * the public Firebase fields, which stay null until this runs.
 */
package com.jaltanex.sherlynchopra;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jaltanex.sherlynchopra.commonclasses.PPSharedPreference;
import com.jaltanex.sherlynchopra.utils.BranchUtil;
import com.jaltanex.sherlynchopra.utils.SqliteDBHandler;
import com.moengage.core.MoEngage;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import backend.BranchConnection;
import io.branch.referral.Branch;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Application: readies everything the screens use without setting it up themselves
 * (preferences, the local database, the image loader, Facebook, Firebase, Branch and MoEngage)
 * and holds the app-wide context and Firebase handles.
 */
public class RazrApplication extends Application {

    // App id from the MoEngage dashboard; this build has none, so it is a placeholder.
    private static final String MOENGAGE_APP_ID = "MOENGAGE_APP_ID";

    /**
     * Static so code without a Context can reach it through getAppContext; it holds the
     * application context rather than an activity, so keeping it for the life of the process keeps
     * no screen alive.
     */
    private static Context mContext;

    /**
     * Set in onCreate, so they are ready before any activity starts.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;
    public static FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // First, because the singletons below (and PPSharedPreference / SqliteDBHandler) take
        // their context from getAppContext().
        mContext = getApplicationContext();

        // Preferences and the greenDAO session are opened here once, so the first screen reads
        // the cached login and buckets without waiting.
        PPSharedPreference.getInstance();
        SqliteDBHandler.getInstance();

        // Both loaders are set up after mContext is stored, since each builds its configuration
        // from it.
        initImageLoader();
        initPicasso();

        // The SDK's own init providers don't run everywhere (not under Robolectric), so Facebook
        // and Firebase are started by hand; both read their ids from the manifest / resources.
        FacebookSdk.sdkInitialize(mContext);
        FirebaseApp.initializeApp(mContext);
        // Taken after initializeApp, since the analytics and remote config instances belong to the
        // default FirebaseApp that call creates.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Until fetched values are activated, reading one of these keys returns its value from
        // remoteConfigDefaults; a key left out of the map would get the library's own static
        // default instead.
        mFirebaseRemoteConfig.setDefaults(remoteConfigDefaults());

        // Branch needs the application context before any activity calls initSession.
        BranchUtil.getInstance().init(mContext);
        // Branch's servers can't be had here: with backend.url set, its requests go to the backend
        // stand-in instead; without it, to Branch as before.
        Branch.getInstance().setBranchRemoteInterface(new BranchConnection(mContext));

        initMoEngage();
    }

    /**
     * Returns null if called before onCreate has stored it, for example from a content provider's
     * onCreate, which Android runs before the Application's.
     */
    public static Context getAppContext() {
        return mContext;
    }

    /**
     * In-app values of the remote config keys, used until the console sends others: the web shop,
     * the low-balance alert and the verify prompts are off, and the empty texts make the screens
     * use their bundled strings (suggestions, coin pack offer).
     */
    private static Map<String, Object> remoteConfigDefaults() {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("isWebEnabled", false);
        defaults.put("web_url", "");
        defaults.put("web_label", "");
        defaults.put("low_balance_alert_key", "");
        defaults.put("low_balance_alert_msg", "");
        defaults.put("showMobileVerifyPopup", false);
        defaults.put("showEmailAddressVerifyPopup", false);
        defaults.put("array_suggestions", "");
        defaults.put("coins_pack_offer_text", "");
        return defaults;
    }

    /**
     * ImageLoader.getInstance().displayImage is called without any set-up by the profile, likes
     * and chat screens, so the loader is configured once here: memory and disk caching on.
     */
    /**
     * Picasso.get() takes its context from Picasso's manifest provider, which a host that starts no
     * providers never runs (the tutorial pager loads through it): the singleton is built here.
     */
    private void initPicasso() {
        // Picasso throws IllegalStateException when a singleton already exists, whether set
        // earlier or created by an earlier Picasso.get(), so the catch keeps that instance instead
        // of failing start-up.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(mContext).build());
        } catch (IllegalStateException alreadySet) {
            // one Picasso for the process
        }
    }

    private void initImageLoader() {
        // The loader is one per process and keeps its first configuration, so a repeated onCreate
        // in the same process returns here and leaves it as it was.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * MoEHelper (used by MoEngageUtil for every analytics event) takes its settings from this.
     */
    private void initMoEngage() {
        // Built with this Application as its context; the sender id is the same string resource
        // that the Firebase set-up reads.
        MoEngage moEngage = new MoEngage.Builder(this, MOENGAGE_APP_ID)
                .setSenderId(getString(R.string.gcm_defaultSenderId))
                .setNotificationSmallIcon(R.mipmap.ic_launcher)
                .setNotificationLargeIcon(R.mipmap.ic_launcher)
                .setNotificationColor(R.color.colorPrimaryDark)
                // The app asks for no location permission.
                .optOutGeoFence()
                .build();
        // Must run before any MoEngageUtil event is logged; since Application.onCreate precedes
        // every activity, the first screen's event finds it set.
        MoEngage.initialise(moEngage);
    }
}
