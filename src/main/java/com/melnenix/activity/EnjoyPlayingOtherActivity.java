/*
 * Tipping screen where the user enters an amount of in-app coins and an optional message, checks
 * them against the cached balance and fixed limits, and posts them to wxpay/reward. The balance is
 * fetched from wxpay/rewardIncome on every onResume, kept both in the balance field and in
 * CoreService.mUserIncome, and shown as the amount field's hint. Network callbacks report back
 * through handler codes 1 to 5, which update the UI and balance, and the screen finishes after a
 * successful tip. The pay button opens the recharge screen with the current balance; returning
 * from it triggers onResume and a fresh balance fetch.
 */
package com.melnenix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.me.UserRechargeActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他类型打赏
 * 
 * @class EnjoyPlayingOtherActivity
 */
public class EnjoyPlayingOtherActivity extends Activity {
	private TextView mTvGiveNum;
	private EditText mEtGiveNum;
	private EditText mEtSpeak;
	private TextView mTvGive;
	private TextView mTvBack;
	private ImageView mIvBack;
	private Button mTvPay;
	/**
	 * Stays 0 until the first balance response arrives, so until then any positive amount fails
	 * the balance check.
	 */
	private int balance;
	/**
	 * id is the payee and imgId the tipped image; both default to 0 when the intent lacks them.
	 */
	private long id, imgId;
	private String body, detail, name;
	private int isPicture;

	/**
	 * Codes: 1 success toast and finish, 2 plain failure, 3 failure with the error text from
	 * msg.obj, 4 new balance in arg1, 5 server error code in arg1 with the cached CoreService
	 * balance shown instead.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(EnjoyPlayingOtherActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				Toast.makeText(EnjoyPlayingOtherActivity.this, "打赏失败", Toast.LENGTH_SHORT).show();
				break;

			case 3:
				String error = (String) msg.obj;
				Toast.makeText(EnjoyPlayingOtherActivity.this, "打赏失败" + error, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				int banlanceSer = msg.arg1;
				balance = banlanceSer;
				CoreService.mUserIncome.setBalance(banlanceSer);
				mEtGiveNum.setHint("余额" + balance + "影咖币");
				break;
			case 5:
				int errorState = msg.arg1;
				balance = CoreService.mUserIncome.getBalance();
				mEtGiveNum.setHint("余额" + balance + "影咖币");
				Toast.makeText(EnjoyPlayingOtherActivity.this, "错误码:" + errorState, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enjoy_playing);
		Intent intent = getIntent();
		id = intent.getLongExtra("payee", 0);
		body = intent.getStringExtra("body");
		isPicture = intent.getIntExtra("isPicture", 0);
		imgId = intent.getLongExtra("imgId", 0);
		detail = intent.getStringExtra("detail");
		name = intent.getStringExtra("name");
		initView();

		// Mirrors each change of the typed amount into mTvGiveNum.
		mEtGiveNum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				mTvGiveNum.setText(arg0);
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		mTvGive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String count = mEtGiveNum.getText().toString().trim();
				String speck = mEtSpeak.getText().toString().trim();
				// Checks run in order: empty input, more than the balance, below the minimum of
				// 20, message over 100 characters. With a balance of 50, an amount of 30 and a
				// 10-character message the tip is sent; an amount of 15 gets the minimum toast.
				if (count.equals("")) {
					Toast.makeText(EnjoyPlayingOtherActivity.this, "请输入打赏数量", Toast.LENGTH_SHORT).show();
				} else {
					final int mGiveNum = Integer.parseInt(count);
					if (mGiveNum > balance) {
						Toast.makeText(EnjoyPlayingOtherActivity.this, "您的影咖币不够,请去充值", Toast.LENGTH_SHORT).show();
					} else if (mGiveNum < 20) {
						Toast.makeText(EnjoyPlayingOtherActivity.this, "打赏数量最低为20影咖币", Toast.LENGTH_SHORT).show();
					} else if (speck.length() > 100) {
						Toast.makeText(EnjoyPlayingOtherActivity.this, "留言不能超过100字", Toast.LENGTH_SHORT).show();
					} else {
						// The type argument is always 2 for this screen.
						giveVMoney((int) id, mGiveNum, 2, (int) imgId, isPicture);
					}
				}
			}
		});

		mTvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mTvPay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(EnjoyPlayingOtherActivity.this, UserRechargeActivity.class);
				intent.putExtra("balance", "" + balance);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onResume() {
		// Fetching on every resume refreshes the balance after returning from the recharge screen.
		getBanlance();
		super.onResume();
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvGiveNum = (TextView) findViewById(R.id.tv_my_goto_vbi);
		mEtGiveNum = (EditText) findViewById(R.id.et_enjoy_playing_num);
		mEtSpeak = (EditText) findViewById(R.id.et_enjoy_playing_speak_something);
		mTvGive = (TextView) findViewById(R.id.tv_go_to_enjoy_playing);
		mTvBack = (TextView) findViewById(R.id.tv_go_to_enjoy_playing_no);
		mTvPay = (Button) findViewById(R.id.tv_goto_pay);
	}

	private void giveVMoney(int payee, int money, int type, int imgId, int isPicture) {
		Map<String, String> params = new HashMap<String, String>();
		String tradeWay = "打赏";
		params.put("payee", payee + "");
		params.put("money", money + "");
		params.put("type", type + "");
		params.put("tradeWay", tradeWay);
		params.put("isPicture", isPicture + "");
		params.put("imgId", imgId + "");
		// The message is read from the field again when the request is built, not taken from the
		// validated copy.
		params.put("desc", mEtSpeak.getText().toString().trim());
		VolleyHelper.getInstance().post(new APIRequest<String>(Constants.Extra.HEAD_URL + "wxpay/reward", params, new APIRequestListener<String>(String.class) {

			@Override
			public void onResponse(String response, Object obj) {
				try {
					JSONObject js1 = new JSONObject(response);
					int status = js1.optInt("status");
					// Status 1 means success: the new balance from result is stored in
					// CoreService, code 1 finishes the screen, and result2 carries the user level.
					if (1 == status) {
						JSONObject js2 = js1.optJSONObject("result");
						CoreService.mUserIncome.setBalance(js2.optInt("balance"));
						handler.sendEmptyMessage(1);

						int lv = js1.optInt("result2");
						// Only a level above the cached dengji is stored and announced with a
						// congratulations toast.
						if (lv > CoreService.mUserInfo.getDengji()) {
							CoreService.mUserInfo.setDengji(lv);
							Toast.makeText(EnjoyPlayingOtherActivity.this, "恭喜" + CoreService.mUserInfo.getNickName() + "升到" + lv + "级", Toast.LENGTH_SHORT).show();
						}
					} else {
						handler.sendEmptyMessage(2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(2);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				// Transport errors use code 3 so the Volley error message is appended to the
				// failure toast.
				Message message = handler.obtainMessage();
				message.obj = error.getMessage();
				message.what = 3;
				handler.sendMessage(message);
			}
		}, null));
	}

	/**
	 * 获取余额
	 */
	private void getBanlance() {
		Map<String, String> params = new HashMap<String, String>();
		// moneyType 2 is the only parameter sent with the balance request.
		params.put("moneyType", "2");
		VolleyHelper.getInstance().post(new APIRequest<String>(Constants.Extra.HEAD_URL + "wxpay/rewardIncome", params, new APIRequestListener<String>(String.class) {

			@Override
			public void onResponse(String response, Object obj) {
				Message msg = handler.obtainMessage();
				try {
					JSONObject js1 = new JSONObject(response);
					int status = js1.optInt("status");
					int errorState = js1.optInt("errorState");
					// On status 1 the balance is read from the first element of the result array;
					// otherwise errorState goes out as code 5.
					if (1 == status) {
						JSONArray js2 = js1.optJSONArray("result");
						int banlanceSer = js2.optJSONObject(0).optInt("balance");
						msg.what = 4;
						msg.arg1 = banlanceSer;
					} else {
						msg.what = 5;
						msg.arg1 = errorState;
					}
					handler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, Object obj) {
				Message message = handler.obtainMessage();
				message.obj = error.getMessage();
				message.what = 3;
				handler.sendMessage(message);
			}
		}, null));
	}
}
