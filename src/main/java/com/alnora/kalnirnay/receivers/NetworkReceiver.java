/*
 * Turns system connectivity broadcasts into EventBus events: a CONNECTED network state posts
 * InternetConnectivityEvent(true, false), and a DISCONNECTED one posts
 * InternetConnectivityEvent(false, false).
 */
package com.alnora.kalnirnay.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnora.kalnirnay.events.InternetConnectivityEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("internet disconnected");
        final String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

            NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Intermediate states such as CONNECTING, and broadcasts without network info, post
            // nothing, so subscribers see only settled up or down changes. The second argument is
            // false here, while SyncDataService posts it as true.
            if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                EventBus.getDefault().post(new InternetConnectivityEvent(true, false));
            } else if (networkInfo != null && networkInfo.getDetailedState() == NetworkInfo.DetailedState.DISCONNECTED) {
                System.out.println("-------internet disconnected--------");
                EventBus.getDefault().post(new InternetConnectivityEvent(false, false));
            }
        }


    }
}
