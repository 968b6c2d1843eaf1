package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.net.MsdkCheckSecureEmail;

final class SecureEmailCheckFailListener
  implements MsdkCheckSecureEmail.FailCallback
{
  private Aty_SecureEmail activity;

  SecureEmailCheckFailListener(Aty_SecureEmail activity)
  {
    this.activity = activity;
  }

  /**
   * A failed check hides the loading view and shows the email form as if no email were set; the
   * error code is not used.
   */
  @Override
  public final void onFail(int errorCode)
  {
    this.activity.mLoadingView.hideLoading(this.activity, false);
    this.activity.secureLayout.setVisibility(View.VISIBLE);
    this.activity.showInitialTips();
  }
}
