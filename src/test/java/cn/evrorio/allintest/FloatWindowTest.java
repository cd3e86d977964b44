/*
 * Starts FloatWindowService three times through one Robolectric ServiceController, then counts
 * FloatWindowView instances among the views that the shadowed WindowManager holds. One window must
 * exist while the service runs, and none after destroy. A nonzero last foreground notification id
 * on the service's shadow shows that the service went to the foreground.
 */
package cn.evrorio.allintest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import cn.evrorio.allintest.view.view.FloatWindowService;
import cn.evrorio.allintest.view.view.FloatWindowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The floating window: FloatWindowService, started as a host starts it, shows one window until it stops, and runs
 * in the foreground meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @Test
    public void oneWindowInTheForegroundHoweverOftenStartedAndNoneOnceStopped() {
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create();
        // Three startCommand calls, with start ids 1, 2 and 3, go to one created service. A second
        // or third start must not add another window, so the count below stays 1 rather than 3.
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        service.startCommand(0, 3);
        assertEquals(1, floatWindows());
        assertNotEquals(0, shadowOf(service.get()).getLastForegroundNotificationId()); // the system takes id 0 as no foreground

        service.destroy();
        assertEquals(0, floatWindows());
    }

    /**
     * Counts only FloatWindowView instances among all the views the application's WindowManager
     * shadow tracks, so other windows added during the run leave the result unchanged.
     */
    private static int floatWindows() {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class));
        int count = 0;
        for (View view : windows.getViews()) {
            count += view instanceof FloatWindowView ? 1 : 0;
        }
        return count;
    }
}
