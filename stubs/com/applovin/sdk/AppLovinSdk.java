/*
 * Stand-in for the AppLovin ad SDK (an ad service): there is no ad server, so initialising only
 * logs.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    private AppLovinSdk() {}

    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initialized without an ad server");
    }
}
