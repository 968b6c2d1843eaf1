/*
 * Retry button of the rebundle network-error dialog: logs event 303, then calls retryDetection,
 * the same step FaceDetectStateTask runs for action 8.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class NetErrorRetryClickListener
  implements DialogInterface.OnClickListener
{
  private RebundleFailListener failListener;

  NetErrorRetryClickListener(RebundleFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.failListener.activity.mEAnalytics.addEvent("303");
    Aty_FaceDetect.retryDetection(this.failListener.activity);
  }
}
