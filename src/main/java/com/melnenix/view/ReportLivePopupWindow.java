/*
 * Shows a bottom-anchored report popup for a live stream, either as preset reason buttons (type 0)
 * or as a free-text box (type 1). Picking a reason, or confirming non-empty text, dismisses the
 * popup and posts the reason to the hot/report endpoint. On success, a notice built from the
 * reason and the current user in CoreService.mUserInfo is sent as a chat request to the session
 * mSid. The fifth button goes to the caller's listener instead, and a touch released above the
 * visible panel closes the window.
 */
package com.melnenix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;
import com.melnenix.util.StringUtils;
import com.zalsaza.live.yyproto.ProtoReq;
import com.ycsignal.outlet.IProtoMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播的举报弹窗
 */
public class ReportLivePopupWindow extends PopupWindow {

	private View mMenuView;
	private Button btnType1;
	private Button btnType2;
	private Button btnType3;
	private Button btnType4;
	private Button btnType5;

	private TextView tvCancel;
	private TextView tvOk;
	private EditText editText;
	private LinearLayout llText;
	private LinearLayout llBtn;
	private Button btn_cancel;
	private Context context;

	/**
	 * liveId is sent to the server as hotId, and mSid is the chat session that gets the notice;
	 * type picks the panel, and any value other than 0 or 1 leaves both panels as the layout
	 * defines them.
	 */
	public ReportLivePopupWindow(Activity context, OnClickListener itemsOnClick, final int type,final int liveId,final int mSid) {
		super(context);
		
		this.context=context;
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.eeport_live_popupwindow, null);

		btnType1 = (Button) mMenuView
				.findViewById(R.id.btn_report_pop_type1);
		btnType2 = (Button) mMenuView
				.findViewById(R.id.btn_report_pop_type2);
		btnType3 = (Button) mMenuView
				.findViewById(R.id.btn_report_pop_type3);
		btnType4 = (Button) mMenuView
				.findViewById(R.id.btn_report_pop_type4);
		btnType5 = (Button) mMenuView
				.findViewById(R.id.btn_report_pop_type5);
		btn_cancel  = (Button) mMenuView.findViewById(R.id.btn_report_pop_cancel);
		
		llText = (LinearLayout) mMenuView.findViewById(R.id.ll_report_pop_text);
		llBtn  = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		tvCancel = (TextView) mMenuView.findViewById(R.id.tv_report_pop_text_cancel);
		tvOk = (TextView) mMenuView.findViewById(R.id.tv_report_pop_text_ok);
		
		editText = (EditText) mMenuView.findViewById(R.id.et_report_pop_content);

		if(type == 0){
			llBtn.setVisibility(View.VISIBLE);
			llText.setVisibility(View.GONE);
		}else if(type == 1){
			llText.setVisibility(View.VISIBLE);
			llBtn.setVisibility(View.GONE);
		}
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});

		tvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				
				String text = editText.getText().toString();
				
				// When StringUtils.isNullCenter rejects the text, only a prompt is shown and the
				// popup stays open so the user can type again.
				if(StringUtils.isNullCenter(text)){
					Toast.makeText(context, "请输入举报内容", Toast.LENGTH_SHORT).show();
				}else{
					// The window is dismissed before the request starts; the callbacks use the
					// stored context rather than the window's views.
					dismiss();
					getliveReportExt(text,liveId,mSid);
				}
			}
		});

		btnType1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
				// The button's own label is the reportTitle, so editing that text in the layout
				// changes what the server receives and what the chat notice quotes.
				getliveReportExt(btnType1.getText().toString(),liveId,mSid);
			}
		});

		btnType2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dismiss();
				getliveReportExt(btnType2.getText().toString(),liveId,mSid);
			}
		});

		btnType3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dismiss();
				getliveReportExt(btnType3.getText().toString(),liveId,mSid);
			}
		});

		btnType4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				dismiss();
				getliveReportExt(btnType4.getText().toString(),liveId,mSid);
			}
		});
		// This button neither dismisses nor reports here; what happens is up to the caller's
		// itemsOnClick.
		btnType5.setOnClickListener(itemsOnClick);

		// 设置弹窗的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// A fully transparent background gives the window a background drawable without covering
		// the panel's own styling.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		mMenuView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The dismiss line is the top of whichever panel is visible: pop_layout for type
				// 0, ll_report_pop_text for type 1. With a panel top of 400, a release at y=100
				// closes the window, while one at y=500 does not. Returning true consumes every
				// touch on the root view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				
				if(type == 1)
					height = mMenuView.findViewById(R.id.ll_report_pop_text).getTop();
				
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	/**
	 * Posts hotId, reportTitle and a fixed type of "2"; only a successful response goes on to the
	 * chat notice, and a failure just shows a toast.
	 */
	public void getliveReportExt(final String reportTitle,int liveId,final int mSid) {

        Map<String,String> params = new HashMap<String,String>();
        params.put("hotId",liveId+"");
        params.put("reportTitle",reportTitle);
        params.put("type","2");

        VolleyHelper.getInstance().post(new APIRequest(Constants.Extra.HEAD_URL+"hot/report",params, new APIRequestListener<String>(String.class) {
            @Override
            public void onResponse(String response, Object obj) {
            	Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT).show();
            	setText(mSid,reportTitle);
            }

            @Override
            public void onErrorResponse(VolleyError error, Object obj) {
            	Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT).show();
            }

        },null));
    }
	
	/**
	 * If a JSONException occurs, the stack trace is printed and the partly filled object is still
	 * sent.
	 */
	private void setText(int mSid,String text){
		
		JSONObject jsonObject = new JSONObject();
		
		 try {
			 
				jsonObject.put("chatId","1");
				jsonObject.put("content","您的直播内容已被举报,举报内容为 <"+text+">,为了保证顺利开播，请自觉遵守直播规则！");
				jsonObject.put("nickName",CoreService.mUserInfo.getNickName());
				jsonObject.put("userID", CoreService.mUserInfo.getId()+"");
				jsonObject.put("type","3");
				jsonObject.put("level", CoreService.mUserInfo.getDengji());
	    		 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 sendChatText(jsonObject, "chatReport",mSid);
	}
	
	/**
	 * Wraps the notice as a string under propKey 10 in slot 0 of extProps, then sends request type
	 * 1007 labelled with the chat type to topSid mSid, with the user id as context, via IProtoMgr.
	 * A JSON failure means nothing is sent.
	 */
	private void sendChatText(JSONObject str, String type, int mSid) {
    	
    	JSONArray jsonArray = new JSONArray();
    	JSONObject jsonObject = new JSONObject();
    	
    	try {
    		
    		jsonObject.put("propKey", 10);
			jsonObject.put("propVal", str.toString());
			jsonArray.put(0, jsonObject);
			
         	ProtoReq.SessTextChatReq chatReq = new ProtoReq.SessTextChatReq();
         	chatReq.context = CoreService.mUserInfo.getId()+"";
         	chatReq.reqType = 1007;
         	chatReq.chat = type;
         	chatReq.topSid = mSid;
         	chatReq.extProps = jsonArray ;
         	IProtoMgr.instance().sendRequest(chatReq.getBytes());
         	
		} catch (JSONException e) {
			e.printStackTrace();
			
		}


    }

}
