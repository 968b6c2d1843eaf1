/*
 * Retry button of the network-error dialog on the app-level path: requests a new app token, and
 * its callbacks restart the attribute request.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class AppRetryClickListener
  implements DialogInterface.OnClickListener
{
  AppAttributeFailListener failListener;

  AppRetryClickListener(AppAttributeFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // The request goes through the static activity instance, not the task's activity.
    SuperID.requestApptoken(Aty_NormalFaceDetect.sInstance, new AppRetrySuccessListener(this), new AppRetryFailListener(this));
  }
}
