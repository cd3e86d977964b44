/*
 * Stand-in for the Testin Bugout crash reporter's BugoutConfig (com.testin.agent), which has no
 * registry package: the settings that AllInTestApplication builds and hands to Bugout.init.
 */
package com.testin.agent;

import android.content.Context;

public class BugoutConfig {
    String appKey;
    boolean debugModel;
    boolean errorActivity;
    boolean collectNDKCrash;
    boolean openCrash;
    boolean openEx;
    boolean reportOnlyWifi;
    boolean reportOnBack;
    boolean qaMaster;
    boolean closeOption;
    boolean logCat;

    public static class Builder {
        private final BugoutConfig config;

        public Builder(Context context) {
            config = new BugoutConfig();
        }

        public Builder withAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder withDebugModel(boolean debugModel) {
            config.debugModel = debugModel;
            return this;
        }

        public Builder withErrorActivity(boolean errorActivity) {
            config.errorActivity = errorActivity;
            return this;
        }

        public Builder withCollectNDKCrash(boolean collectNDKCrash) {
            config.collectNDKCrash = collectNDKCrash;
            return this;
        }

        public Builder withOpenCrash(boolean openCrash) {
            config.openCrash = openCrash;
            return this;
        }

        public Builder withOpenEx(boolean openEx) {
            config.openEx = openEx;
            return this;
        }

        public Builder withReportOnlyWifi(boolean reportOnlyWifi) {
            config.reportOnlyWifi = reportOnlyWifi;
            return this;
        }

        public Builder withReportOnBack(boolean reportOnBack) {
            config.reportOnBack = reportOnBack;
            return this;
        }

        public Builder withQAMaster(boolean qaMaster) {
            config.qaMaster = qaMaster;
            return this;
        }

        public Builder withCloseOption(boolean closeOption) {
            config.closeOption = closeOption;
            return this;
        }

        public Builder withLogCat(boolean logCat) {
            config.logCat = logCat;
            return this;
        }

        public BugoutConfig build() {
            return config;
        }
    }
}
