/*
 * Stand-in for the AppLovin ad SDK (an ad service): told when an ad shows or hides; never called here.
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
