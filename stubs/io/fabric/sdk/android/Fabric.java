// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, shipped with
// com.crashlytics.sdk.android:crashlytics), which Maven Central does not serve. Nothing is sent
// anywhere: with() starts the given kits (and the kits they bundle) in this process and notes it
// in android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final String TAG = "Fabric";

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        List<Kit> started = new ArrayList<>();
        for (Kit kit : kits) {
            started.add(kit);
            if (kit instanceof KitGroup) {
                started.addAll(((KitGroup) kit).getKits());
            }
        }
        for (Kit kit : started) {
            kit.onPreExecute();
        }
        Log.d(TAG, "Initializing Fabric with " + started.size() + " kit(s) for " + context.getPackageName());
        return new Fabric();
    }
}
