// Stand-in for com.google.android.gms.ads.InterstitialAd (com.google.android.gms:play-services-ads),
// which Maven Central does not serve. It never loads, so isLoaded() stays false and show() has
// nothing to show; requests are only noted in android.util.Log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "Ads";

    private final Context context;
    private String adUnitId;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on InterstitialAd.");
        }
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        Log.i(TAG, "Interstitial " + adUnitId + " for " + context.getPackageName() + " not loaded: no ad network in this build");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w(TAG, "The interstitial has not loaded.");
    }
}
