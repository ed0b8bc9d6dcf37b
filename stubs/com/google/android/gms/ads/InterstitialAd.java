// Stand-in for the ad service's full-screen ad: a load is only logged, and an ad never loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public boolean isLoaded() {
        // Always false, unlike real loaded ads.
        return false;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "load requested for unit '" + adUnitId + "'");
    }

    public void show() {
        Log.i("InterstitialAd", "shown");
    }
}
