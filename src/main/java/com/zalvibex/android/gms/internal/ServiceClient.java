package com.zalvibex.android.gms.internal;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import com.zalvibex.android.gms.common.ConnectionResult;

/**
 * Base of a client of one bound service: the subclass names the service and makes its interface
 * from the binder; ConnectionResultTask reports the outcome of the binding to it.
 */
public abstract class ServiceClient {
    protected final Context mContext;
    /**
     * Null until bound, and again after unbindService.
     */
    protected ServiceConnection connection;
    protected IInterface serviceInterface;

    protected ServiceClient(Context context) {
        this.mContext = context;
    }

    /** The interface descriptor the service's binder must report. */
    protected abstract String getServiceDescriptor();

    /** The intent action the service is bound with. */
    protected abstract String getServiceAction();

    /** The service's interface over binder, or null when it cannot be made. */
    protected abstract IInterface createInterface(IBinder binder);

    protected abstract void onConnected();

    protected abstract void notifyFailure(ConnectionResult result);

    /** Drops the client's connection once it has been unbound. */
    static void unbindService(ServiceClient client) {
        // Does not unbind by itself: the binding must already be removed through
        // ClientCache.removeConnection.
        client.connection = null;
    }
}
