/*
 * Confirm button of the under-audit notice shown for error 1018: finishes the activity with result
 * 121, the only exit that dialog offers.
 */
package com.fendetia.facesdk.activity;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  private AttributeFailListener failListener;

  ConfirmClickListener(AttributeFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.failListener.task.activity.setResult(121);
    this.failListener.task.activity.finish();
  }
}
