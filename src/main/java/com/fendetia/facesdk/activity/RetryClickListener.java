/*
 * Retry button of the network-error dialog on the user-level path: requests a new app token, and
 * its callbacks reload the token and restart the request.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

import com.fendetia.facesdk.SuperID;

final class RetryClickListener
  implements DialogInterface.OnClickListener
{
  AttributeFailListener listener;

  RetryClickListener(AttributeFailListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    SuperID.requestApptoken(Aty_NormalFaceDetect.sInstance, new AppTokenSuccessListener(this), new AppTokenFailListener(this));
  }
}
