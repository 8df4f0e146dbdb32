// Stand-in for io.fabric.sdk.android.KitGroup (Fabric SDK), which Maven Central does not serve.
// A kit that bundles other kits; Fabric.with starts the bundled ones too.
package io.fabric.sdk.android;

import java.util.Collection;

public interface KitGroup {
    Collection<? extends Kit> getKits();
}
