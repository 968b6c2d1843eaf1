/*
 * Sends a gift reward payment to the server's reward endpoint and applies the reply to the shared
 * user state in CoreService. The request runs asynchronously. A reply with status 0 only shows its
 * description as a toast. Any other status updates the stored balance and checks result2 for a new
 * level. A higher level is saved and announced to the caller's Handler using the given what code.
 */
package com.zalsaza.ycloudlivedemo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DanMuExpenseUtil {
	/**
	 * 余额减少
	 * @param context
	 * @param payee 礼物收款人id(主播id)
	 * @param money 支付金额
	 * @param type 类型
	 * @param imgId 图片id
	 * @param handler 升级消息的接收者
	 * @param mHandleWhat 升级消息的what
	 */
	public static void reduceBalance(final Context context,int payee,int money,int type,int imgId,final Handler handler,final int mHandleWhat){
		
		// tradeWay 支付方式
		String tradeWay ="打赏";
		// isPicture 是否为图片弹幕
		int isPicture = 0;
		
		// Every parameter is sent as text, with ints turned into strings by concatenation, so a
		// money value of 50 is sent as "50".
		Map<String ,String > pramsMap=new HashMap<String ,String >();
		pramsMap.put("payee", payee+"");
		pramsMap.put("money",money+"");
		pramsMap.put("type",type+"");
		pramsMap.put("tradeWay",tradeWay);
		pramsMap.put("isPicture",isPicture+"");
		pramsMap.put("imgId", imgId+"");
		
		// The listener runs later, when the reply arrives, so reduceBalance returns before the
		// balance or level changes.
		APIRequest<String> request = new APIRequest<String>(Constants.Extra.HEAD_URL + "wxpay/reward",pramsMap, new APIRequestListener<String>(String.class) {

					@Override
					public void onResponse(String obj, Object extraobj) {
						try {
							JSONObject js1 = new JSONObject(obj);
							// optInt yields 0 when status is absent or not numeric, so such a
							// reply takes the toast branch.
							int status=js1.optInt("status");
			            	if (status==0) {
			            		Toast.makeText(context, js1.optString("description")+"...", Toast.LENGTH_SHORT).show();
			            	}else{
			            		// Gson reads numbers in an untyped map as Double, which is why
			            		// balance is cast to Double and result2 is split at the dot.
			            		Gson gson = new Gson();
								Map<String, Object> map = gson.fromJson(
										obj, new TypeToken<Map<String, Object>>() {
										}.getType());
								Map<String ,Object > m=(Map<String, Object>) map.get("result");
								//剩余余额
								int intValue = new BigDecimal(((Double) m.get("balance")).doubleValue()).toBigInteger().intValue();
								CoreService.mUserIncome.setBalance(intValue);
								//查看是否升级
								String result2=map.get("result2")+"";
								if(!StringUtils.isNullCenter(result2)){//有升级时，显示升级数值
									// A level parsed by Gson as 5.0 becomes the text "5.0", and
									// the part before the dot gives 5.
									int lv = Integer.parseInt(result2.split("\\.")[0]);
									// Only a rise is applied and announced; an equal or lower
									// level changes nothing.
									if(lv>CoreService.mUserInfo.getDengji()){
										CoreService.mUserInfo.setDengji(lv);
										Message msg =handler.obtainMessage();
										msg.what = mHandleWhat;
										msg.obj = "恭喜"+CoreService.mUserInfo.getNickName()+"升到"+lv+"级";
										msg.arg1 = 3;
										handler.sendMessage(msg);
									}
								}
			            	}
						} catch (Exception e) {
							// Parse or cast failures end here silently, and the balance may
							// already have been updated if the failure comes after it.
							e.printStackTrace();
						}
					
						
					}

					@Override
					public void onErrorResponse(VolleyError error, Object obj) {
						Toast.makeText(context, "服务器出错:"+error.getMessage(), Toast.LENGTH_SHORT).show();	
						
					}
				}, null);
		VolleyHelper.getInstance().post(request);
	}
}
