/*
 * Stand-in for the AppLovin ad SDK (an ad service): an ad; none is ever received here.
 */
package com.applovin.sdk;

public interface AppLovinAd {
    long getAdIdNumber();
}
