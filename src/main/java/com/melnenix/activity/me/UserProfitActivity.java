/*
 * Shows the user's income summary: balance, amount given and amount received. onCreate finds the
 * views, registers a receiver for CHANGE_BANLENCE, starts the income request and wires the click
 * handlers. The request callback parses the reply into the data list and posts a message through
 * mHandler. setMessage then copies the first row into the views, into balance and historyPay, and
 * into CoreService.mUserIncome. Those two fields are forwarded to the exchange, recharge and
 * reward-list screens, and a later balance broadcast overwrites the balance text and field.
 */
package com.melnenix.activity.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.volleyhelper.VolleyHelper;
import com.syvevio.hollyshow.R;
import com.melnenix.common.APIRequest;
import com.melnenix.common.APIRequestListener;
import com.melnenix.fregment.Constants;
import com.melnenix.service.CoreService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益主页
 */
public class UserProfitActivity extends Activity {


    /**
     * Broadcast action that carries a new balance in the int extra "banlance"; the receiver below
     * reacts only to this action.
     */
    public static final String CHANGE_BANLENCE="change.banlence";

    private ImageView mIvBack;// 返回键
    private TextView mTvBalance;// 我现在还有的猫币
    private TextView mTvExChange;// 去兑换按钮
    private LinearLayout mReceive;//我收到的
    private TextView mTvReceive;//我收到的数值
    private LinearLayout mGive;//我送出的
    private TextView mTvGive;//我送出的数值
    private TextView tvPay;//去充值的按钮

    /**
     * Message codes posted from the network callbacks: success leads to setMessage, an error to a
     * toast.
     */
    private static final int INCOME_SUCCESS = 1;//获取主页内容成功
    private static final int INCOME_ERROR = 2;//异常
    private static final int VINCOME_SUCCESS = 3;//提交兑换数据成功
    /**
     * Created in a field initializer while the activity is built on the main thread, so
     * handleMessage always runs there and may safely touch views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INCOME_SUCCESS:
                    setMessage();
                    break;
                case INCOME_ERROR:
                    Toast.makeText(UserProfitActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Rows parsed from the income reply; setMessage reads only the first one.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Balance as text. It starts as "0" until the server reply or a broadcast sets it, and it is
     * passed on to the exchange and recharge screens.
     */
    private String balance="0";//余额
    /**
     * Total recharge amount taken from rechargeMoney, forwarded to every reward-list screen.
     */
    private int historyPay = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profit_new);
        initView();
        IntentFilter intentFilter=new IntentFilter(CHANGE_BANLENCE);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or the
        // receiver outlives the activity.
        registerReceiver(changeBanlance,intentFilter);
        // The load is asynchronous and setListener runs right after it, so the buttons work before
        // the reply arrives, using balance "0" and historyPay 0 until then.
        userProfit("2");//获取收益主页内容
        setListener();//监听
    }

    // 设置相应信息
    private void setMessage() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Needs at least one parsed row, because an empty result array makes get(0) throw. For
        // example, a row with balance 120, rewardMoney 30, receiveMoney 50 and rechargeMoney 200
        // sets balance to "120" and historyPay to 200. It also sets the core balance to 120 and
        // the three texts to 120, 30 and 50.
        map = data.get(0);
        balance = map.get("balance").toString();    //  猫币余额
        // The cast and unboxing need rechargeMoney to arrive as a JSON integer that org.json keeps
        // as Integer; a missing field or a decimal value makes this line throw.
        historyPay = (Integer) map.get("rechargeMoney"); // 总共的充值钻石数
        // parseInt needs balance to be whole-number text such as "120"; a value like "12.5" would
        // throw NumberFormatException.
        if (balance != null) {
            //  将金额同步到core当中
            CoreService.mUserIncome.setBalance(Integer.parseInt(balance));
        }
        mTvBalance.setText(map.get("balance").toString());
        mTvGive.setText(map.get("rewardMoney").toString());//打赏的
        mTvReceive.setText(map.get("receiveMoney").toString());//收到的打赏
    }

    // 具体的监听事件
    private void setListener() {
        // 返回按钮
        mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //去兑换
        mTvExChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent exchangeIntent = new Intent(UserProfitActivity.this, WithdrawDepositActivity.class);
                // Passes the balance as a String extra.
                exchangeIntent.putExtra("balance", balance);
                startActivity(exchangeIntent);
            }
        });
        //我收到的 查看
        mReceive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent receiveIntent = new Intent(UserProfitActivity.this, userRewardActivity.class);
                // rewardType selects the list: 2 for received here, 1 for given and 3 for the
                // history entry below. All three also send moneyType "2" and the same historyPay.
                receiveIntent.putExtra("rewardType", 2);
                receiveIntent.putExtra("moneyType", "2");
                receiveIntent.putExtra("historyPay", historyPay);
                startActivity(receiveIntent);
            }
        });
        // 我送出的
        mGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserProfitActivity.this, userRewardActivity.class);
                intent.putExtra("rewardType", 1);
                intent.putExtra("moneyType", "2");
                intent.putExtra("historyPay", historyPay);
                startActivity(intent);

            }
        });

        // 历史记录
        findViewById(R.id.layout_me_history).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfitActivity.this, userRewardActivity.class);
                intent.putExtra("rewardType", 3);
                intent.putExtra("moneyType", "2");
                intent.putExtra("historyPay", historyPay);
                startActivity(intent);
            }
        });
    }

    // 初始化相应控件
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_actionbar);
        tvTitle.setText("我的收益");

        mTvBalance = (TextView) findViewById(R.id.tv_my_have_now_vbi);
        mTvExChange = (TextView) findViewById(R.id.tv_go_to_exchange);

        mReceive = (LinearLayout) findViewById(R.id.layout_me_receive);
        mTvReceive = (TextView) findViewById(R.id.tv_my_receive_vbi);
        mGive = (LinearLayout) findViewById(R.id.layout_me_give);
        mTvGive = (TextView) findViewById(R.id.tv_my_give_vbi);
        tvPay = (TextView) findViewById(R.id.tv_goto_chongzhi);
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfitActivity.this, UserRechargeActivity.class);
                // balance is already a String, so appending an empty string leaves the extra's
                // value and type unchanged.
                intent.putExtra("balance", balance + "");
                startActivity(intent);
            }
        });
    }

    // 获取收益主页的信息
    private void userProfit(String moneyType) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("moneyType", moneyType);
        String path = Constants.Extra.HEAD_URL + "wxpay/income";
        APIRequest apiRequest = new APIRequest(path, parameters,
                new APIRequestListener<String>(String.class) {

                    @Override
                    public void onResponse(String response, Object tag) {
                        try {
                            // The reply must be an object with status 1 and a result array. Any
                            // other status posts INCOME_ERROR, while malformed JSON is only logged
                            // and leaves the screen unchanged.
                            JSONObject jo = new JSONObject(response);
                            int status = jo.optInt("status");
                            if (1 == status) {
                                JSONArray result = jo.optJSONArray("result");
                                for (int i = 0; i < result.length(); i++) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    JSONObject jObject = result.optJSONObject(i);
                                    // opt keeps each value's JSON type, so numbers stay as Integer
                                    // or another Number type; setMessage relies on this for
                                    // rechargeMoney.
                                    map.put("balance", jObject.opt("balance"));
                                    map.put("cumulative", jObject.opt("cumulative"));
                                    map.put("rewardMoney", jObject.opt("rewardMoney"));
                                    map.put("rechargeMoney", jObject.opt("rechargeMoney"));
                                    map.put("receiveMoney", jObject.opt("receiveMoney"));
                                    map.put("monthPresent", jObject.opt("monthPresent"));
                                    data.add(map);
                                }
                                // Posted only after every row has been added, so setMessage sees
                                // the full list.
                                mHandler.sendEmptyMessage(INCOME_SUCCESS);// 成功获取收益主页的信息
                            } else {
                                mHandler.sendEmptyMessage(INCOME_ERROR);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error, Object tag) {
                        // Network failures end in the same "server error" toast as a bad status.
                        super.onErrorResponse(error, tag);
                        mHandler.sendEmptyMessage(INCOME_ERROR);
                    }
                }, null);

        VolleyHelper.getInstance().post(apiRequest);
    }
    //接受广播的信息，改变余额
    public BroadcastReceiver changeBanlance=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the same extra twice with a default of 0, so a broadcast without it shows and
            // stores a balance of 0.
            if(CHANGE_BANLENCE.equals(intent.getAction())){
                mTvBalance.setText(intent.getIntExtra("banlance",0)+"");
                balance=intent.getIntExtra("banlance",0)+"";
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(changeBanlance);
    }


}
