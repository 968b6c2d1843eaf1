/*
 * Runs the next step of the face-detect screen, chosen by mAction: submitting a phone, scheduling
 * a phone fill or a retry, checking a cached phone's account, or restarting detection. Steps that
 * need the user hide the loading view and are posted 800 ms later through the activity's handler.
 * Codes not listed do nothing.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.Utils;

final class FaceDetectStateTask
  implements Runnable
{
  final Aty_FaceDetect activity;

  FaceDetectStateTask(Aty_FaceDetect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (this.activity.isFinishing())
      return;
    // dispatch on the activity's pending action code
    switch (this.activity.mAction)
    {
    default:
      return;
    case 1:
      // With no phone known, the sources are tried in order: a pending phone, then the cached
      // phone, then the value read by Utils.readSth, which goes in as submitPhone's third
      // argument.
      if (Aty_FaceDetect.sIsPhoneNull)
      {
        if (!this.activity.mPendingPhone.equals(""))
        {
          Aty_FaceDetect.submitPhone(this.activity, this.activity.mPendingPhone, null);
          // Clearing it means the pending phone is used only once.
          this.activity.mPendingPhone = "";
          return;
        }
        if (!Cache.getCached(this.activity.mContext, "phone").equals(""))
        {
          Aty_FaceDetect.submitPhone(this.activity, Cache.getCached(this.activity.mContext, "phone"), null);
          return;
        }
        if (!Utils.readSth("a089ddpew3fd0m8hg.bin").equals(""))
        {
          Aty_FaceDetect.submitPhone(this.activity, null, Utils.readSth("a089ddpew3fd0m8hg.bin"));
          return;
        }
        this.activity.mLoadingView.hideLoading(this.activity, false);
        this.activity.mHandler.postDelayed(new PhoneFillTask(this), 800L);
        return;
      }
      Aty_FaceDetect.submitPhone(this.activity, this.activity.mPhoneNum, null);
      return;
    case 2:
      this.activity.mLoadingView.hideLoading(this.activity, false);
      this.activity.mHandler.postDelayed(new RetrySubmitTask(this), 800L);
      return;
    case 3:
      if (!Cache.getCached(this.activity.mContext, "phone").equals(""))
      {
        Aty_FaceDetect.checkPhoneAccount(this.activity, Cache.getCached(this.activity.mContext, "phone"));
        return;
      }
      // Without a cached phone there is nothing to check, so the activity ends with 124.
      this.activity.setResult(124);
      this.activity.finish();
      return;
    case 4:
      Aty_FaceDetect.submitRegPhone(this.activity, this.activity.mRegPhone);
      return;
    case 7:
      Aty_FaceDetect.showMessageWithToken(this.activity, this.activity.mEmptyText, this.activity.mAppToken);
      return;
    case 8:
      Aty_FaceDetect.retryDetection(this.activity);
      return;
    }
  }
}
