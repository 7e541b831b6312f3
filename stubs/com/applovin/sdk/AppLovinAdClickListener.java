/*
 * Stand-in for the AppLovin ad SDK (an ad service): told when an ad is clicked; never called here.
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
