// Stand-in for Fabric's Kit base (crash reporting service, not served): a kit Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
