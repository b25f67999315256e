// Stand-in for the ad service's full-screen ad, with no network: a load completes at once
// and tells its listener on the main thread; a show logs the ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The request is ignored, and an unset ad unit id is just logged as null, whereas the real
     * loadAd throws.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "interstitial loading " + adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    /**
     * This logs even before any load, whereas the real show displays nothing until an ad has
     * loaded.
     */
    public void show() {
        Log.i("Ads", "interstitial shown " + adUnitId);
    }
}
