// Stand-in for Google Mobile Ads (an ad service, so a plain stand-in): there is no ad network to
// set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
