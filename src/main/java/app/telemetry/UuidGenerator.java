/*
 * Keeps one lazily created random UUID, hyphens included, for the rest of the process. The lock on
 * getUuid stops two first callers from making different values.
 */
package app.telemetry;

import java.util.UUID;

public class UuidGenerator {
    private static String uuid = null;

    /**
     * One random uuid per process, the same on every call.
     */
    public synchronized static String getUuid() {
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }
}
