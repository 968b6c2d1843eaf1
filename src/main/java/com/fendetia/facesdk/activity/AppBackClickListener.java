/*
 * Back button of the network-error dialog on the app-level path: finishes the activity with result
 * 106 instead of retrying.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class AppBackClickListener
  implements DialogInterface.OnClickListener
{
  private AppAttributeFailListener failListener;

  AppBackClickListener(AppAttributeFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.failListener.task.activity.setResult(106);
    this.failListener.task.activity.finish();
  }
}
