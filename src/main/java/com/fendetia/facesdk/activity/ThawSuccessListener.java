/*
 * Handles a successful account thaw: logs event 195, shows the unfreeze-submitted message with the
 * success image, and finishes with result 119 after 300 ms through ThawFinishTask.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkThawAccount;

import org.json.JSONObject;

final class ThawSuccessListener
  implements MsdkThawAccount.SuccessCallback
{
  Aty_FaceDetect activity;

  ThawSuccessListener(Aty_FaceDetect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(JSONObject result)
  {
    // The response body is not read; only the event is logged.
    this.activity.mEAnalytics.addEvent("195");
    this.activity.mLoadingView.showLoadingNext(this.activity.getString(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_unfreezesubmit")), this.activity.mLoadingView.mResAlertSuccessImg);
    this.activity.mHandler.postDelayed(new ThawFinishTask(this), 300L);
  }
}
