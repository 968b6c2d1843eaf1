/*
 * Drives the income part of the Me screen against the server object that AppHost keeps. It covers
 * the balance shown, the gift lists, a WeChat recharge and withdraw binding. Each test starts as
 * Alice with 120 in balance and 30 in receiveMoney, on the income screen opened through
 * MeActivity. Recharges pass through WXPayEntryActivity, whose answer is steered by the static
 * WXAPIFactory.payErrCode; tearDown puts it back to -2 so a test that sets 0 does not leak into
 * the next. Alice's server map is checked next to what the screens show.
 */
package com.melnenix.activity.me;

import static com.melnenix.activity.mecenter.MeActivityTest.open;
import static com.melnenix.activity.mecenter.MeActivityTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnenix.activity.mecenter.MeActivity;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.MePaths;
import com.syvevio.hollyshow.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserProfitActivityTest {
    private AppHost host;
    private Map<String, Object> alice;
    /**
     * The income screen reached from MeActivity's rl_me_ac_income; every test opens further
     * screens from it.
     */
    private Activity profit;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        alice = host.login("13800000001", "pw", "Alice");
        // These values must be in place before the Me screen opens, because the income screen
        // shows them when it first loads.
        alice.put("balance", 120);
        alice.put("receiveMoney", 30);
        profit = open(AppHost.start(MeActivity.class, new Intent()), R.id.rl_me_ac_income);
    }

    @After
    public void tearDown() {
        WXAPIFactory.payErrCode = -2;
        host.stop();
    }

    @Test
    public void incomeShowsTheServersCoinsAndOpensTheGiftLists() throws Exception {
        assertTrue(shows(profit, "\"120\""));
        assertEquals("30", ((TextView) profit.findViewById(R.id.tv_my_receive_vbi)).getText().toString());
        Activity received = open(profit, R.id.layout_me_receive);
        assertTrue(received instanceof userRewardActivity);
        assertTrue(shows(received, "收到礼物"));
        // The gift list asks the server after it opens, so the test polls for the detailNew call;
        // the received list sends rewardType "2".
        assertTrue(AppHost.pump(() -> host.server.lastCall("wxpay/detailNew") != null, 5000));
        assertEquals("2", host.server.lastCall("wxpay/detailNew").params.get("rewardType"));
    }

    @Test
    public void aRechargeGoesToWeChatWhichAnswersUnpaid() throws Exception {
        // Setting payErrCode here makes the WeChat answer unpaid whatever an earlier test left,
        // and resetting pay lets its later 0 show that nothing was credited.
        WXAPIFactory.payErrCode = -2;
        WXPayEntryActivity.pay = 0;
        Activity recharge = open(profit, R.id.tv_goto_chongzhi);
        assertEquals("120", ((TextView) recharge.findViewById(R.id.balance_money)).getText().toString());
        // balance_money1 is the amount option whose pay request carries totalFee "600"; the paid
        // test shows the same choice adds 60 coins.
        recharge.findViewById(R.id.balance_money1).performClick();
        recharge.findViewById(R.id.pay_btn).performClick();
        // The pay request runs before WeChat is launched, so the test waits until an activity
        // start is queued.
        assertTrue(AppHost.pump(() -> shadowOf(recharge).peekNextStartedActivity() != null, 5000));
        assertEquals("600", host.server.lastCall("wxpay/pay").params.get("totalFee"));

        Activity weChat = AppHost.next(recharge);
        assertTrue(weChat instanceof WXPayEntryActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("充值取消", shadowOf(dialog).getMessage().toString());
        // The WeChat screen finishes only after the dialog's button is pressed; settle lets that
        // run before isFinishing is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertTrue(weChat.isFinishing());
        assertEquals(0, WXPayEntryActivity.pay);
        assertEquals(120, alice.get("balance"));
    }

    @Test
    public void aPaidRechargeAddsTenCoinsAYuanAndIsListedUnderRecharges() throws Exception {
        // MePaths.paid makes the server treat the order as paid and payErrCode 0 makes WeChat
        // answer success; the balance moves only with both.
        MePaths.paid = true;
        WXAPIFactory.payErrCode = 0;
        profit.findViewById(R.id.tv_goto_chongzhi).performClick();
        // The recharge screen is built through a controller rather than open, so that the test can
        // pause and resume it later.
        ActivityController<UserRechargeActivity> recharge = Robolectric.buildActivity(UserRechargeActivity.class,
                shadowOf(profit).getNextStartedActivity()).setup();
        recharge.get().findViewById(R.id.balance_money1).performClick();
        recharge.get().findViewById(R.id.pay_btn).performClick();
        assertTrue(AppHost.pump(() -> shadowOf(recharge.get()).peekNextStartedActivity() != null, 5000));
        AppHost.next(recharge.get());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(1, WXPayEntryActivity.pay);
        // before is read once the payment has settled, and the rise is asserted only after the
        // resume, so the client balance must refresh on resume.
        int before = CoreService.mUserIncome.getBalance();
        recharge.pause().resume();
        // The 600 sent as totalFee gives 60 coins, ten per yuan: the client goes up by 60 and the
        // server record goes from 120 to 180.
        assertEquals(before + 60, CoreService.mUserIncome.getBalance());
        assertEquals(180, alice.get("balance"));

        Activity history = open(profit, R.id.layout_me_history);
        ListView list = ((PullToRefreshListView) history.findViewById(R.id.reward_list)).getRefreshableView();
        // The pull-to-refresh list counts its header views as well, so they are subtracted to
        // expect exactly one recharge row.
        assertTrue(AppHost.pump(() -> list.getCount() - list.getHeaderViewsCount() == 1, 5000));
        assertTrue(AppHost.describe(history).contains("累积充值"));
    }

    @Test
    public void withdrawBindsTheAccountCodeOnceOneIsTyped() throws Exception {
        Activity withdraw = open(profit, R.id.tv_go_to_exchange);
        assertTrue(shows(withdraw, "请输入账号验证码"));
        // With the code field empty, OK must only toast and open no confirmation dialog.
        withdraw.findViewById(R.id.tv_ok_withdraw_deposit).performClick();
        assertEquals("请输入账号验证码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((EditText) withdraw.findViewById(R.id.et_yzm_withdraw_deposit)).setText("wx-42");
        withdraw.findViewById(R.id.tv_ok_withdraw_deposit).performClick();
        // The dialog's positive button sends the binding; the screen then shows the bound code and
        // the server stores it as wechatOpenid.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(shows(withdraw, "已绑定"));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wx-42", ((TextView) withdraw.findViewById(R.id.tv_have_yzm_withdraw_deposit)).getText().toString());
        assertEquals("wx-42", alice.get("wechatOpenid"));
    }
}
