/*
 * A failed token request on the app-level retry path does nothing here.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class AppRetryFailListener
  implements SuperID.FailCallback
{
  AppRetryFailListener(AppRetryClickListener retryListener)
  {
  }

  @Override
  public final void onFail()
  {
  }
}
