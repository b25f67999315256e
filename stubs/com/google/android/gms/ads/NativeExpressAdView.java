// Stand-in for the ad service's native ad view: a plain view that logs the ad request it is
// sent; no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class NativeExpressAdView extends View {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing is checked here, whereas the real loadAd throws unless the ad size and ad unit id
     * are set.
     */
    public void loadAd(AdRequest request) {
        Log.i("Ads", "native ad requested");
    }
}
