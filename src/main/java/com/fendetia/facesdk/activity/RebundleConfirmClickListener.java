/*
 * Confirm button of the dialog shown for rebundle error 1021: logs event 308 and finishes the
 * activity with result 123, the only exit the dialog offers.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class RebundleConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private RebundleFailListener failListener;

  RebundleConfirmClickListener(RebundleFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.failListener.activity.mEAnalytics.addEvent("308");
    this.failListener.activity.setResult(123);
    this.failListener.activity.finish();
  }
}
