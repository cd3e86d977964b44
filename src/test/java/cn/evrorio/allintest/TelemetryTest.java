/*
 * Drives the telemetry library's UpdateChecker against a fresh StandInServer under Robolectric,
 * and feeds recorded MetricEvents into an AgentState. Before each test the library singletons are
 * cleared. The checker is then steered through a SessionClock whose pause flag and start time are
 * this test's own fields, and through two shared preference files: app_telemetry_config holds
 * expireTime and app_telemetry holds disabled. needsUpdate is asked first and getUpdateResult is
 * read after it.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.telemetry.AgentState;
import app.telemetry.ConfigManager;
import app.telemetry.PreferenceStore;
import app.telemetry.SessionClock;
import app.telemetry.UpdateChecker;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * The telemetry library (job 18): UpdateChecker's update check against the stand-in's /telemetry/update and
 * its branches (paused session, disabled, configured expiry, past the minimum interval only), and AgentState
 * grouping recorded events.
 */
@RunWith(RobolectricTestRunner.class)
public class TelemetryTest {
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private boolean paused;
    private long start;
    /**
     * Reads the fields on every call, so a test can create the checker first and move or pause the
     * session afterwards, as the second test does.
     */
    private final SessionClock session = new SessionClock() {
        @Override
        public boolean isPaused() {
            return paused;
        }

        @Override
        public long getStartTime() {
            return start;
        }
    };

    /** A fresh server, and the library's singletons dropped so each test's application and settings are read. */
    @Before
    public void serve() throws Exception {
        server = Driver.serve();
        for (Class<?> type : new Class<?>[] {UpdateChecker.class, PreferenceStore.class, ConfigManager.class}) {
            // getDeclaredField throws NoSuchFieldException when a class has no field named
            // instance, which fails every test during setup.
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void updateCheckPastExpiryTakesTheServerUpdateValue() {
        start = System.currentTimeMillis() - 16 * 24 * HOUR;
        UpdateChecker checker = UpdateChecker.getInstance(app, session);
        long before = System.currentTimeMillis();

        assertTrue(checker.needsUpdate());
        // The result must fall between before and a second clock read, so the server's update
        // value has to be a time taken during this call.
        assertTrue(checker.getUpdateResult() >= before && checker.getUpdateResult() <= System.currentTimeMillis());
    }

    @Test
    public void updateCheckSkipsPausedOrDisabledSessionsAndFetchesOnlyPastTheConfiguredExpiry() {
        // Written before getInstance, so the 72-hour expiry is in place whether the checker reads
        // it when built or on each check.
        app.getSharedPreferences("app_telemetry_config", Context.MODE_PRIVATE).edit().putLong("expireTime", 72 * HOUR).commit();
        UpdateChecker checker = UpdateChecker.getInstance(app, session);
        start = System.currentTimeMillis() - 73 * HOUR;
        paused = true;
        assertFalse(checker.needsUpdate());
        paused = false;
        app.getSharedPreferences("app_telemetry", Context.MODE_PRIVATE).edit().putBoolean("disabled", true).commit();
        assertFalse(checker.needsUpdate());
        assertEquals(0, checker.getUpdateResult());

        app.getSharedPreferences("app_telemetry", Context.MODE_PRIVATE).edit().putBoolean("disabled", false).commit();
        assertTrue(checker.needsUpdate());
        assertTrue(checker.getUpdateResult() > 0);

        // 71 hours is short of the 72-hour expiry, yet needsUpdate is still expected to be true,
        // with a result of 0. The session is past the minimum interval but not the expiry, so
        // nothing is fetched. At 35 hours even that interval is not reached.
        start = System.currentTimeMillis() - 71 * HOUR;
        assertTrue(checker.needsUpdate());
        assertEquals(0, checker.getUpdateResult());
        start = System.currentTimeMillis() - 35 * HOUR;
        assertFalse(checker.needsUpdate());
    }

    @Test
    public void agentStateGroupsMetricAndPendingEventsByKey() {
        AgentState state = new AgentState();
        // Each row is a type and a key. The asserts expect type 1 grouped by key into
        // metricEvents, with both open events in one group that ends up after pay, and type 2 in
        // pendingEvents. Type 3 goes into neither list, and the null key is given a 32-character
        // lowercase hex key.
        for (Object[] recorded : new Object[][] {{1, "open"}, {1, "pay"}, {1, "open"}, {2, "open"}, {3, "quit"}, {1, null}}) {
            AgentState.MetricEvent event = new AgentState.MetricEvent();
            event.type = (Integer) recorded[0];
            event.key = (String) recorded[1];
            event.accept(state);
        }

        assertEquals(3, state.cache.metricEvents.size());
        assertEquals("pay", state.cache.metricEvents.get(0).key);
        assertEquals("open", state.cache.metricEvents.get(1).key);
        assertEquals(2, state.cache.metricEvents.get(1).events.size());
        assertTrue(state.cache.metricEvents.get(2).key.matches("[0-9a-f]{32}"));
        assertEquals(1, state.cache.pendingEvents.size());
        assertEquals("open", state.cache.pendingEvents.get(0).key);
        assertEquals(2, state.cache.pendingEvents.get(0).events.get(0).type);
    }
}
