/*
 * Keeps one shared instance tied to an application context and rebuilds it when a different one is
 * passed; removing a connection unbinds it from that context.
 */
package com.zalvibex.android.gms.internal;

import android.content.Context;
import android.content.ServiceConnection;

/**
 * The application's service bindings: removing a connection unbinds it.
 */
final class ClientCache {
    private static ClientCache instance;
    private final Context context;

    private ClientCache(Context context) {
        this.context = context;
    }

    /**
     * synchronized stops two callers from both creating an instance at once.
     */
    static synchronized ClientCache getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Any Context passed is reduced to its application context, so all components of one app
        // share the instance.
        if (instance == null || instance.context != app) {
            instance = new ClientCache(app);
        }
        return instance;
    }

    void removeConnection(String action, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
