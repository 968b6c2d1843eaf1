/*
 * Handles a failed rebundle request. It records the server's resource id when one is given. While
 * the activity is open, it hides the loading view and shows a dialog chosen by error_code, using
 * the activity's shared dialog builder. Code 1012 offers a new face detection, 1021 shows a notice
 * that ends with result 123, and every other code gets a network-error dialog with retry and back.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkRebundleAccount;

import org.json.JSONObject;

final class RebundleFailListener
  implements MsdkRebundleAccount.FailCallback
{
  Aty_FaceDetect activity;

  RebundleFailListener(Aty_FaceDetect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFail(JSONObject result)
  {
    // Here the resource id sits inside the data object; the success path reads it from the top
    // level instead.
    if ((result.optJSONObject("data") != null) && (result.optJSONObject("data").optString("resource_id") != null))
      this.activity.mEAnalytics.addResourceid(result.optJSONObject("data").optString("resource_id"));
    // Analytics are recorded even when the activity is finishing; only the dialog work is skipped.
    if (!this.activity.isFinishing())
    {
      this.activity.mLoadingView.hideLoading(this.activity, false);
      switch (result.optInt("error_code"))
      {
      default:
        this.activity.mEAnalytics.addEvent("410");
        this.activity.mDialogBuilder.setMessage(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.activity.getApplication(), "string", "superid_action_retry"), new NetErrorRetryClickListener(this)).setNegativeButton(MResource.getIdByName(this.activity.getApplication(), "string", "superid_action_back"), new NetErrorBackClickListener(this)).show();
        return;
      case 1012:
        this.activity.mEAnalytics.addEvent("404");
        this.activity.mDialogBuilder.setMessage(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_missingface")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_bundlemissingfaceoperate"), new MissingFaceClickListener2(this)).show();
        return;
      // 1021 falls out of the switch into the steps below.
      case 1021:
      }
      this.activity.mEAnalytics.addEvent("412");
      this.activity.mDialogBuilder.setMessage(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_rebundling")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.activity.getApplication(), "string", "superid_action_sure"), new RebundleConfirmClickListener(this)).show();
    }
  }
}
