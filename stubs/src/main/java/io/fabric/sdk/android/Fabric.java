// Stand-in for Fabric (crash-report service; not served by any registry): does nothing and touches no network.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
