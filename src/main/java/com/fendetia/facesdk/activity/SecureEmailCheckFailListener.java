package com.fendetia.facesdk.activity;

import com.fendetia.facesdk.net.MsdkCheckSecureEmail;

final class SecureEmailCheckFailListener
  implements MsdkCheckSecureEmail.FailCallback
{
  SecureEmailCheckFailListener(Aty_SecureEmail activity)
  {
  }

  /**
   * A failed check leaves the loading view as it is; the error code is not used.
   */
  @Override
  public final void onFail(int errorCode)
  {
  }
}
