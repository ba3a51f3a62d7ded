/*
 * Logs errors under the "Ads" tag, together with their stack trace.
 */
package com.zalvibex.android.gms.internal;

import android.util.Log;

final class Log2 {
    static void logError(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
