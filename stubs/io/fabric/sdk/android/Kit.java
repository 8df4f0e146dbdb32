// Stand-in for io.fabric.sdk.android.Kit from Fabric (io.fabric.sdk.android:fabric, shipped with
// com.crashlytics.sdk.android:crashlytics), which Maven Central does not serve. A kit is started
// by Fabric.with through onPreExecute.
package io.fabric.sdk.android;

public abstract class Kit<Result> {
    /**
     * Runs when Fabric.with starts the kit.
     */
    protected boolean onPreExecute() {
        return true;
    }
}
