// Stand-in for Google Mobile Ads' InterstitialAd (an ad service, so a plain stand-in): a load
// reports no fill, so the ad is never loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        NoFill.report(adListener);
    }

    /**
     * Always false here; the library gives true after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    /** Shows nothing: an ad that never loaded is not shown. */
    public void show() {
    }
}
