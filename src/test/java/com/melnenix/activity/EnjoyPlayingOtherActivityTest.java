/*
 * Drives the tip screen against the host's test server: Alice is logged in with 100 coins and Bob
 * is the payee. Setup waits until the amount field's hint shows the balance; each test then types
 * an amount and presses the give button. One test checks that a valid tip calls wxpay/reward with
 * the image id and message, moves 30 coins from Alice to Bob, and closes with a success toast. The
 * other checks that bad amounts never reach the server and that recharging passes the balance on.
 */
package com.melnenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melnenix.activity.me.UserRechargeActivity;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnjoyPlayingOtherActivityTest {
    private AppHost host;
    private Map<String, Object> bob;
    private EnjoyPlayingOtherActivity tip;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        bob = host.server.addUser("13800000002", "pw2", "Bob");
        host.login("13800000001", "pw1", "Alice").put("balance", 100);
        // imgId 5 comes back in the reward call's parameters as the string "5".
        tip = AppHost.start(EnjoyPlayingOtherActivity.class, new Intent().putExtra("payee", 1L).putExtra("isPicture", 1)
                .putExtra("imgId", 5L).putExtra("name", "Bob"));
        // give's amount checks compare against the balance, so tests start only once the hint
        // shows it has loaded, within 5000 ms.
        AppHost.pump(() -> "余额100影咖币".equals(String.valueOf(field(R.id.et_enjoy_playing_num).getHint())), 5000);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private EditText field(int id) {
        return (EditText) tip.findViewById(id);
    }

    private void give(String coins) {
        field(R.id.et_enjoy_playing_num).setText(coins);
        tip.findViewById(R.id.tv_go_to_enjoy_playing).performClick();
    }

    /** A tip within the balance goes to the payee and the screen closes. */
    @Test
    public void tipsThePayeeFromTheBalance() throws Exception {
        field(R.id.et_enjoy_playing_speak_something).setText("nice");
        give("30");
        assertTrue(AppHost.pump(() -> tip.isFinishing(), 5000));
        assertEquals("打赏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("5", host.server.lastCall("wxpay/reward").params.get("imgId"));
        assertEquals("nice", host.server.lastCall("wxpay/reward").params.get("desc"));
        // 100 minus the 30 tipped leaves 70 for Alice, and Bob's receiveMoney reads 30.
        assertEquals(70, host.server.findUser("nickName", "Alice").get("balance"));
        assertEquals(30, bob.get("receiveMoney"));
    }

    /** No amount, more than the balance, or under 20 is refused before sending; recharging takes the balance along. */
    @Test
    public void refusesBadAmountsAndOffersARecharge() throws Exception {
        // Tried in order and checked by the latest toast each time: empty input, 200 (over the
        // balance of 100), and 10 (under the minimum of 20).
        give("");
        assertEquals("请输入打赏数量", ShadowToast.getTextOfLatestToast());
        give("200");
        assertEquals("您的影咖币不够,请去充值", ShadowToast.getTextOfLatestToast());
        give("10");
        assertEquals("打赏数量最低为20影咖币", ShadowToast.getTextOfLatestToast());
        // None of the refused amounts sent a reward request.
        assertNull(host.server.lastCall("wxpay/reward"));

        tip.findViewById(R.id.tv_goto_pay).performClick();
        Intent recharge = shadowOf(tip).getNextStartedActivity();
        assertEquals(UserRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The balance travels to the recharge screen as the string "100".
        assertEquals("100", recharge.getStringExtra("balance"));
    }
}
