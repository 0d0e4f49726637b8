/*
 * A started service that offers no binding and whose only job is to own a NetworkReceiver
 * registered for CONNECTIVITY_ACTION. The receiver is registered in onCreate and unregistered in
 * onDestroy, so it lives exactly as long as the service.
 */
package com.alnora.kalnirnay.services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.alnora.kalnirnay.receivers.NetworkReceiver;

/**
 * Keeps running once started so that NetworkReceiver hears every connectivity change.
 */
public class InfiniteService extends Service {

    private NetworkReceiver networkReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to re-create the service after killing it, and onCreate
        // then registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // null means no client can bind.
        return null;
    }
}
