package com.zalvibex.android.gms.common;

import android.app.PendingIntent;

/**
 * Why a service connection failed: the status code and, when the service sent one, the pending
 * intent that resolves it.
 */
public final class ConnectionResult {
    public final int statusCode;
    /**
     * May be null when the service sent no resolution; check before using it.
     */
    public final PendingIntent pendingIntent;

    public ConnectionResult(int statusCode, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
    }
}
