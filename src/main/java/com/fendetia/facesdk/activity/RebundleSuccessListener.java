/*
 * Handles a successful rebundle: logs event 196 and the response's resource id, then, while the
 * activity is open, hides the loading view and shows a notice whose confirm button finishes with
 * result 122.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkRebundleAccount;

import org.json.JSONObject;

final class RebundleSuccessListener
  implements MsdkRebundleAccount.SuccessCallback
{
  Aty_FaceDetect activity;

  RebundleSuccessListener(Aty_FaceDetect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(JSONObject result)
  {
    this.activity.mEAnalytics.addEvent("196");
    // optString gives an empty string when resource_id is missing, so a value is always passed.
    this.activity.mEAnalytics.addResourceid(result.optString("resource_id"));
    if (!this.activity.isFinishing())
    {
      this.activity.mLoadingView.hideLoading(this.activity, false);
      this.activity.mDialogBuilder.setMessage(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_rebundleapplication")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.activity.getApplication(), "string", "superid_action_sure"), new RebundleDialogClickListener(this)).show();
    }
  }
}
