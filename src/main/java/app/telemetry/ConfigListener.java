/*
 * A single callback type whose implementers receive a ConfigManager.ConfigValues; its getters
 * apply their own defaults.
 */
package app.telemetry;

/**
 * Receives the telemetry configuration once it is loaded.
 */
public interface ConfigListener {
    void onConfigLoaded(ConfigManager.ConfigValues values);
}
