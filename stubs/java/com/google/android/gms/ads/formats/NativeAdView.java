// Stand-in for Google Mobile Ads' native ad view base (an ad service, so a plain stand-in): a
// FrameLayout that holds a native ad's layout and knows which child shows which asset.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View imageView;
    private View callToActionView;

    /**
     * Only this constructor exists here; the library's view can also be built from a Context
     * alone.
     */
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The real SDK reports clicks and impressions of the ad from here; there is no ad network. */
    public void setNativeAd(NativeAd nativeAd) {
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }
}
