/*
 * Sets up process-wide libraries when the app starts and exposes the running Application through a
 * static accessor. onCreate first configures the image loader with default settings, then the
 * Bugout crash reporter, then switches telemetry debug mode off, and only after that stores the
 * instance.
 */
package cn.evrorio.allintest;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telemetry.sdk.TelemetrySdk;
import com.testin.agent.Bugout;
import com.testin.agent.BugoutConfig;

public class AllInTestApplication extends Application {
    private static AllInTestApplication instance;

    /**
     * Returns null until onCreate has finished, because the instance is assigned as the last step
     * there.
     */
    public static AllInTestApplication getInstance() {
        return instance;
    }

    private void initImageLoader(Context context) {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(config);
    }

    private void initBugout(Context context) {
        // The builder turns on debug mode, NDK crash collection, logcat capture and Wi-Fi-only
        // reporting among other options, and the built config is what Bugout.init receives.
        BugoutConfig bugoutConfig = new BugoutConfig.Builder(context)
                                          .withAppKey("YOUR_BUGOUT_APP_KEY")
                                          .withDebugModel(true)
                                          .withErrorActivity(true)
                                          .withCollectNDKCrash(true)
                                          .withOpenCrash(true)
                                          .withOpenEx(true)
                                          .withReportOnlyWifi(true)
                                          .withReportOnBack(true)
                                          .withQAMaster(false)
                                          .withCloseOption(false)
                                          .withLogCat(true)
                                          .build();
        Bugout.init(bugoutConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        initBugout(getApplicationContext());
        TelemetrySdk.setDebugMode(false);
        instance = this;
    }
}
