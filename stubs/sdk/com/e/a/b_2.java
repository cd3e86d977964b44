/*
 * Stand-in for the analytics agent that the app calls under the vendor's own class name com.e.a.b_2
 * (no registry package). It replaces the agent's page and event reporting: b(Context) marks a page
 * resumed, a(Context) marks it paused and a(Context, String) records an event. There is no
 * analytics service, so each call is written to the log.
 */
package com.e.a;

import android.content.Context;
import android.util.Log;

public class b_2 {
    private static final String TAG = "Analytics";

    public static void a(Context context, String eventId) {
        Log.i(TAG, "event " + eventId + " in " + context.getClass().getSimpleName());
    }

    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }
}
