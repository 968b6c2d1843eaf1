/*
 * Receives WeChat SDK callbacks: an IWXAPI built with the app id handles the launch intent and any
 * later intent from onNewIntent, and dispatches to onReq or onResp. Only pay responses are acted
 * on; they show a dialog whose text comes from errCode. Confirming finishes the activity, and a
 * success result also sets the static pay flag.
 */
package com.syvevio.hollyshow.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.syvevio.hollyshow.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	// 微信分配给应用的AppID
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Set to 1 only when the user confirms a successful payment dialog; nothing in this class
	 * resets it.
	 */
	public static int pay = 0;
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent handed to the SDK.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: WeChat pay command type
		if (resp.getType() == 5) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("充值提示");
			String re =String.valueOf(resp.errCode);
			String msg = "";
			// errCode 0 means success, -2 cancelled and -1 a network error; any other code leaves
			// the message empty.
			if (re != null) {
				final int result=Integer.parseInt(re);
				if (result == 0) {
					msg = "充值成功！！";
				} else if (result == -2) {
					msg = "充值取消";
				} else if (result == -1) {
					msg = "网络异常";
				}
				builder.setMessage(msg);
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// The flag is set on confirmation, not when the response arrives, so
						// dismissing without pressing the button leaves it unchanged.
						if(result ==0)
							pay =1;
						finish();
					}
				});
				builder.show();
			}

		}
	}
}
