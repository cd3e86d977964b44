/*
 * Reads the device's ANDROID_ID from secure settings through the caller's content resolver, with
 * no caching between calls.
 */
package app.telemetry;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdProvider {
    /**
     * The Android ID, or null when the system has none.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
