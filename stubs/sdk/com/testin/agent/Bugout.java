/*
 * Stand-in for the Testin Bugout crash reporter's entry point (com.testin.agent), which has no
 * registry package. There is no Bugout service to report to, so init only writes the settings it
 * was given to the log.
 */
package com.testin.agent;

import android.util.Log;

public class Bugout {
    private static final String TAG = "Bugout";

    public static void init(BugoutConfig config) {
        Log.i(TAG, "init appKey=" + config.appKey + " debug=" + config.debugModel + " errorActivity="
                + config.errorActivity + " crash=" + config.openCrash + " ndkCrash=" + config.collectNDKCrash
                + " exceptions=" + config.openEx + " onlyWifi=" + config.reportOnlyWifi + " onBack="
                + config.reportOnBack + " qaMaster=" + config.qaMaster + " closeOption=" + config.closeOption
                + " logCat=" + config.logCat);
    }
}
