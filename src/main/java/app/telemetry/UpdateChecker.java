/*
 * Decides whether an update is due from how long the current session has run, and calls
 * UpdateFetcher once the configured expiry has passed. One shared instance is built on first
 * request and immediately takes its expiry and timeout from ConfigManager; onConfigLoaded can
 * change them later.
 */
package app.telemetry;

import android.content.Context;

import com.telemetry.sdk.SdkInfo;

public class UpdateChecker implements ConfigListener {
    /**
     * 15 days in milliseconds (1,296,000,000), passed as the fallback to getExpireTime.
     */
    private final long defaultInterval = 15 * 24 * 60 * 60 * 1000L;
    private final long minInterval = 36 * 60 * 60 * 1000L;
    private final int maxTimeout = 30 * 60 * 1000;
    private final int defaultTimeout = 10000;
    private long expireTime = defaultInterval;
    private int timeout = defaultTimeout;
    private long updateResult = 0;
    private long elapsed = 0;
    private static UpdateChecker instance = null;
    private Context context;
    private PreferenceStore preferences;
    private SessionClock session;

    private UpdateChecker(Context context, SessionClock session) {
        super();
        this.context = context;
        this.preferences = PreferenceStore.getInstance(context);
        this.session = session;
    }

    /**
     * Only the first call's context and session are kept; later calls return the same instance
     * whatever they pass.
     */
    public synchronized static UpdateChecker getInstance(Context context, SessionClock session) {
        if (instance == null) {
            instance = new UpdateChecker(context, session);
            instance.onConfigLoaded(ConfigManager.getInstance(context).getConfig());
        }
        return instance;
    }

    @Override
    public void onConfigLoaded(ConfigManager.ConfigValues values) {
        this.expireTime = values.getExpireTime(defaultInterval);
        // A nonzero config timeout is used as given. Otherwise SdkInfo.timeout is used if it lies
        // in 1..1,800,000, and 10000 is used if not; for example, an SdkInfo.timeout of 2,000,000
        // falls back to 10000.
        int timeoutValue = values.getTimeout(0);
        if (timeoutValue != 0) {
            this.timeout = timeoutValue;
        } else {
            if (SdkInfo.timeout > 0 && SdkInfo.timeout <= maxTimeout) {
                this.timeout = SdkInfo.timeout;
            } else {
                this.timeout = defaultTimeout;
            }
        }
    }

    public boolean needsUpdate() {
        if (this.preferences.isDisabled()) {
            return false;
        }
        if (this.session.isPaused()) {
            return false;
        }
        // Thresholds are checked longest first. Past expireTime, the fetch runs and returns its
        // value here, so this call waits for it. Past only 36 hours (129,600,000 ms), the method
        // still returns true but resets the result to 0; for example, with the 15-day default, a
        // 2-day session returns true with result 0.
        long sessionDuration = System.currentTimeMillis() - this.session.getStartTime();
        if (sessionDuration > this.expireTime) {
            String deviceId = DeviceIdProvider.getDeviceId(this.context);
            this.updateResult = UpdateFetcher.fetch(this.timeout, deviceId);
            this.elapsed = sessionDuration;
            return true;
        }
        if (sessionDuration > this.minInterval) {
            this.updateResult = 0;
            this.elapsed = sessionDuration;
            return true;
        }
        return false;
    }

    public long getUpdateResult() {
        return this.updateResult;
    }
}
