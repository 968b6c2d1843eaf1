/*
 * Ends a successful app-level attribute request: shows a success message with the success image,
 * then returns the response JSON to the caller as a string extra with result 112.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkAppGetAttributes;

import org.json.JSONException;
import org.json.JSONObject;

final class AppAttributeSuccessListener
  implements MsdkAppGetAttributes.SuccessCallback
{
  private FaceAttributeTask task;

  AppAttributeSuccessListener(FaceAttributeTask task)
  {
    this.task = task;
  }

  @Override
  public final void onSuccess(JSONObject result)
    throws JSONException
  {
    this.task.activity.mLoadingView.showLoadingNext(this.task.activity.getString(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_tips_getsuccess")), this.task.activity.mLoadingView.mResAlertSuccessImg);
    Intent intent = new Intent();
    // The whole JSON object is sent in its string form under the "facedata" key.
    intent.putExtra("facedata", String.valueOf(result));
    this.task.activity.setResult(112, intent);
    this.task.activity.finish();
  }
}
