// Stand-in for com.google.android.gms.ads.AdSize (com.google.android.gms:play-services-ads), which
// Maven Central does not serve. Only the size the app asks for is here.
package com.google.android.gms.ads;

public final class AdSize {
    /** Mobile Marketing Association banner, 320x50 dp. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
