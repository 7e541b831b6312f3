/*
 * Stand-in for the AppLovin ad SDK's banner view (an ad service): an empty view; there is no ad
 * server, so each load reports a failure to the load listener.
 */
package com.applovin.adview;

import android.content.Context;
import android.view.View;

import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
    /** The error code every load reports: no ad server can be reached. */
    public static final int NO_AD_SERVER = -1;
    private AppLovinAdLoadListener loadListener;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        super(context);
    }

    public void loadNextAd() {
        if (loadListener != null)
            loadListener.failedToReceiveAd(NO_AD_SERVER);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    /** No ad is ever shown, so the display listener is never called. */
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {}

    /** No ad is ever shown, so the click listener is never called. */
    public void setAdClickListener(AppLovinAdClickListener listener) {}
}
