/*
 * Stand-in for the mobile ads service's interstitial, which is not rebuilt here: no network and
 * no ad is shown. loadAd makes the ad loaded, isLoaded says whether it is, and show uses it up,
 * as a real interstitial is shown once.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loaded at once here; the real interstitial loads asynchronously.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
    }
}
