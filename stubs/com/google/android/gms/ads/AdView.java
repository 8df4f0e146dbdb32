// Stand-in for com.google.android.gms.ads.AdView (com.google.android.gms:play-services-ads), which
// Maven Central does not serve. A banner view that never fills: it takes no space and shows
// nothing; loadAd is only noted in android.util.Log.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public final class AdView extends ViewGroup {
    private static final String TAG = "Ads";

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        if (this.adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        if (this.adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        Log.i(TAG, "Banner " + adSize + " for " + adUnitId + " not loaded: no ad network in this build");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // no child views: nothing to lay out
    }
}
