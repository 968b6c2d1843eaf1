/*
 * Prepares the captured face and starts the attribute request. It saves a clipped avatar from the
 * temp face image, then uses the user-level request when an access token is cached and the
 * app-level one otherwise.
 */
package com.fendetia.facesdk.activity;

import android.graphics.Bitmap;

import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.common.Utils;
import com.fendetia.facesdk.net.MsdkAppGetAttributes;
import com.fendetia.facesdk.net.MsdkGetAttributes;

final class FaceAttributeTask implements Runnable
{
  final Aty_NormalFaceDetect activity;

  FaceAttributeTask(Aty_NormalFaceDetect activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // Skips all work once the activity is finishing.
    if (!this.activity.isFinishing())
    {
      Bitmap bitmap = Utils.getBitmapByPath(this.activity.mContext, SDKConfig.TEMP_PATH + "/face.bin");
      Utils.saveBitmap(Utils.clipFaceAvatar(this.activity.mContext, bitmap), "faceavatar", 80);
      if (!Cache.getCached(this.activity.mContext, "access_token").equals(""))
      {
        new MsdkGetAttributes(this.activity.mContext, this.activity.mAppToken, Cache.getCached(this.activity.mContext, "access_token"), this.activity.mFile, "none", Cache.getCached(this.activity.mContext, "position"), new AttributeSuccessListener(this), new AttributeFailListener(this));
        return;
      }
      // With no cached access token, the request sends the cached app_token and device_id instead
      // of the activity's mAppToken.
      new MsdkAppGetAttributes(this.activity.mContext, Cache.getCached(this.activity.mContext, "app_token"), Cache.getCached(this.activity.mContext, "device_id"), this.activity.mFile, "none", Cache.getCached(this.activity.mContext, "position"), new AppAttributeSuccessListener(this), new AppAttributeFailListener(this));
    }
  }
}
