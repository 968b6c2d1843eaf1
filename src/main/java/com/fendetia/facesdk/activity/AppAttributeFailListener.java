/*
 * Turns a failed app-level attribute request into an outcome for the activity: a network error
 * opens a retry-or-back dialog, and other codes set a result and finish. The dialog listeners
 * reach the activity through the task field.
 */
package com.fendetia.facesdk.activity;

import android.app.AlertDialog;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkAppGetAttributes;

final class AppAttributeFailListener
  implements MsdkAppGetAttributes.FailCallback
{
  FaceAttributeTask task;

  AppAttributeFailListener(FaceAttributeTask task)
  {
    this.task = task;
  }

  @Override
  public final void onFail(int i)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.task.activity);
    switch (i)
    {
    // Any code other than 1006 and 1016 becomes the activity result itself.
    default:
      this.task.activity.setResult(i);
      this.task.activity.finish();
      return;
    // 1006 keeps the activity open with a dialog that cannot be cancelled, so retry or back must
    // be chosen.
    case 1006:
      builder.setMessage(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_tips_neterror")).setCancelable(false).setPositiveButton(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_action_retry"), new AppRetryClickListener(this)).setNegativeButton(MResource.getIdByName(this.task.activity.getApplication(), "string", "superid_action_back"), new AppBackClickListener(this)).show();
      return;
    // 1016 falls out of the switch and ends with result 117.
    case 1016:
    }
    this.task.activity.setResult(117);
    this.task.activity.finish();
  }
}
