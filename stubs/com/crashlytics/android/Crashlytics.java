// Stand-in for com.crashlytics.android.Crashlytics (com.crashlytics.sdk.android:crashlytics), which
// Maven Central does not serve. The kit bundles the CrashlyticsCore it was built with, so
// Fabric.with starts that core.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import java.util.Collection;
import java.util.Collections;

import io.fabric.sdk.android.Kit;
import io.fabric.sdk.android.KitGroup;

public class Crashlytics extends Kit<Void> implements KitGroup {
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    @Override
    public Collection<? extends Kit> getKits() {
        return Collections.singletonList(core);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            if (core == null) {
                throw new NullPointerException("CrashlyticsCore Kit must not be null.");
            }
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core != null ? core : new CrashlyticsCore.Builder().build());
        }
    }
}
