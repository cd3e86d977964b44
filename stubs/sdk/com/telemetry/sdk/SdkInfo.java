/*
 * Stand-in for the telemetry vendor SDK's SdkInfo (com.telemetry.sdk), which has no registry
 * package: the SDK's name and version (sent in app.telemetry.AgentState.DeviceInfo) and its
 * default request timeout in milliseconds (read by app.telemetry.UpdateChecker).
 */
package com.telemetry.sdk;

public class SdkInfo {
    public static String version = "1.0.0";
    public static String name = "TelemetrySdk";
    public static int timeout = 10000;
}
