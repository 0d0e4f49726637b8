/*
 * Runs the launch screen. On a returning launch it starts a data sync, reapplies the saved
 * language, forwards to the next screen and closes at once. On the first run it stays open: a
 * background thread prepares remote config and starts a fetch, and the result opens either the
 * language picker or a retry dialog. Picking a language posts a LanguageChangedEvent and shows a
 * blocking progress dialog until a DataSyncEvent reports data for the current year. Each pass of
 * initialize also starts a background service and, when the Play Store is present, may refresh the
 * stored messaging token.
 */
package com.alnora.kalnirnay;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alnora.kalnirnay.activity.IOTActivity;
import com.alnora.kalnirnay.activity.MainActivity;
import com.alnora.kalnirnay.data.CalendarDataLoader;
import com.alnora.kalnirnay.events.DataSyncEvent;
import com.alnora.kalnirnay.events.LanguageChangedEvent;
import com.alnora.kalnirnay.fcm.KalnirnayFirebaseMessagingService;
import com.alnora.kalnirnay.services.InfiniteService;
import com.alnora.kalnirnay.services.SyncDataService;
import com.alnora.kalnirnay.utils.AppConstants;
import com.alnora.kalnirnay.utils.DateFormatter;
import com.alnora.kalnirnay.utils.LanguageUtils;
import com.alnora.kalnirnay.utils.NetworkUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Landing Screen of the App
 */
public class SplashScreen extends FragmentActivity {

    /**
     * Held so the list listener and the cancel listener can dismiss the dialog built in
     * showLanguageDialog.
     */
    private AlertDialog alertDialog;
    /**
     * Static so other screens can read config values; KalnirnayApplication also assigns it at
     * startup.
     */
    public static FirebaseRemoteConfig remoteConfig;
    private String[] languages;
    private ProgressDialog progressDialog = null;

    /**
     * True until initial setup is marked done in onDataSyncResponse; it decides whether initialize
     * waits on dialogs or leaves straight away.
     */
    private boolean isFirstRun = false;

    /**
     * Registration follows create and destroy, so a DataSyncEvent that arrives while the user is
     * away from this screen still closes the progress dialog. EventBus throws on a second
     * register, so the two calls must stay paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        isFirstRun = !AppSettings.isInitialSetupDone(this);
        initialize();
    }

    private void initialize() {
        // Runs on every initialize call, including each retry from the sync error dialog.
        startService(new Intent(SplashScreen.this, InfiniteService.class));

        new Thread(new Runnable() {
            @Override
            public void run() {

                {
                    remoteConfig = FirebaseRemoteConfig.getInstance();

                    // Developer mode loosens the client's fetch throttling, so repeated fetches
                    // such as retries are not refused.
                    FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                            .setDeveloperModeEnabled(true)
                            .build();

                    remoteConfig.setConfigSettings(configSettings);
                    remoteConfig.setDefaults(R.xml.remote_config_defaults);

                    // Applying previously fetched values first means reads made before the new
                    // fetch completes see the last fetched config rather than only defaults.
                    remoteConfig.activateFetched();
                    // Listeners registered with the activity run on the main thread and are
                    // dropped when the activity stops, so the dialogs are only shown to a live
                    // screen.
                    remoteConfig.fetch().addOnCompleteListener(SplashScreen.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                remoteConfig.activateFetched();
                                if (isFirstRun) {
                                    showLanguageDialog();
                                }
                            } else {
                                if (isFirstRun) {
                                    showSyncErrorDialog();
                                }
                            }
                        }
                    }).addOnFailureListener(SplashScreen.this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                            // A throttled fetch still counts as a failure. On the first run the
                            // complete listener above shows the retry dialog.
                            if (e instanceof FirebaseRemoteConfigFetchThrottledException) {
                                System.out.println("======================== " + ((FirebaseRemoteConfigFetchThrottledException) e).getThrottleEndTimeMillis());
                            }
                        }
                    });
                }
            }
        }).start();


        if (isPlayStoreInstalled()) {
            String token = FirebaseInstanceId.getInstance().getToken();
            //If no token is stored yet or the stored one is old
            if (!AppSettings.hasFcmToken(this) || System.currentTimeMillis() - AppSettings.getFcmTokenTime(this) > DateFormatter.INTERVAL_MILLIS * 10L) {
                if (!TextUtils.isEmpty(token)) {
                    AppSettings.saveFcmToken(this, token);
                }
                NetworkUtils.registerDevice(getApplicationContext());
            }
        }

        if (isFirstRun) {
            setContentView(R.layout.splash_screen);
        } else {
            // A returning user is not held here: the sync runs alongside the next screen and this
            // activity closes.
            SyncDataService.startSync(SplashScreen.this, false);
            int language = AppSettings.getLanguageIndex(SplashScreen.this);
            // Passing the saved index as both old and new language reapplies it without a change.
            LanguageUtils.changeLanguage(language, language);
            launchNextActivity();
            finish();
        }
    }


    /**
     * Returns false when the Play Store package is missing, has no label or is labelled exactly
     * "Market"; only then is the token step skipped.
     */
    private boolean isPlayStoreInstalled() {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            String application_name = (String) pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES).applicationInfo.loadLabel(pm);
            if (application_name == null || application_name.equals("Market"))
                app_installed = false;
            else
                app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The launching intent may carry a message and an IoT flag as string extras. parseBoolean
     * gives true only for "true" in any letter case, so a missing flag opens MainActivity. The
     * message is forwarded only when non-empty.
     */
    private void launchNextActivity() {
        String msg = null;
        boolean isIot = false;

        Intent intent = getIntent();
        if(intent != null) {
            msg = intent.getStringExtra(KalnirnayFirebaseMessagingService.KEY_MESSAGE);
            isIot = Boolean.parseBoolean(intent.getStringExtra(KalnirnayFirebaseMessagingService.KEY_IS_IOT));
        }

        Intent i = new Intent(SplashScreen.this, isIot ? IOTActivity.class : MainActivity.class);
        if(!TextUtils.isEmpty(msg)) {
            i.putExtra(KalnirnayFirebaseMessagingService.KEY_MESSAGE, msg);
        }
        startActivity(i);
    }

    /**
     * Shows language selection pop up
     */
    private void showLanguageDialog() {

        languages = AppConstants.LANGUAGE_NAMES;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.select_language)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .setSingleChoiceItems(languages, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Read before setLanguage overwrites it, so the event carries both the
                        // previous and the chosen index.
                        final int oldLanguage = AppSettings.getLanguageIndex(SplashScreen.this); //Get old language value

                        // The 'which' argument contains the index position
                        // of the selected item

                        alertDialog.dismiss();

                        progressDialog = KalnirnayApplication.createProgressDialog(SplashScreen.this);
                        progressDialog.show();

                        AppSettings.setLanguage(KalnirnayApplication.getInstance(), which);

                        /* Inform the App about status change */
                        EventBus.getDefault().post(new LanguageChangedEvent(oldLanguage, which));
                        // With ThreadMode.MAIN and a post from the main thread, EventBus calls the
                        // application's handler before post returns. So the language change, stale
                        // flag and sync start have all happened before this load.
                        KalnirnayApplication.dataLoader.loadData();
                    }
                });

        alertDialog = builder.create();
        // Only the back key can cancel the picker, and cancelling closes the whole screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }


    /**
     * Disabling back keeps the screen in place while first-run dialogs or the sync are pending.
     */
    @Override
    public void onBackPressed() {
        //Do nothing
    }


    //  This Event IS FOR the available calendar data
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncResponse(DataSyncEvent event) {
        // Whether data is present is judged by the count stored for the chosen language and the
        // current year, passed as a string key. A count of zero means the sync brought nothing
        // usable.
        String language = CalendarDataLoader.getLanguageName(this, AppSettings.getLanguageIndex(this));

        int count = AppSettings.getDataCount(this, language, AppSettings.getCurrentYear(this)+"");

        // The progress dialog exists only after a language pick; nulling it keeps a later event
        // from dismissing it twice.
        if(progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if(count > 0) {

            // Setup is marked done only on success, so an interrupted first run shows the language
            // picker again on the next launch.
            AppSettings.setInitialSetupDone(this, true);

            //Remove the splash screen and launch the Calendar directly
            launchNextActivity();
            finish();

        } else {
            showSyncErrorDialog();
        }
    }


    /**
     * Displays dialog asking user to retry again if sync fails
     */
    private void showSyncErrorDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreen.this);
        builder.setMessage(getString(R.string.sync_data_error));
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Retry runs the whole of initialize again: service start, config fetch and token
                // check. isFirstRun is unchanged, so the fetch outcome again chooses between the
                // picker and this dialog.
                initialize();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                finish();
            }
        });

        // The user must choose retry or cancel; cancel closes the screen.
        builder.setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
