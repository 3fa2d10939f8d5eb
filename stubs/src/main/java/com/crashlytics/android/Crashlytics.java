// Stand-in for Crashlytics (crash-report service; not served by any registry): an inert kit.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
