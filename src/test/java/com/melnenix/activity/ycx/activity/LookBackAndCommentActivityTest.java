/*
 * Exercises the replay of a challenge record. RoleChallengeDetailsActivity lists Bob's record of a
 * Titanic clip, and tapping its author picture opens LookBackAndCommentActivity. setUp logs Alice
 * in and builds the imitate, clip and record on the server; record is the server's map, so counts
 * are read straight from it. The tests cover comments, likes and replies, then tips, which need an
 * amount and enough coins and otherwise lead to recharge. openReplay keeps details so a test can
 * check that the list reflects a change made on the replay screen.
 */
package com.melnenix.activity.ycx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melnenix.activity.me.UserRechargeActivity;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.ChallengePaths;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookBackAndCommentActivityTest {
    private AppHost host;
    /**
     * The server's map for Bob's record; tests read its view, comment and like counts after acting
     * on screens.
     */
    private Map<String, Object> record;
    private Activity details;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.login("13800000001", "pw1", "Alice");
        Map<String, Object> titanic = ChallengePaths.addImitate("Titanic", "titanic.jpg");
        Map<String, Object> clip = ChallengePaths.addVideo(titanic, "bow", "media/bow.mp4", "media/bow.mp3", "", "Jack", "a painter");
        record = ChallengePaths.addRecord(host.server, clip, host.server.addUser("13800000002", "pw2", "Bob"));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Types text into et_comment and taps send; passing an empty text tests the refusal.
     */
    private static void send(Activity screen, String text) {
        ((EditText) AppHost.find(screen, "et_comment")).setText(text);
        AppHost.find(screen, "发送").performClick();
    }

    private Activity openReplay() throws Exception {
        // The id 1 extra is expected to reach the Titanic imitate added in setUp, and the wait for
        // "Bob" means the record list has loaded.
        details = AppHost.start(RoleChallengeDetailsActivity.class, new Intent().putExtra("id", 1).putExtra("title", "Titanic"));
        assertTrue(AppHost.pump(() -> AppHost.find(details, "Bob") != null, 5000));
        AppHost.find(details, "iv_adapter_record_list_head").performClick();
        return AppHost.next(details);
    }

    /** A record's replay from the challenge's record list: comment (not an empty one), like once, then reply under the comment. */
    @Test
    public void replayOfARecordTakesCommentsLikesAndReplies() throws Exception {
        Activity replay = openReplay();
        assertTrue(replay instanceof LookBackAndCommentActivity);
        assertTrue(AppHost.describe(replay).contains("\"Bob\""));

        send(replay, "");
        assertEquals("请输入评论内容", ((EditText) AppHost.find(replay, "et_comment")).getError().toString());
        AppHost.settle();
        // An empty comment sends nothing, while opening the replay has already counted one look.
        assertNull(host.server.lastCall("comment/liveComment"));
        assertEquals(1, record.get("lookCount"));

        send(replay, "great take");
        assertTrue(AppHost.pump(() -> AppHost.describe(replay).contains("\"Alice\" \"great take\""), 5000));
        assertEquals(1, record.get("commentCount"));
        // The details list, still open underneath, must show the new comment count next to Bob.
        assertTrue(AppHost.describe(details).contains("\"1\" \"Bob\" \"1\""));

        AppHost.find(replay, "iv_look_back_and_comment_zan").performClick();
        // clickLike is stored as the string "1" after one like; a second like only gives a toast.
        assertTrue(AppHost.pump(() -> "1".equals(record.get("clickLike")), 5000));
        AppHost.find(replay, "iv_look_back_and_comment_zan").performClick();
        assertTrue(AppHost.pump(() -> "已赞".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // The comment's "all" row opens the reply screen for that comment.
        AppHost.find(replay, "ll_adapter_comment_list_all").performClick();
        Activity replies = AppHost.next(replay);
        assertTrue(replies instanceof LookMoreCommentActivity);
        send(replies, "thanks");
        assertTrue(AppHost.pump(() -> AppHost.describe(replies).contains("\"1条回复\""), 5000));
        assertTrue(AppHost.describe(replies), AppHost.describe(replies).contains("\"thanks\" \"Alice\" \"Alice\""));
        // Replies to a comment are sent with type "6", unlike the "7" used for class comments.
        assertEquals("6", host.server.lastCall("comment/liveComment").params.get("type"));
    }

    /** Tips for the record's author: an amount is required, one above the balance leads to recharge, else it is paid from the balance. */
    @Test
    public void tipsNeedAnAmountAndTheBalance() throws Exception {
        host.server.findUser("id", 1).put("balance", 50);
        // Logging in again after setting the balance lets the client start from 50, which the 45
        // below relies on.
        host.login("13800000001", "pw1", "Alice");
        Activity replay = openReplay();
        AppHost.find(replay, "iv_look_back_and_comment_pay").performClick();
        View tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Pressing the button with no amount only toasts.
        tip.findViewById(R.id.btn_lookback_dialog_enjoy_playing).performClick();
        assertEquals("请输入打赏金额", ShadowToast.getTextOfLatestToast());
        ((EditText) tip.findViewById(R.id.et_lookback_dialog_enjoy_playing_num)).setText("80");
        tip.findViewById(R.id.btn_lookback_dialog_enjoy_playing).performClick();
        // 80 is more than the balance of 50, so the recharge screen starts instead of a payment.
        assertEquals(UserRechargeActivity.class.getName(), shadowOf(replay).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您的影咖币不够，请充值", ShadowToast.getTextOfLatestToast());

        // The popup view taken earlier is used again after it is reopened.
        AppHost.find(replay, "iv_look_back_and_comment_pay").performClick();
        ((EditText) tip.findViewById(R.id.et_lookback_dialog_enjoy_playing_num)).setText("5");
        tip.findViewById(R.id.btn_lookback_dialog_enjoy_playing).performClick();
        assertTrue(AppHost.pump(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // 50 minus the tip of 5 leaves 45, and the reward request names payee "2".
        assertEquals(45, CoreService.mUserIncome.getBalance());
        assertEquals("2", host.server.lastCall("wxpay/reward").params.get("payee"));
    }
}
