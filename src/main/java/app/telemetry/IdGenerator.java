/*
 * Makes ids from a random UUID with its hyphens removed, and keeps nothing between calls.
 */
package app.telemetry;

import java.util.UUID;

public class IdGenerator {
    /**
     * A fresh random id (32 hex chars) on every call.
     */
    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
