/*
 * Stand-in for Google Play services' Status: the code of a failed cast session.
 */
package com.google.android.gms.common.api;

public final class Status {
    /** The cast device's display is gone. */
    public static final int DISPLAY_GONE = 1;
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
