/*
 * Delivers a service-binding result to a ServiceClient. On status 0 it checks the binder's
 * interface descriptor and creates the service interface; any other status unbinds, clears the
 * interface and reports a ConnectionResult failure. Status 10 throws instead of reporting.
 */
package com.zalvibex.android.gms.internal;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import com.zalvibex.android.gms.common.ConnectionResult;

public final class ConnectionResultTask extends ClientTask
{
  public final IBinder binder;
  public final Bundle extras;
  public final int statusCode;
  final ServiceClient client;

  public ConnectionResultTask(ServiceClient baseClient, int statusCode, IBinder binder, Bundle extras)
  {
    super(baseClient, true);
    this.client = baseClient;
    this.statusCode = statusCode;
    this.binder = binder;
    this.extras = extras;
  }

  @Override
  protected final void onResult(Object result)
  {
    // A null result skips all handling, leaving the client's connection state unchanged.
    if (result == null)
    {
    }
    else
      switch (this.statusCode)
      {
        case 10:
          throw new IllegalStateException("A fatal developer error has occurred. Check the logs for further information.");
        case 0:
          try
          {
            String descriptor = this.binder.getInterfaceDescriptor();
            // Success needs the binder's descriptor to equal the client's expected one and
            // createInterface to return non-null; any miss or RemoteException falls through to the
            // cleanup below.
            if (client.getServiceDescriptor().equals(descriptor))
            {
              client.serviceInterface = client.createInterface(this.binder);
              if (client.serviceInterface != null)
              {
                client.onConnected();
                break;
              }
            }
          }
            catch (RemoteException e)
            {
            }

          // binding failed or returned an unexpected interface
          ClientCache.getInstance(client.mContext).removeConnection(client.getServiceAction(), client.connection);
          ServiceClient.unbindService(client);
          client.serviceInterface = null;
          // The failure is reported to the client as status 8.
          client.notifyFailure(new ConnectionResult(8, null));
          break;
        // Any other status is reported unchanged, carrying the pendingIntent from extras when
        // present.
        default:
          PendingIntent intent = null;
          if (this.extras != null)intent = (PendingIntent)this.extras.getParcelable("pendingIntent");
          // Unlike the status-0 path, removal and unbinding are skipped when no connection exists.
          if (client.connection != null)
          {
            ClientCache.getInstance(client.mContext).removeConnection(client.getServiceAction(), client.connection);
            ServiceClient.unbindService(client);
          }
          client.serviceInterface = null;
          client.notifyFailure(new ConnectionResult(this.statusCode, intent));
      }
  }
}
