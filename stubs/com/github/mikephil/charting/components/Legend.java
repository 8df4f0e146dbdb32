// Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve:
// only the members this app calls, written from its callers.
package com.github.mikephil.charting.components;

/** The legend; this stand-in only keeps whether it is enabled. */
public class Legend extends ComponentBase {
}
