// Stand-in for com.google.android.gms.ads.AdRequest (com.google.android.gms:play-services-ads),
// which Maven Central does not serve. A request carries no targeting here; the ad stand-ins never
// fill it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
