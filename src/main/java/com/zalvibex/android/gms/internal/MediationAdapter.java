package com.zalvibex.android.gms.internal;

import android.os.RemoteException;
import com.zalvibex.android.gms.wrapper.ObjectWrapper;

/**
 * A mediation adapter: a class named in an ad response's "adapters" list, with a public no-argument
 * constructor, that requests the ad from its network. A RemoteException is a failed request.
 */
public interface MediationAdapter {
    /**
     * The overload used when AdConfig.useNativeAdapter is true; throwing RemoteException counts as
     * a failed request, state 5.
     */
    void requestAd(ObjectWrapper context, String adUnitId, String extraData, AdLoaderListener listener)
        throws RemoteException;

    void requestAd(ObjectWrapper context, AdConfig adConfig, String adUnitId, String extraData,
        AdLoaderListener listener) throws RemoteException;
}
