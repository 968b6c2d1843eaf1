/*
 * Lets the user choose one of six fixed recharge amounts and pay for it through the WeChat SDK,
 * then credits the locally held balance. onCreate parses the balance passed in the Intent, and
 * initView binds the views, preselects the 98.00 option and calls initButtonEvent to wire the
 * click handlers. Pressing pay calls mmMsgPay, which posts the order to the server's wxpay/pay
 * endpoint, builds a PayReq from the reply and has mHandler send it to WeChat. When the activity
 * resumes after that hand-off, onResume reads WXPayEntryActivity.pay, adds ten times the paid
 * amount to the balance and closes the screen.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.entity.WxPay;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户充值
 */
public class UserRechargeActivity extends Activity {
	/**
	 * App id used both to create the request API and to register the pay API, and copied into
	 * every PayReq.
	 */
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Static resume counter, reset to 0 in onCreate; onResume uses it to tell the first display
	 * apart from a return from another screen.
	 */
	private static int count = 0;

	private ImageView recharge_back;//返回键

	// 余额
	private String balanceText;// 传入的余额文本
	/**
	 * Integer part of the Intent's balance text, so "12.50" is stored as 12; it stays 0 when no
	 * balance extra is passed.
	 */
	private int balanceValue = 0;// 余额整数部分

	// 图标
	private ImageView balance_menoy_check1;
	private ImageView balance_menoy_check2;
	private ImageView balance_menoy_check3;
	private ImageView balance_menoy_check4;
	private ImageView balance_menoy_check5; 
	private ImageView balance_menoy_check6;
	private ImageView weixin_menoy_check;

	// 布局
	private LinearLayout balance_money1;
	private LinearLayout balance_money2;
	private LinearLayout balance_money3;
	private LinearLayout balance_money4;
	private LinearLayout balance_money5;
	private LinearLayout balance_money6;
	private LinearLayout pay_weixin;
	private LinearLayout pay_zhifubao;

	// 文本内容
	private TextView pay_menoy_count; // 订单的余额
	private TextView balance_money;// 可用余额

	private Button pay_btn;// 支付

	// 微信
	private IWXAPI api;
	/**
	 * Payment-method flag; only the WeChat row sets it, so the Alipay row never enables paying.
	 */
	private boolean isPay = false;
	private IWXAPI payApi;

	private WXPayEntryActivity payEntry; 
	private PayReq req; 
	/**
	 * Runs on the main thread: PAY_SUCCESS sends the PayReq that mmMsgPay's response callback
	 * stored in req, and CLICK_SUCCESS sets btnclk to false.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Operation.PAY_SUCCESS://支付成功
				api.sendReq(req);
				break;
			case Operation.CLICK_SUCCESS://
				btnclk = false;
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Guards the pay button: it is cleared when a request is sent, and the error callback sets it
	 * back to true.
	 */
	private boolean btnclk = true;// 按钮是否可点击

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_recharge);

		api = WXAPIFactory.createWXAPI(UserRechargeActivity.this, WX_APP_ID);

		count = 0;

		// A second API instance, created without an app id and then registered with WX_APP_ID.
		payApi = WXAPIFactory.createWXAPI(this, null);
		payApi.registerApp(WX_APP_ID);

		balanceText = this.getIntent().getStringExtra("balance");

		if (balanceText != null) {
			// 截取字符串
			String regex = "\\."; 
			String[] amountParts = balanceText.split(regex);
			// Throws NumberFormatException if the text before the first dot is not an integer,
			// including an empty balance string.
			balanceValue = Integer.parseInt(amountParts[0]);
		}

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();  
		// The first onResume after onCreate only increments count; every later resume credits the
		// balance when WXPayEntryActivity.pay is 1 and then finishes.
		if (count > 0) {// 第一次不加
			if (WXPayEntryActivity.pay == 1) {//支付成功
				// 获取支付金额
				String pay_menoy = pay_menoy_count.getText().toString();
				// 可用余额
				int balance = CoreService.mUserIncome.getBalance();

				// The credit is ten times the whole-unit amount shown, so "98.00" parses to 98 and
				// adds 980; pay is reset to 0 so a later resume cannot credit the same payment
				// twice.
				if (pay_menoy != null && !"".equals(pay_menoy)) {
					// 截取字符串
					String regex = "\\.";
					String[] amountParts = pay_menoy.split(regex);
					int shopPrice = Integer.parseInt(amountParts[0]);

					// 更新余额：支付金额的10倍计入余额
					CoreService.mUserIncome.setBalance(balance + shopPrice * 10);
					WXPayEntryActivity.pay = 0;
				}
			}
			// Runs on every resume after the first, whether or not the payment succeeded.
			finish();// 关闭当前activity
		}

		count++;
	}

	/**
	 * Binds all views and sets the default state that onResume and mmMsgPay later read from
	 * pay_menoy_count.
	 */
	private void initView() {
		// 获取余额和支付订单的字段
		// 显示支付订单
		balance_money = (TextView) findViewById(R.id.balance_money);
		pay_menoy_count = (TextView) findViewById(R.id.pay_menoy_count);

		// 获取layout布局
		balance_money1 = (LinearLayout) findViewById(R.id.balance_money1);
		balance_money2 = (LinearLayout) findViewById(R.id.balance_money2);
		balance_money3 = (LinearLayout) findViewById(R.id.balance_money3);
		balance_money4 = (LinearLayout) findViewById(R.id.balance_money4);
		balance_money5 = (LinearLayout) findViewById(R.id.balance_money5);
		balance_money6 = (LinearLayout) findViewById(R.id.balance_money6);

		// 布局添加事件
		balance_money1.setOnClickListener(listener);
		balance_money2.setOnClickListener(listener);
		balance_money3.setOnClickListener(listener);
		balance_money4.setOnClickListener(listener);
		balance_money5.setOnClickListener(listener);
		balance_money6.setOnClickListener(listener);

		// 获取选中标识
		balance_menoy_check1 = (ImageView) findViewById(R.id.balance_menoy_check1);
		balance_menoy_check2 = (ImageView) findViewById(R.id.balance_menoy_check2);
		balance_menoy_check3 = (ImageView) findViewById(R.id.balance_menoy_check3);
		balance_menoy_check4 = (ImageView) findViewById(R.id.balance_menoy_check4);
		balance_menoy_check5 = (ImageView) findViewById(R.id.balance_menoy_check5);
		balance_menoy_check6 = (ImageView) findViewById(R.id.balance_menoy_check6);

		// 获取支付订单余额
		pay_menoy_count = (TextView) findViewById(R.id.pay_menoy_count);

		// 初始化操作
		balance_menoy_check1.setBackgroundResource(R.drawable.check_money);
		balance_menoy_check2.setBackgroundResource(R.drawable.check_money);
		// The third option is checked by default, and its price "98.00" is the initial text that
		// mmMsgPay parses.
		balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
		balance_menoy_check4.setBackgroundResource(R.drawable.check_money);
		balance_menoy_check5.setBackgroundResource(R.drawable.check_money);
		balance_menoy_check6.setBackgroundResource(R.drawable.check_money);
		pay_menoy_count.setText("98.00");

		// 可用余额
		balance_money = (TextView) findViewById(R.id.balance_money);
		// 设置可用余额
		balance_money.setText(balanceValue + "");

		// 支付方式
		weixin_menoy_check = (ImageView) findViewById(R.id.weixin_menoy_check);
		weixin_menoy_check.setBackgroundResource(R.drawable.check_in);

		// WeChat is preselected, so the pay button works without tapping the WeChat row first.
		isPay = true;

		pay_weixin = (LinearLayout) findViewById(R.id.pay_weixin);
		pay_zhifubao = (LinearLayout) findViewById(R.id.pay_zhifubao);

		pay_btn = (Button) findViewById(R.id.pay_btn);

		
		recharge_back = (ImageView) findViewById(R.id.recharge_back);
		
		initButtonEvent();
	}

	/**
	 * 设置事件
	 */
	private void initButtonEvent() {
		pay_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				weixin_menoy_check.setBackgroundResource(R.drawable.check_in);
				isPay = true;
			}
		});

		// Alipay only shows a notice and leaves isPay unchanged.
		pay_zhifubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Toast.makeText(UserRechargeActivity.this, "敬请期待下一版本....",Toast.LENGTH_SHORT).show();
			}
		});

		pay_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isPay) {
					// A second tap while btnclk is false only shows a "processing" toast and sends
					// no new order.
					if (!btnclk) {
						Toast.makeText(UserRechargeActivity.this, "正在处理中.....",Toast.LENGTH_SHORT).show();
					} else {
						btnclk = false;
						// 延迟时间
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mHandler.sendEmptyMessage(Operation.CLICK_SUCCESS);
							}
						});

						// The caller passes the current user's id as both the payee and imgId
						// arguments of mmMsgPay.
						String detail = "android";
						int isPicture = 0;
						// 存储标题
						String body = "充值"; 

						long id= CoreService.mUserInfo.getId();
						mmMsgPay(id, body,  isPicture,  id,
								 detail);
					}
				} else {
					Toast.makeText(UserRechargeActivity.this, "请选择正确的支付方式！！",Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 返回
		recharge_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Builds the order from the selected amount, posts it with Volley, and turns the server's
	 * "result" object into the PayReq stored in req.
	 */
	private void mmMsgPay(long id, String body,   int isPicture, long imgId,
			String detail) {
		// Map<参数名(String), 参数值(String)>
		Map<String, String> params = new HashMap<String, String>();
		final Type t = new TypeToken<WxPay>() {
		}.getType();
		
		// Only the text before the dot is used, so "1298.00" gives 1298; decimal parts are
		// dropped.
		int money=Integer.parseInt(pay_menoy_count.getText().toString().split("\\.")[0]);
		
		// Converts to hundredths for totalFee, so 98 is sent as "9800".
		money=money*100;

		params.put("payee", id+"");
		params.put("body", body);
		params.put("totalFee", money+"");
		params.put("isPicture", isPicture + "");
		params.put("imgId", imgId + "");
		params.put("detail", detail);
		VolleyHelper.getInstance()
				.post(new APIRequest(Constants.Extra.HEAD_URL + "wxpay/pay",
					params, new APIRequestListener<WxPay>(t) {
						@Override
						public void onResponse(String response, Object obj) {
							// The reply is parsed again as a generic map instead of using obj, so
							// nested JSON objects come back as maps that the next line casts.
							Gson g = new Gson();
							Map<String, Object> pojo;

							pojo = g.fromJson(response,
									new TypeToken<Map<String, Object>>() {
									}.getType());
							// Every key read below must exist in "result", otherwise toString()
							// throws a NullPointerException.
							Map<String, Object> weiXinPay = (Map<String, Object>) pojo.get("result");

							// req is a field so the handler can send it after the PAY_SUCCESS
							// message arrives.
							req = new PayReq();
							req.appId = WX_APP_ID;
							req.partnerId = weiXinPay.get("partnerid").toString();
							req.prepayId = weiXinPay.get("prepayid").toString();

							req.nonceStr = weiXinPay.get("noncestr").toString();
							req.timeStamp = weiXinPay.get("timestamp").toString();
							req.packageValue = weiXinPay.get("packages").toString();// 这里应该是String值
							req.sign = weiXinPay.get("sign").toString();

							// 发送支付
							mHandler.sendEmptyMessage(Operation.PAY_SUCCESS);
						}
						@Override
						public void onErrorResponse(VolleyError error, Object tag) {
							// On failure the user sees the error text and btnclk is set back to
							// true so the button can be pressed again.
							super.onErrorResponse(error, tag);

							Toast.makeText(UserRechargeActivity.this,"服务器异常：" + error.getMessage(),
									Toast.LENGTH_SHORT).show();

							btnclk = true;
						}
					}, null));
	}

	/**
	 * Message codes for mHandler; this class uses only PAY_SUCCESS and CLICK_SUCCESS.
	 */
	public interface Operation {
		public static final int MSG_CAMERA_PREVIEW_CREATED = 1;
		public static final int MSG_CAMERA_PREVIEW_STOP = 2;
		public static final int MSG_GET_LIVE_USER_LIST = 3;
		public static final int GUANZU_DISMISS = 4;

		public static final int ZAN_SUCCESS = 5;
		public static final int PAY_SUCCESS = 6;

		public static final int POST_ERROR = 7;
		public static final int CLICK_SUCCESS = 8;
		public static final int PAY_FLASH_SUCCESS = 9;
		public static final int ANIMATION_SUCCESS = 10;
		public static final int REDUCE_BALANCE_SUCCESS = 11;

	}

	// 事件处理
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// Each row checks its own icon, unchecks the other five and sets the amount text; an
			// id that matches no case changes nothing.
			switch (arg0.getId()) {
			case R.id.balance_money1:
				balance_menoy_check1.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check2
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6
						.setBackgroundResource(R.drawable.check_money);
				// Options one to six set 6.00, 18.00, 98.00, 298.00, 588.00 and 1298.00, and this
				// text is the price that mmMsgPay charges and onResume credits.
				pay_menoy_count.setText("6.00");
				break;
			case R.id.balance_money2:
				balance_menoy_check1
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check3
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6
						.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("18.00");
				break;
			case R.id.balance_money3:
				balance_menoy_check1
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check4
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6
						.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("98.00");
				break;
			case R.id.balance_money4:
				balance_menoy_check1
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check5
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6
						.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("298.00");
				break;
			case R.id.balance_money5:
				balance_menoy_check1
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5.setBackgroundResource(R.drawable.check_in);
				balance_menoy_check6
						.setBackgroundResource(R.drawable.check_money);
				pay_menoy_count.setText("588.00");
				break;
			case R.id.balance_money6:
				balance_menoy_check1
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check2
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check3
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check4
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check5
						.setBackgroundResource(R.drawable.check_money);
				balance_menoy_check6.setBackgroundResource(R.drawable.check_in);
				pay_menoy_count.setText("1298.00");
				break;
			}
		}
	};
}
