// Stand-in for Fabric (crash reporting service, not served): a no-op; there is no service to
// report to.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * The kits and context are ignored and nothing is started, unlike Fabric, which initializes
     * each kit.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
