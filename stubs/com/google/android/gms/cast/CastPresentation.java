/*
 * Stand-in for Google Play services' CastPresentation: a plain Presentation on the cast display.
 */
package com.google.android.gms.cast;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

public class CastPresentation extends Presentation {
    public CastPresentation(Context serviceContext, Display display) {
        super(serviceContext, display);
    }
}
