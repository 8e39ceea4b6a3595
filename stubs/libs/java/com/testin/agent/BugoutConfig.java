// Stand-in for the Testin Bugout crash-reporting SDK (com.testin.agent): not served by any reachable registry; nothing is uploaded.
package com.testin.agent;

import android.content.Context;

/** Settings of crash reporting, made with BugoutConfig.Builder. */
public class BugoutConfig {

    final Context context;
    final String appKey;
    final String appChannel;
    final String userInfo;
    final boolean debugModel;
    final boolean errorActivity;
    final boolean collectNDKCrash;
    final boolean openCrash;
    final boolean openEx;
    final boolean reportOnlyWifi;
    final boolean reportOnBack;
    final boolean qaMaster;
    final boolean closeOption;

    private BugoutConfig(Builder b) {
        context = b.context;
        appKey = b.appKey;
        appChannel = b.appChannel;
        userInfo = b.userInfo;
        debugModel = b.debugModel;
        errorActivity = b.errorActivity;
        collectNDKCrash = b.collectNDKCrash;
        openCrash = b.openCrash;
        openEx = b.openEx;
        reportOnlyWifi = b.reportOnlyWifi;
        reportOnBack = b.reportOnBack;
        qaMaster = b.qaMaster;
        closeOption = b.closeOption;
    }

    public static class Builder {

        private final Context context;
        private String appKey;
        private String appChannel;
        private String userInfo;
        private boolean debugModel;
        private boolean errorActivity;
        private boolean collectNDKCrash;
        private boolean openCrash = true;
        private boolean openEx = true;
        private boolean reportOnlyWifi;
        private boolean reportOnBack;
        private boolean qaMaster;
        private boolean closeOption;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        /** Text that tags every report, e.g. the user. */
        public Builder withUserInfo(String userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder withDebugModel(boolean debugModel) {
            this.debugModel = debugModel;
            return this;
        }

        public Builder withErrorActivity(boolean errorActivity) {
            this.errorActivity = errorActivity;
            return this;
        }

        public Builder withCollectNDKCrash(boolean collectNDKCrash) {
            this.collectNDKCrash = collectNDKCrash;
            return this;
        }

        /** Whether uncaught Java exceptions are recorded. */
        public Builder withOpenCrash(boolean openCrash) {
            this.openCrash = openCrash;
            return this;
        }

        public Builder withOpenEx(boolean openEx) {
            this.openEx = openEx;
            return this;
        }

        public Builder withReportOnlyWifi(boolean reportOnlyWifi) {
            this.reportOnlyWifi = reportOnlyWifi;
            return this;
        }

        public Builder withReportOnBack(boolean reportOnBack) {
            this.reportOnBack = reportOnBack;
            return this;
        }

        public Builder withQAMaster(boolean qaMaster) {
            this.qaMaster = qaMaster;
            return this;
        }

        public Builder withCloseOption(boolean closeOption) {
            this.closeOption = closeOption;
            return this;
        }

        public BugoutConfig build() {
            return new BugoutConfig(this);
        }
    }
}
