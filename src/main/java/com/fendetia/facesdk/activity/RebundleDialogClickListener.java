/*
 * Confirm button of the dialog shown after a successful rebundle: logs event 307 and finishes the
 * activity with result 122.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RebundleDialogClickListener
  implements DialogInterface.OnClickListener
{
  private RebundleSuccessListener successListener;

  RebundleDialogClickListener(RebundleSuccessListener successListener)
  {
    this.successListener = successListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.successListener.activity.mEAnalytics.addEvent("307");
    this.successListener.activity.setResult(122);
    this.successListener.activity.finish();
  }
}
