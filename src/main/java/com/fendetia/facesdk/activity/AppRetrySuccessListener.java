/*
 * After a new app token arrives on the retry path, reloads the token from the cache and restarts
 * the activity's request.
 */
package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.SuperID;
import com.fendetia.facesdk.common.Cache;

final class AppRetrySuccessListener
  implements SuperID.SuccessCallback
{
  private AppRetryClickListener retryListener;

  AppRetrySuccessListener(AppRetryClickListener retryListener)
  {
    this.retryListener = retryListener;
  }

  @Override
  public final void onSuccess(String token)
  {
    // The token argument is ignored; the value cached under "app_action" is used.
    this.retryListener.failListener.task.activity.mAppToken = Cache.getCached(this.retryListener.failListener.task.activity.mContext, "app_action");
    this.retryListener.failListener.task.activity.getCommonEmotion();
  }
}
