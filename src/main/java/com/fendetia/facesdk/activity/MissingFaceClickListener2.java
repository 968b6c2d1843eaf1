/*
 * Button of the missing-face dialog after a failed rebundle: logs event 306, hides mViewContain
 * and starts face detection again on the same activity.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;
import android.view.View;

final class MissingFaceClickListener2
  implements DialogInterface.OnClickListener
{
  private RebundleFailListener failListener;

  MissingFaceClickListener2(RebundleFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.failListener.activity.mEAnalytics.addEvent("306");
    this.failListener.activity.mViewContain.setVisibility(View.GONE);
    this.failListener.activity.faceDetection();
  }
}
