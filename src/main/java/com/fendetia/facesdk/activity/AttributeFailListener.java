/*
 * Turns a failed user-level attribute request into an outcome for the activity by error code. A
 * network error offers retry or back. An account under audit gets a notice whose confirm button
 * finishes with 121. A frozen account shows a failure message and finishes with 120 half a second
 * later. 1016 finishes with 117, and any other code becomes the result itself.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkGetAttributes;

final class AttributeFailListener
  implements MsdkGetAttributes.FailCallback
{
  FaceAttributeTask task;

  AttributeFailListener(FaceAttributeTask task)
  {
    this.task = task;
  }

  @Override
  public final void onFail(int i)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
    switch (i)
    {
    default:
      this.task.activity.setResult(i);
      this.task.activity.finish();
      return;
    case 1006:
      builder.setMessage(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_action_retry"), new RetryClickListener(this)).setNegativeButton(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_action_back"), new BackClickListener(this)).show();
      return;
    case 1016:
      this.task.activity.setResult(117);
      this.task.activity.finish();
      return;
    case 1018:
      builder.setMessage(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_tips_auditing")).setCancelable(false).setNegativeButton(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_action_sure"), new ConfirmClickListener(this)).show();
      return;
    // 1017 falls out of the switch into the frozen-account steps below.
    case 1017:
    }
    this.task.activity.mLoadingView.showLoadingNext(this.task.activity.getString(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_tips_accounthasbeenfrozen")), this.task.activity.mLoadingView.mResAlertFailImg);
    // The message stays on screen for 500 ms before DelayedFinishTask closes the activity.
    this.task.activity.mHandler.postDelayed(new DelayedFinishTask(this), 500L);
  }
}
