/*
 * Logs a throwable at error level with its stack trace; a null message prints as "null".
 */
package app.telemetry;

import android.util.Log;

public class ErrorLogger {
    private static final String TAG = "telemetry";

    public static void log(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }
}
