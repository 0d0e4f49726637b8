// Stand-in for Google Mobile Ads' banner AdView (an ad service, so a plain stand-in): an empty
// FrameLayout that layouts may hold; a load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Needs no ad size or unit id first, unlike the library.
     */
    public void loadAd(AdRequest adRequest) {
        NoFill.report(adListener);
    }
}
