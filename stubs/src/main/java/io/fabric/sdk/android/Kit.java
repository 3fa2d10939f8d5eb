// Stand-in for Fabric's Kit (crash-report service; not served by any registry): base of the kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
