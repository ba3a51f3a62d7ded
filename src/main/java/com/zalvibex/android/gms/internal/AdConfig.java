package com.zalvibex.android.gms.internal;

/**
 * How an ad is requested: with the native adapter call (no config passed) or the regular one.
 */
public final class AdConfig {
    /**
     * True selects the requestAd overload that takes no AdConfig.
     */
    public final boolean useNativeAdapter;

    public AdConfig(boolean useNativeAdapter) {
        this.useNativeAdapter = useNativeAdapter;
    }
}
