package com.alnora.kalnirnay.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Screen views reported to analytics.
 */
public class Analytics {

    /** Reports a "screen_view" event carrying the screen name. */
    public static void trackScreen(Context context, String screenName) {
        Bundle params = new Bundle();
        params.putString("screen_name", screenName);
        // getInstance returns the app's shared instance, so each call reuses it rather than making
        // a new one.
        FirebaseAnalytics.getInstance(context).logEvent("screen_view", params);
    }
}
