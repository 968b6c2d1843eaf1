/*
 * Walks a talent application from the me screen. An empty form is refused, and a filled one with
 * two photos and the second type is sent but refused while Alice has no phone on the server. Once
 * a phone is set, the application is accepted and puts her under review.
 */
package com.melnenix.activity.me;

import static com.melnenix.activity.mecenter.MeActivityTest.open;
import static com.melnenix.activity.mecenter.MeActivityTest.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melnenix.activity.mecenter.MeActivity;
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
public class UserFabuActivityTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aTalentApplicationNeedsABoundPhoneThenWaitsForReview() throws Exception {
        Map<String, Object> alice = host.login("alice", "pw", "Alice");
        Activity apply = open(AppHost.start(MeActivity.class, new Intent()), R.id.rl_me_ac_talent_apply);
        apply.findViewById(R.id.btn_user_fabu_apply).performClick();
        // Pressing apply with the form empty is refused on the screen.
        assertEquals("姓名或身份证不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.et_user_fabu_name)).setText("Alice Li");
        ((EditText) apply.findViewById(R.id.et_user_fabu_id_card)).setText("110101199001011234");
        ((EditText) apply.findViewById(R.id.et_user_fabu_weibo)).setText("@alice");
        // takePhoto, shared from MeActivityTest, fills each of the two picture slots.
        takePhoto(apply, R.id.iv_user_fabu_photo);
        takePhoto(apply, R.id.iv_user_fabu_photo_two);
        apply.findViewById(R.id.ll_user_fabu_type_2).performClick();
        AppHost.settle();
        // Choosing a type sends nothing; the request goes out only on apply.
        assertNull(host.server.lastCall("user/applyMaster.do"));
        apply.findViewById(R.id.btn_user_fabu_apply).performClick();
        assertTrue(AppHost.pump(() -> "请先绑定手机".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refusal also opens the phone binding screen.
        assertTrue(AppHost.next(apply) instanceof PinlessPhoneActivity);

        // Setting the phone straight on the server map is enough for the next apply to pass.
        alice.put("mobilePhone", "13900000009");
        apply.findViewById(R.id.btn_user_fabu_apply).performClick();
        assertTrue(AppHost.pump(apply::isFinishing, 5000));
        // The screen finishes with result code 99.
        assertEquals(99, shadowOf(apply).getResultCode());
        assertEquals(1, alice.get("reviewStatus"));
        // The second type is stored on the server as this profession.
        assertEquals("歌手", alice.get("userProfession"));
        // Both photos are sent as files with the application.
        assertEquals(2, host.server.lastCall("user/applyMaster.do").files.size());
    }
}
