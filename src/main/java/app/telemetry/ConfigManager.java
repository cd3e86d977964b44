/*
 * Reads two telemetry settings, expireTime and timeout, from a private preferences file once per
 * process and hands them out as a ConfigValues with final fields. getInstance creates the single
 * manager on its first call. The values are read only in the constructor, so later writes to the
 * file go unseen for the life of the process.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds the telemetry configuration kept in its own preferences file. A value of 0 (or a missing
 * key) means "not configured", and the caller's default applies.
 */
public class ConfigManager {
    private static final String PREFS_NAME = "app_telemetry_config";
    private static ConfigManager instance = null;
    private final ConfigValues config;

    private ConfigManager(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.config = new ConfigValues(prefs.getLong("expireTime", 0L), prefs.getInt("timeout", 0));
    }

    public synchronized static ConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigManager(context.getApplicationContext());
        }
        return instance;
    }

    public ConfigValues getConfig() {
        return this.config;
    }

    public static class ConfigValues {
        private final long expireTime;
        private final int timeout;

        ConfigValues(long expireTime, int timeout) {
            this.expireTime = expireTime;
            this.timeout = timeout;
        }

        public long getExpireTime(long def) {
            // A stored 0 and a missing key look the same. With expireTime 0 and def 60000 the
            // result is 60000, while a stored 30000 returns 30000 whatever def is.
            return this.expireTime != 0 ? this.expireTime : def;
        }

        public int getTimeout(int def) {
            return this.timeout != 0 ? this.timeout : def;
        }
    }
}
