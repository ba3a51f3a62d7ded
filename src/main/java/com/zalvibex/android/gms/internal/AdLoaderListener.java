package com.zalvibex.android.gms.internal;

/**
 * Hears of an ad request; also handed to the mediation adapter with the request.
 */
public interface AdLoaderListener {
    /**
     * Receives the loader that made the request.
     */
    void onAdRequested(AdLoader loader);
}
