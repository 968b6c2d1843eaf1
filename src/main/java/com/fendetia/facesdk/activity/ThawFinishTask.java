/*
 * Posted 300 ms after a successful thaw; finishes the activity with result 119.
 */
package com.fendetia.facesdk.activity;

final class ThawFinishTask
  implements Runnable
{
  private ThawSuccessListener listener;

  ThawFinishTask(ThawSuccessListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void run()
  {
    this.listener.activity.setResult(119);
    this.listener.activity.finish();
  }
}
