/*
 * Sets up process-wide services when the app starts and keeps them in static fields for the
 * screens: crash reporting, Firebase with remote config defaults, analytics, the app's data
 * loader, and a shared ad request and interstitial ad. It also subscribes to the event bus. A
 * LanguageChangedEvent posted from the language picker then reapplies the language, flags data for
 * resync and starts a sync. The static fields stay null until onCreate has run.
 */
package com.alnora.kalnirnay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

import com.alnora.kalnirnay.events.LanguageChangedEvent;
import com.alnora.kalnirnay.services.SyncDataService;
import com.alnora.kalnirnay.utils.AppDataLoader;
import com.alnora.kalnirnay.utils.LanguageUtils;
import com.alnora.kalnirnay.utils.NetworkUtils;
import com.common.BaseApplication;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import io.fabric.sdk.android.Fabric;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KalnirnayApplication extends BaseApplication {

    public static final Gson gson = new Gson();

    public static Resources resources;

    public static AdRequest adRequest;
    public static InterstitialAd interstitialAd;

    public static AppDataLoader dataLoader;

    private static KalnirnayApplication instance;

    private FirebaseAnalytics analytics;

    /**
     * The constructor runs before onCreate, so getInstance already returns this object to code
     * reached during onCreate.
     */
    public KalnirnayApplication() {
        instance = this;
    }

    public static KalnirnayApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        FirebaseApp.initializeApp(this);
        // Remote config is handed to SplashScreen's static field here with local defaults, so
        // screens that read it before any fetch finishes get the default values.
        SplashScreen.remoteConfig = FirebaseRemoteConfig.getInstance();
        SplashScreen.remoteConfig.setDefaults(R.xml.remote_config_defaults);
        analytics = FirebaseAnalytics.getInstance(this);

        resources = getResources();

        // Without this registration onLanguageChanged would receive no events; it is undone in
        // onTerminate.
        EventBus.getDefault().register(this);

        dataLoader = new AppDataLoader(this);
        dataLoader.loadData();

        MobileAds.initialize(this, "ADMOB_APP_ID");
        // One AdRequest is built and shared through the static field, and the interstitial below
        // starts loading with it at once.
        adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onTerminate() {
        EventBus.getDefault().unregister(this);
        super.onTerminate();
    }


    /**
     * Data is marked stale and a sync starts for the new language.
     * The loader is only recreated when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageChanged(LanguageChangedEvent event) {

        LanguageUtils.changeLanguage(event.oldLanguage, event.newLanguage);

        AppSettings.setDataUpToDate(KalnirnayApplication.this, false);

        NetworkUtils.registerDevice(KalnirnayApplication.this);

        if(dataLoader == null) {
            dataLoader = new AppDataLoader(this);
            dataLoader.loadData();
        }
        SyncDataService.startSync(KalnirnayApplication.this, true);
    }

    /**
     * The user cannot dismiss the dialog, so the caller must dismiss it. Title and message come
     * from remote config, falling back to the defaults set in onCreate.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setCancelable(false);
        dialog.setTitle(FirebaseRemoteConfig.getInstance().getString("init_dialog_title"));
        dialog.setMessage(FirebaseRemoteConfig.getInstance().getString("init_dialog_message"));
        return dialog;
    }


}
