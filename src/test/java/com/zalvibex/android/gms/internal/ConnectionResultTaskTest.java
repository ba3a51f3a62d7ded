/*
 * Runs ConnectionResultTask directly with a status code, a binder and extras against a stub
 * ServiceClient, then checks the client's fields and Robolectric's record of unbound connections.
 * Status 0 connects only when the binder's descriptor matches and createInterface gives an
 * interface. A wrong descriptor or a null interface instead unbinds, clears connection and
 * serviceInterface, and reports status 8 with no intent. Other statuses report that status with
 * any PendingIntent found under "pendingIntent" in the extras, unbinding only when a connection
 * exists, while status 10 throws IllegalStateException.
 */
package com.zalvibex.android.gms.internal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import com.zalvibex.android.gms.common.ConnectionResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionResultTaskTest {
    private static final String DESCRIPTOR = "com.example.IService";

    /** Test client of one service; records what it is told. */
    static class Client extends ServiceClient {
        boolean connected;
        /**
         * Set to false to make createInterface return null, which the task must treat as a failure
         * even when the descriptor matches.
         */
        boolean makesInterface = true;
        ConnectionResult failure;

        Client(Application app) {
            super(app);
            // An empty but non-null connection gives the task something to unbind, and tests find
            // it by identity in the unbound list.
            connection = new ServiceConnection() {
                public void onServiceConnected(ComponentName name, IBinder service) {}
                public void onServiceDisconnected(ComponentName name) {}
            };
        }

        protected String getServiceDescriptor() { return DESCRIPTOR; }
        protected String getServiceAction() { return "com.example.BIND"; }
        /**
         * The lambda is IInterface's single method asBinder, returning the given binder, so the
         * test can check serviceInterface wraps that exact binder.
         */
        protected IInterface createInterface(IBinder binder) { return makesInterface ? () -> binder : null; }
        protected void onConnected() { connected = true; }
        protected void notifyFailure(ConnectionResult result) { failure = result; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private static Binder binder(String descriptor) {
        Binder binder = new Binder();
        // The owner is null and only the descriptor is set, so the tests vary the descriptor
        // alone.
        binder.attachInterface(null, descriptor);
        return binder;
    }

    @Test
    public void connectsWhenDescriptorMatches() {
        Client client = new Client(app);
        Binder binder = binder(DESCRIPTOR);
        new ConnectionResultTask(client, 0, binder, null).run();
        assertTrue(client.connected);
        assertSame(binder, client.serviceInterface.asBinder());
        assertNotNull(client.connection);
        assertNull(client.failure);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void wrongDescriptorOrNoInterfaceUnbindsAndFails() {
        Client wrong = new Client(app);
        Client noInterface = new Client(app);
        noInterface.makesInterface = false;
        // Captured before running, because the task nulls client.connection; the list order then
        // also shows unbinds happen in run order.
        ServiceConnection wrongConnection = wrong.connection;
        ServiceConnection noInterfaceConnection = noInterface.connection;
        new ConnectionResultTask(wrong, 0, binder("com.example.IOther"), null).run();
        new ConnectionResultTask(noInterface, 0, binder(DESCRIPTOR), null).run();
        assertEquals(java.util.List.of(wrongConnection, noInterfaceConnection),
            shadowOf(app).getUnboundServiceConnections());
        for (Client client : new Client[] {wrong, noInterface}) {
            assertFalse(client.connected);
            assertNull(client.connection);
            assertNull(client.serviceInterface);
            assertEquals(8, client.failure.statusCode);
            assertNull(client.failure.pendingIntent);
        }
    }

    @Test
    public void otherStatusFailsWithPendingIntent() {
        Client client = new Client(app);
        ServiceConnection connection = client.connection;
        PendingIntent intent = PendingIntent.getActivity(app, 0, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        Bundle extras = new Bundle();
        extras.putParcelable("pendingIntent", intent);
        // Status 4 with the intent in the extras under "pendingIntent"; the failure must carry
        // that same intent and unbind the connection.
        new ConnectionResultTask(client, 4, null, extras).run();
        assertEquals(4, client.failure.statusCode);
        assertSame(intent, client.failure.pendingIntent);
        assertNull(client.connection);
        assertEquals(java.util.List.of(connection), shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void otherStatusWithoutConnectionOrExtrasUnbindsNothing() {
        Client client = new Client(app);
        // With no connection and no extras, the task must still report status 7 but unbind nothing
        // and leave the intent null.
        client.connection = null;
        new ConnectionResultTask(client, 7, null, null).run();
        assertEquals(7, client.failure.statusCode);
        assertNull(client.failure.pendingIntent);
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());
    }

    @Test(expected = IllegalStateException.class)
    public void status10IsFatal() {
        // Only the status code matters here; no binder or extras are needed for the exception.
        new ConnectionResultTask(new Client(app), 10, null, null).run();
    }
}
