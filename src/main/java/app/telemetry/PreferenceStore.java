/*
 * Opens the private "app_telemetry" preferences file once, through the application context, and
 * keeps that SharedPreferences for the life of the process. Callers reach the shared instance
 * through getInstance and query flags on it.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Telemetry's own preferences; "disabled" turns the update checks off.
 */
public class PreferenceStore {
    private static final String PREFS_NAME = "app_telemetry";
    private static PreferenceStore instance = null;
    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDisabled() {
        // A missing key reads as false, so the checks stay on until something writes true.
        return this.prefs.getBoolean("disabled", false);
    }
}
