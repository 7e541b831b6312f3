/*
 * Stand-in for Google Play services' CastDevice: the Cast device is a device, so here it is a
 * second display of this machine, named by its display id.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    private static final String EXTRA_DISPLAY_ID = "com.google.android.gms.cast.DISPLAY_ID";
    final int displayId;

    public CastDevice(int displayId) {
        this.displayId = displayId;
    }

    public static CastDevice getFromBundle(Bundle extras) {
        if (extras == null || !extras.containsKey(EXTRA_DISPLAY_ID))
            return null;
        return new CastDevice(extras.getInt(EXTRA_DISPLAY_ID));
    }

    public void putInBundle(Bundle extras) {
        extras.putInt(EXTRA_DISPLAY_ID, displayId);
    }
}
