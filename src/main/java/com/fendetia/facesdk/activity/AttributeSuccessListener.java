/*
 * Ends a successful user-level attribute request the same way as the app-level path: a success
 * message, then the response JSON as a "facedata" string extra with result 112.
 */
package com.fendetia.facesdk.activity;

import android.content.Intent;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkGetAttributes;

import org.json.JSONException;
import org.json.JSONObject;

final class AttributeSuccessListener
  implements MsdkGetAttributes.SuccessCallback
{
  private FaceAttributeTask task;

  AttributeSuccessListener(FaceAttributeTask task)
  {
    this.task = task;
  }

  @Override
  public final void onSuccess(JSONObject result)
    throws JSONException
  {
    this.task.activity.mLoadingView.showLoadingNext(this.task.activity.getString(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_tips_getsuccess")), this.task.activity.mLoadingView.mResAlertSuccessImg);
    Intent intent = new Intent();
    intent.putExtra("facedata", String.valueOf(result));
    // The result is set before finish() so the intent reaches the caller.
    this.task.activity.setResult(112, intent);
    this.task.activity.finish();
  }
}
