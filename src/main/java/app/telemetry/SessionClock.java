/*
 * Two read-only queries about a session, pause state and start time, with no way to change the
 * session through them.
 */
package app.telemetry;

/**
 * The current session as UpdateChecker sees it; implemented by whoever runs the session.
 */
public interface SessionClock {
    boolean isPaused();

    /**
     * Session start, epoch ms.
     */
    long getStartTime();
}
