/*
 * After a new app token arrives on the user-level retry path, loads the token cached under
 * "app_action" into the activity and restarts its request.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class AppTokenSuccessListener
  implements SuperID.SuccessCallback
{
  private RetryClickListener clickListener;

  AppTokenSuccessListener(RetryClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  @Override
  public final void onSuccess(String token)
  {
    // The callback's token argument is not used.
    this.clickListener.listener.task.activity.mAppToken = Cache.getCached(this.clickListener.listener.task.activity.mContext, "app_action");
    this.clickListener.listener.task.activity.getCommonEmotion();
  }
}
