// Stand-in for Google Mobile Ads' AdListener (an ad service, so a plain stand-in): ad events,
// each a no-op until overridden.
package com.google.android.gms.ads;

/**
 * Only three of the library's callbacks exist here.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
