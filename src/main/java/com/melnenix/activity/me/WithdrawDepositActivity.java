/*
 * Shows the account verification code bound for withdrawals, or lets the user enter and bind one.
 * On create, initView hides the input parts, then getWxYzm asks the server for the current code.
 * The reply's errorState becomes a message for the shared handler, which switches between a
 * read-only "bound" layout and an input layout. Tapping the button checks the entry, asks for
 * confirmation in a dialog, and setMyYzm posts the code. That reply goes through the same handler,
 * so each request ends in one of the same two layouts.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.activity.WisdomWebViewActivity;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 提现activity
 *
 *
 */
public class WithdrawDepositActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes for the handler: OBTAIN_WX_OPENID_OK shows the bound code, while
     * OBTAIN_WX_OPENID_ERROR and USER_NO_LOGIN both bring up the input layout.
     */
    private static final int OBTAIN_WX_OPENID_OK = 1;
    private static final int OBTAIN_WX_OPENID_ERROR = 2;
    private static final int USER_NO_LOGIN = 3;
    private ImageView ivBack;//返回的按钮

    private EditText etYzm;//提现验证码
    private TextView tvYzm;//我的提现验证码
    private TextView tvBtn;//设置
    private TextView tvHint;//提示
    private TextView tvHowGet;//如何获取
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        initView();
        // Runs after initView because the handler writes to the view fields that initView assigns.
        getWxYzm();
    }

    /**
     * 找到viwe的控件
     */
    private void initView(){
        ivBack=(ImageView)findViewById(R.id.iv_back_withdraw_deposit);
        etYzm=(EditText)findViewById(R.id.et_yzm_withdraw_deposit);
        tvHint=(TextView)findViewById(R.id.tv_hint_withdraw_deposit);
        tvYzm=(TextView)findViewById(R.id.tv_have_yzm_withdraw_deposit);
        tvBtn=(TextView)findViewById(R.id.tv_ok_withdraw_deposit);
        tvHowGet=(TextView)findViewById(R.id.tv_howget_withdraw_deposit);

        // Input, hint and button stay hidden until the server reply picks a layout; INVISIBLE
        // keeps the hint's space in the layout, GONE does not.
        etYzm.setVisibility(View.GONE);
        tvHint.setVisibility(View.INVISIBLE);
        tvBtn.setVisibility(View.GONE);

        ivBack.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        tvHowGet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_withdraw_deposit://返回的按钮
                //关闭自己
                finish();
                break;
            case R.id.tv_ok_withdraw_deposit://设置
                //绑定验证码
                setWxYzm();
                break;
            case R.id.tv_howget_withdraw_deposit://如何获取
                //打开一个页面如何获取
                startActivity(new Intent()
                        .putExtra("weburl", Constants.Extra.HEAD_URL + "privacy.jsp")
                        .putExtra("webviewtitle", "取现FAQ")
                        .setClass(this, WisdomWebViewActivity.class));
                break;
        }
    }

    /**
     * 绑定验证码
     */
    private void setWxYzm() {
        String mYzm = etYzm.getText().toString();

        // When isNullCenter reports the entry empty, only a toast is shown and nothing is sent;
        // otherwise the user must still confirm in the dialog before any request.
        if (StringUtils.isNullCenter(mYzm)) {
            Toast.makeText(this, "请输入账号验证码", Toast.LENGTH_SHORT).show();
        } else {
            //弹出自定义一个框框
            customDialog(this, mYzm);
        }
    }

    /**
     * 获取微信验证码,空就是state=2 有就是显示需要自己设置才显示
     */
    private void getWxYzm() {
        // Posted with no parameters; the callbacks only post messages, and the handler does all
        // layout switching.
        APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "user/getWechatOpenid", null,
                new APIRequestListener<String>(String.class) {
                    @Override
                    public void onErrorResponse(VolleyError error, Object tag) {
                        handler.sendEmptyMessage(OBTAIN_WX_OPENID_ERROR);
                    }

                    @Override
                    public void onResponse(String response, Object obj) {
                        try {
                            JSONObject js1 = new JSONObject(response);
                            int errorState = js1.optInt("errorState");
                            // 220000 is the success code for this call, and the "result" string is
                            // what gets shown as the bound code. For example, errorState 221006
                            // sends USER_NO_LOGIN, and a reply without errorState reads as 0
                            // through optInt and sends OBTAIN_WX_OPENID_ERROR.
                            if (errorState == 220000) {//成功
                                String result = js1.optString("result");
                                Message message = handler.obtainMessage();
                                message.what = OBTAIN_WX_OPENID_OK;
                                message.obj = result;
                                handler.sendMessage(message);
                            }else if(errorState==221006){//用户未登录
                                handler.sendEmptyMessage(USER_NO_LOGIN);
                            }else {
                                handler.sendEmptyMessage(OBTAIN_WX_OPENID_ERROR);
                            }

                        } catch (Exception e) {
                            // A reply that is not JSON is logged and brings up the input layout,
                            // so the user can still set a code.
                            e.printStackTrace();
                            handler.sendEmptyMessage(OBTAIN_WX_OPENID_ERROR);
                        }
                    }
                }, null);
        VolleyHelper.getInstance().post(request);
    }
    /**
     * Created with no Looper during activity construction, so it is tied to the main thread and
     * handleMessage may touch views.
     */
    private Handler handler=new Handler() {
        public void handleMessage(Message msg) {
            String id = "";
            switch (msg.what) {
                case OBTAIN_WX_OPENID_OK://成功
                    // String concatenation turns the message object into the text shown in tvYzm.
                    id = msg.obj+"";

                    // Bound layout: the code is shown as plain text with no input field or button,
                    // so it cannot be re-entered here.
                    etYzm.setVisibility(View.GONE);
                    tvYzm.setVisibility(View.VISIBLE);
                    tvBtn.setVisibility(View.GONE);
                    tvHint.setVisibility(View.VISIBLE);
                    tvYzm.setText(id);
                    tvHint.setText("已绑定\n账号验证码");
                    break;

                case OBTAIN_WX_OPENID_ERROR://失败
                    // Input layout: the field and button appear so the user can enter and bind a
                    // code.
                    etYzm.setVisibility(View.VISIBLE);
                    tvYzm.setVisibility(View.GONE);
                    tvBtn.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText("请输入账号验证码");
                    break;
                // Same layout as the failure case; only the order of the setters differs.
                case USER_NO_LOGIN://用户为登录
                    tvHint.setText("请输入账号验证码");
                    etYzm.setVisibility(View.VISIBLE);
                    tvYzm.setVisibility(View.GONE);
                    tvBtn.setVisibility(View.VISIBLE);
                    tvHint.setVisibility(View.VISIBLE);
                    break;
            }
        };
    };
    //自己写一个对话框
    private void customDialog(Context context,String tvText){
        AlertDialog.Builder ab=new AlertDialog.Builder(context);
        // Inflates the custom layout through the activity's inflater; the context must be an
        // Activity, or this cast fails.
        View view=((Activity) context).getLayoutInflater().inflate(R.layout.make_sure_ok,null);
        ///设置内容
        TextView tv=(TextView)view.findViewById(R.id.tv_detail);
        // The confirmation text embeds the entered code so the user sees exactly what will be
        // bound.
        tv.setText("温馨提示\n是否绑定该验证码\n"+tvText+"\n一经确定不可更改");
        ab.setView(view);
        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button sends the bind request; the negative button's empty
                // listener just lets the dialog close.
                setMyYzm(tvText);
            }
        });
        ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        ab.show();
    }
    /**
     * 设置自己的验证码
     */
    private void setMyYzm(String mYzm){
        Map<String, String> map = new HashMap<String, String>();
        // The entered code is sent under the "openid" key.
        map.put("openid",mYzm);
        APIRequest request = new APIRequest(Constants.Extra.HEAD_URL + "user/bindWechatOpenid",map,
                new APIRequestListener<String>(String.class) {
                    @Override
                    public void onErrorResponse(VolleyError error, Object tag) {
                        handler.sendEmptyMessage(OBTAIN_WX_OPENID_ERROR);
                        // The input layout is restored before the toast, so the user can retry at
                        // once.
                        Toast.makeText(WithdrawDepositActivity.this, "操作失败,请重新操作", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, Object obj) {
                        try {
                            JSONObject js1 = new JSONObject(response);
                            int errorState = js1.optInt("errorState");
                            // This call uses errorState 1 for success, unlike the 220000 that
                            // getWxYzm checks.
                            if (errorState == 1) {//成功
                                String result = js1.optString("result");
                                Message message = handler.obtainMessage();
                                // Reuses the bound-layout message, so the screen shows the
                                // server's "result" string rather than the text the user typed.
                                message.what = OBTAIN_WX_OPENID_OK;
                                message.obj = result;
                                handler.sendMessage(message);
                                Toast.makeText(WithdrawDepositActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                            }else {
                                handler.sendEmptyMessage(OBTAIN_WX_OPENID_ERROR);
                                // Any other state, including a code already bound elsewhere
                                // according to the toast, returns to the input layout.
                                Toast.makeText(WithdrawDepositActivity.this, "绑定失败,请重新操作或该验证码已被绑定", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(OBTAIN_WX_OPENID_ERROR);
                            Toast.makeText(WithdrawDepositActivity.this, "操作失败,请重新操作", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, null);
        VolleyHelper.getInstance().post(request);
    }
}
