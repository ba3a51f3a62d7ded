/*
 * Runnable that, under the request's lock, creates the mediation adapter and asks it for an ad,
 * reporting failure codes back to the request.
 */
package com.zalvibex.android.gms.internal;

import android.os.RemoteException;
import com.zalvibex.android.gms.wrapper.ObjectWrapper;

final class AdRequestRunnable
  implements Runnable
{
  final AdLoaderListener listener;
  final AdLoader request;

  AdRequestRunnable(AdLoader request, AdLoaderListener listener)
  {
    this.request = request;
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    synchronized (this.request.lock) {
      // Work is done only while state is -2; any other state leaves the request untouched.
      if (this.request.state == -2) {
          this.request.adapter = this.request.createAdapter();
          if (this.request.adapter == null) {
              this.request.fail(4);
          } else {
              this.listener.onAdRequested(this.request);
              try {
                  // The two requestAd overloads differ only in whether adConfig is passed.
                  if (this.request.adConfig.useNativeAdapter) {
                      this.request.adapter.requestAd(ObjectWrapper.wrap(this.request.mContext), this.request.adUnitId, this.request.adResponse.extraData, this.listener);
                  } else {
                      this.request.adapter.requestAd(ObjectWrapper.wrap(this.request.mContext), this.request.adConfig, this.request.adUnitId, this.request.adResponse.extraData, this.listener);
                  }
              } catch (RemoteException e) {
                  Log2.logError("Could not request ad from mediation adapter.", e);
                  // A remote failure marks the request failed with code 5, distinct from the code
                  // 4 used when no adapter could be created.
                  this.request.fail(5);
              }
          }
      }
    }
  }
}
