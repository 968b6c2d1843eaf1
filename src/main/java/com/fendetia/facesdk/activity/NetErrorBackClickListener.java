/*
 * Back button of the rebundle network-error dialog: logs event 304 and finishes the activity with
 * result 106, the same code the attribute paths use for back.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class NetErrorBackClickListener
  implements DialogInterface.OnClickListener
{
  private RebundleFailListener failListener;

  NetErrorBackClickListener(RebundleFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.failListener.activity.mEAnalytics.addEvent("304");
    this.failListener.activity.setResult(106);
    this.failListener.activity.finish();
  }
}
