/*
 * Runs 800 ms after action 2 hides the loading view. Unless the activity is finishing, it calls
 * fillPhone with the phone that matches the activity's state.
 */
package com.fendetia.facesdk.activity;

final class RetrySubmitTask
  implements Runnable
{
  private FaceDetectStateTask task;

  RetrySubmitTask(FaceDetectStateTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    if (!this.task.activity.isFinishing())
    {
      // mUseRegPhone is checked before sIsPhoneNull; with no phone known, null is passed.
      if (this.task.activity.mUseRegPhone)
        Aty_FaceDetect.fillPhone(this.task.activity, this.task.activity.mPhone);
      else if (Aty_FaceDetect.sIsPhoneNull)
        Aty_FaceDetect.fillPhone(this.task.activity, null);
      else
        Aty_FaceDetect.fillPhone(this.task.activity, this.task.activity.mPhoneNum);
    }
  }
}
