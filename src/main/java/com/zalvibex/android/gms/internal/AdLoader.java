package com.zalvibex.android.gms.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads one ad through a mediation adapter. state is -2 while the request is pending, or the
 * failure code: 4 no adapter could be created, 5 the adapter's request failed.
 */
public final class AdLoader {
    final Object lock = new Object();
    /**
     * Stays -2 until fail stores a failure code; written only under lock.
     */
    int state = -2;
    MediationAdapter adapter;
    final Context mContext;
    final AdConfig adConfig;
    final String adUnitId;
    final AdResponse adResponse;

    public AdLoader(Context context, AdConfig adConfig, String adUnitId, AdResponse adResponse) {
        this.mContext = context;
        this.adConfig = adConfig;
        this.adUnitId = adUnitId;
        this.adResponse = adResponse;
    }

    /** Requests the ad on the main thread. */
    public void load(AdLoaderListener listener) {
        // Posted, so load returns before the request is made; the runnable runs later on the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new AdRequestRunnable(this, listener));
    }

    /** The first adapter of the response whose class can be loaded and created, or null. */
    MediationAdapter createAdapter() {
        // Tried in list order; a name that cannot be loaded, created or cast is logged and the
        // next is tried. An empty list gives null.
        for (String name : adResponse.adapters) {
            try {
                return (MediationAdapter) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log2.logError("Could not instantiate mediation adapter: " + name, e);
            }
        }
        return null;
    }

    void fail(int errorCode) {
        synchronized (lock) {
            state = errorCode;
        }
    }
}
