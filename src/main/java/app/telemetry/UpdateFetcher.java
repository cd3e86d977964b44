/*
 * Makes one blocking HTTP GET per call and turns the response body into a long, so it must not run
 * on Android's main thread. The connect and read timeouts both use timeoutMs, and the device id
 * goes URL-encoded into the query string.
 */
package app.telemetry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the telemetry server for its update value: GET <base>telemetry/update?deviceId=<id>, the
 * body being a decimal long. The base is the system property allintest.telemetry.
 */
public class UpdateFetcher {
    private static final String DEFAULT_BASE_URL = "https://telemetry.vendor.example/";

    /**
     * Any failure (network, HTTP status, unparsable body) gives 0.
     */
    public static long fetch(int timeoutMs, String deviceId) {
        HttpURLConnection conn = null;
        try {
            // When the system property is set, it replaces the default base. It must end with a
            // slash, because the path is appended to it directly.
            String base = System.getProperty("allintest.telemetry", DEFAULT_BASE_URL);
            URL url = new URL(base + "telemetry/update?deviceId="
                    + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            // Any status other than 200 returns 0 without reading the body; the outer finally
            // still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            try {
                StringBuilder body = new StringBuilder();
                String line;
                // Lines are joined with no separator, so a body of "12" and "34" on two lines
                // parses as 1234.
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
                // Surrounding whitespace is trimmed first. An empty or non-numeric body throws
                // NumberFormatException, which the catch below logs and turns into 0.
                return Long.parseLong(body.toString().trim());
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
