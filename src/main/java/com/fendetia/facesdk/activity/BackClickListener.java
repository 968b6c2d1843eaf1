/*
 * Back button of the network-error dialog on the user-level path: skips the retry and finishes the
 * activity with result 106.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class BackClickListener
  implements DialogInterface.OnClickListener
{
  private AttributeFailListener failListener;

  BackClickListener(AttributeFailListener failListener)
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
