/*
 * A failed token request on the user-level retry path does nothing here.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;

final class AppTokenFailListener
  implements SuperID.FailCallback
{
  AppTokenFailListener(RetryClickListener clickListener)
  {
  }

  @Override
  public final void onFail()
  {
  }
}
