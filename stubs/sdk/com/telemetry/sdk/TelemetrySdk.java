/*
 * Stand-in for the telemetry vendor SDK's TelemetrySdk (com.telemetry.sdk), which has no registry
 * package. Only the debug switch is called; there is no SDK behind it, so the setting is logged.
 */
package com.telemetry.sdk;

import android.util.Log;

public class TelemetrySdk {
    public static void setDebugMode(boolean debug) {
        Log.i(SdkInfo.name, "debug mode " + debug);
    }
}
