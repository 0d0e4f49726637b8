// Stand-in for Google Mobile Ads' native ad base (an ad service, so a plain stand-in).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    /** An image asset of a native ad. */
    public abstract static class Image {

        /**
         * Only the drawable here; the library's Image also gives its URI and scale.
         */
        public abstract Drawable getDrawable();
    }
}
