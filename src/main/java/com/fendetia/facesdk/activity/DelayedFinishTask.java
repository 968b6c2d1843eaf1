/*
 * Posted 500 ms after the frozen-account message; when it runs, it finishes the activity with
 * result 120.
 */
package com.fendetia.facesdk.activity;

final class DelayedFinishTask
  implements Runnable
{
  private AttributeFailListener failListener;

  DelayedFinishTask(AttributeFailListener failListener)
  {
    this.failListener = failListener;
  }

  @Override
  public final void run()
  {
    this.failListener.task.activity.setResult(120);
    this.failListener.task.activity.finish();
  }
}
