/*
 * After the verification mail is sent, switches the secure-email screen from entry to sent state.
 * The entered email is shown as fixed text, the tips and button text change, and the not-received
 * text appears.
 */
package com.fendetia.facesdk.activity;

import android.view.View;

import com.fendetia.facesdk.common.MResource;
import com.fendetia.facesdk.net.MsdkSendSecureEmailVerify;

import org.json.JSONObject;

final class SendVerifySuccessListener
  implements MsdkSendSecureEmailVerify.SuccessCallback
{
  private Aty_SecureEmail activity;
  /**
   * The address the user submitted; it is shown on success because the response is not read.
   */
  private final String email;

  SendVerifySuccessListener(Aty_SecureEmail activity, String email)
  {
    this.activity = activity;
    this.email = email;
  }

  @Override
  public final void onSuccess(JSONObject result)
  {
    this.activity.mLoadingView.hideLoading(this.activity, false);
    // The save button is enabled and relabelled below with the close-view text.
    this.activity.saveMailButton.setEnabled(true);
    this.activity.emailEditText.setVisibility(View.GONE);
    this.activity.emailClearButton.setVisibility(View.GONE);
    this.activity.secureEmailText.setVisibility(View.VISIBLE);
    this.activity.secureEmailText.setText(this.email);
    this.activity.tipsText.setText(MResource.getIdByName(this.activity.getApplication(), "string", "superid_tips_secureemailtextb"));
    this.activity.saveMailButton.setText(MResource.getIdByName(this.activity.getApplication(), "string", "superid_aciton_closeview"));
    this.activity.notReceiveMailText.setVisibility(View.VISIBLE);
  }
}
