// Stand-in for com.crashlytics.android.core.CrashlyticsCore (com.crashlytics.sdk.android:
// crashlytics-core), which Maven Central does not serve. Nothing is reported anywhere: log()
// writes the message to android.util.Log (logcat), as the real kit also does.
package com.crashlytics.android.core;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class CrashlyticsCore extends Kit<Void> {
    private static final String TAG = "CrashlyticsCore";

    private static volatile CrashlyticsCore instance;

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * The core that Fabric.with started. Like the real kit, it is not available before that.
     */
    public static CrashlyticsCore getInstance() {
        CrashlyticsCore core = instance;
        if (core == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return core;
    }

    @Override
    protected boolean onPreExecute() {
        instance = this;
        Log.d(TAG, disabled ? "Crashlytics disabled: messages go to logcat only"
                : "Crashlytics started: messages go to logcat only (no reports in this build)");
        return true;
    }

    public void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
