/*
 * Runs 800 ms after phone submission finds no phone to send. Unless the activity is finishing, it
 * writes the cached phone into the login view's field and then calls onPhoneFilled.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.Cache;

final class PhoneFillTask
  implements Runnable
{
  private FaceDetectStateTask task;

  PhoneFillTask(FaceDetectStateTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    if (!this.task.activity.isFinishing())
    {
      this.task.activity.mLoginView.edphoneSetText(Cache.getCached(this.task.activity.mContext, "phone"));
      Aty_FaceDetect.onPhoneFilled(this.task.activity);
    }
  }
}
