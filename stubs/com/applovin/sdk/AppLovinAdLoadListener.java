/*
 * Stand-in for the AppLovin ad SDK (an ad service): told whether an ad load worked; here every load fails.
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
