/*
 * Shows the secure-email screen once the check answers. A verified email is shown as text with the
 * secure-email tips; otherwise the form opens with the set email, if any, filled in.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.net.MsdkCheckSecureEmail;

import org.json.JSONObject;

final class SecureEmailCheckSuccessListener
  implements MsdkCheckSecureEmail.SuccessCallback
{
  private Aty_SecureEmail activity;

  SecureEmailCheckSuccessListener(Aty_SecureEmail activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(JSONObject result)
  {
    this.activity.mLoadingView.hideLoading(this.activity, false);
    // The layout is shown only once the check answers.
    this.activity.secureLayout.setVisibility(View.VISIBLE);
    if (result.optBoolean("isVerified"))
    {
      this.activity.secureEmailText.setText(result.optString("email"));
      Aty_SecureEmail.showSecureEmailTips(this.activity);
      return;
    }
    // optBoolean gives false for a missing key, so an absent flag counts as not set.
    if (result.optBoolean("isSet"))
      this.activity.emailEditText.setText(result.optString("email"));
    this.activity.showInitialTips();
  }
}
