/*
 * Covers the guild screens, with two accounts switching sessions on one server. The flows are
 * creating a guild, applying, accepting an applicant, refusing members and pending applicants,
 * handing coins to the president and the join step. Each path starts from MyGuildActivity through
 * the private open, which waits for that screen's guildUserInfo request before tapping. Creating a
 * guild needs eight pictures, and the Gallery provider answers every pick with one PNG that setUp
 * writes to the cache. GuildPaths.paid is static and reset to false before each test, so payments
 * fail until a test sets it.
 */
package com.melnenix.activity.meguild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melnenix.activity.me.UserFabuActivity;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.server.GuildPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuildTest {
    /**
     * Suffixes of the eight picture views on the create screen; fill picks a picture for each.
     */
    private static final String[] PHOTOS = {"photo_one", "photo_two", "photo_three", "photo_four",
            "livephoto_one", "livephoto_two", "livephoto_three", "livephoto_four"};
    /**
     * Static because Robolectric creates Gallery itself, so the provider can reach the path only
     * through a shared field.
     */
    private static String photo;
    private AppHost host;

    /** The gallery: every picked picture is one PNG file. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Returns one row holding the photo path whatever the URI; the caller must ask for one
         * column, since MatrixCursor.addRow throws when the row length differs from the column
         * count.
         */
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {photo});
            return cursor;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        GuildPaths.paid = false;
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        photo = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void oneCreatesAGuildAnotherAppliesTheFirstAcceptsAndBothSeeTheMembers() throws Exception {
        aliceCreatesStars();
        // The toast confirms the creation request, which must carry the guild name and both anchor
        // and studio files.
        assertEquals("申请成功，等候审核", ShadowToast.getTextOfLatestToast());
        assertEquals("Stars", host.server.lastCall("guild/setUpGuild").params.get("guildName"));
        assertTrue(host.server.lastCall("guild/setUpGuild").files.keySet().containsAll(Arrays.asList("anchor", "studio")));

        host.login("13800000002", "pw", "Bob");
        Activity list = open("tv_all_guild_listsearch", null);
        assertTrue(AppHost.pump(() -> AppHost.find(list, "Stars") != null, 5000));
        // Applying turns the row's button into "审核中".
        AppHost.find(list, "申请").performClick();
        assertTrue(AppHost.pump(() -> AppHost.find(list, "审核中") != null, 5000));
        assertEquals("申请成功,请等待审核", ShadowToast.getTextOfLatestToast());

        host.login("13800000001", "pw", "Alice");
        Activity guild = open("tv_my_guild_msg", null);
        // The notify count on Alice's guild page must become "1", for the single pending
        // application.
        assertTrue(AppHost.pump(() -> "1".contentEquals(((TextView) AppHost.find(guild, "tv_my_guild_notify_num")).getText()), 5000));
        AppHost.find(guild, "rl_my_guild_notify").performClick();
        Activity applications = AppHost.next(guild);
        assertTrue(AppHost.pump(() -> AppHost.find(applications, "Bob") != null, 5000));
        AppHost.find(applications, "tv_adapter_guild_apply_look").performClick();
        // The look button opens a popup with the applicant's details, including Bob's phone
        // number; shows(PopupWindow) matches it only while it is showing.
        assertTrue(AppHost.pump(() -> shows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "13800000002"), 5000));
        AppHost.find(applications, "iv_adapter_guild_apply_ok").performClick();
        // Accepting removes Bob from the applications list.
        assertTrue(AppHost.pump(() -> AppHost.find(applications, "Bob") == null, 5000));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // The president and the new member must each see the same members view.
        assertMembers(open("tv_my_guild_msg", null));

        host.login("13800000002", "pw", "Bob");
        assertMembers(open("tv_my_guild_msg", null));
    }

    @Test
    public void anEmptyGuildNameIsRefusedBeforeAnythingIsSent() throws Exception {
        host.login("13800000001", "pw", "Alice");
        CreateGuildActivity create = (CreateGuildActivity) open("tv_all_guild_listsearch", "iv_all_guild_list_create");
        fill(create, "", "Alice Real");
        AppHost.find(create, "tv_create_guild_apply").performClick();
        // settle comes before the assertions, so any send would already be recorded.
        AppHost.settle();
        assertEquals("请输入公会名或会长姓名", ShadowToast.getTextOfLatestToast());
        assertNull(host.server.lastCall("guild/setUpGuild"));
    }

    @Test
    public void membersAndApplicantsAreStoppedWhereTheScreensSaySo() throws Exception {
        aliceCreatesStars();
        Activity list = open("tv_all_guild_listsearch", null);
        AppHost.find(list, "iv_all_guild_list_create").performClick();
        // A member who taps create gets only a toast, and next returns null because no screen was
        // started.
        assertEquals("您已经是公会成员", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next(list));

        host.login("13800000002", "pw", "Bob");
        Activity bobs = open("tv_all_guild_listsearch", null);
        assertTrue(AppHost.pump(() -> AppHost.find(bobs, "申请") != null, 5000));
        AppHost.find(bobs, "申请").performClick();
        assertTrue(AppHost.pump(() -> AppHost.find(bobs, "审核中") != null, 5000));
        // Tapping a pending application again must not send another request, so addGuildUser stays
        // at one call.
        AppHost.find(bobs, "审核中").performClick();
        assertEquals("您已经是公会成员或正在审核中", ShadowToast.getTextOfLatestToast());
        assertEquals(1, calls("guild/addGuildUser"));

        CreateGuildActivity second = (CreateGuildActivity) open("tv_all_guild_listsearch", "iv_all_guild_list_create");
        fill(second, "Moons", "Bob Real");
        AppHost.find(second, "tv_create_guild_apply").performClick();
        // The refusal arrives after a server reply, so the test waits for its toast; the create
        // screen must stay open.
        assertTrue(AppHost.pump(() -> "221000:您已加入或申请了公会!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!second.isFinishing());

        // Bob's application is still pending, so his guild message button only toasts.
        MyGuildActivity my = AppHost.start(MyGuildActivity.class, new Intent());
        AppHost.settle();
        AppHost.find(my, "tv_my_guild_msg").performClick();
        assertEquals("您的申请还未通过或还未申请公会", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.next(my));
    }

    @Test
    public void handingCoinsToThePresidentIsUnpaidUnlessThePaymentGoesThrough() throws Exception {
        // Bob is shown guild 1 with type "0"; the notify row there opens the hand-in dialog.
        Intent intent = new Intent().putExtra("myGuildId", "1").putExtra("myGuildType", "0");
        host.login("13800000002", "pw", "Bob");
        MyGuildMessageActivity guild = AppHost.start(MyGuildMessageActivity.class, intent);
        AppHost.find(guild, "rl_my_guild_notify").performClick();
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(com.syvevio.hollyshow.R.id.btn_shutup_other_ok).performClick();
        // With paid false the server answers unpaid; showedToast matches any toast shown, and the
        // dialog stays open for another try.
        assertTrue(AppHost.pump(() -> ShadowToast.showedToast("上缴失败,请重新操作未支付"), 5000));
        assertTrue(dialog.isShowing());

        GuildPaths.paid = true;
        dialog.findViewById(com.syvevio.hollyshow.R.id.btn_shutup_other_ok).performClick();
        // Once paid, the success toast must show and the dialog must close.
        assertTrue(AppHost.pump(() -> ShadowToast.showedToast("上缴成功") && !dialog.isShowing(), 5000));
    }

    @Test
    public void theJoinStepSendsANewTalentToTheApplicationAndThenWaits() throws Exception {
        MyGuildStepActivity step = AppHost.start(MyGuildStepActivity.class, new Intent().putExtra("vipStatus", 0));
        AppHost.find(step, "rl_guild_step_goto_daren").performClick();
        Intent apply = shadowOf(step).getNextStartedActivity();
        assertEquals(UserFabuActivity.class.getName(), apply.getComponent().getClassName());
        // vipStatus 0 from the step screen's intent is passed on to UserFabuActivity; the -9
        // default tells a missing extra apart from 0.
        assertEquals(0, apply.getIntExtra("vipStatus", -9));
        // After result code 99 comes back from the application screen, the same tap must only
        // toast and start nothing.
        shadowOf(step).receiveResult(apply, 99, null);
        AppHost.find(step, "rl_guild_step_goto_daren").performClick();
        assertEquals("审核中,请等待...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step).getNextStartedActivity());
    }

    private void aliceCreatesStars() throws Exception {
        host.login("13800000001", "pw", "Alice");
        CreateGuildActivity create = (CreateGuildActivity) open("tv_all_guild_listsearch", "iv_all_guild_list_create");
        fill(create, "Stars", "Alice Real");
        AppHost.find(create, "tv_create_guild_apply").performClick();
        // The create screen finishes once the server accepts, which marks the guild as created.
        assertTrue(AppHost.pump(create::isFinishing, 5000));
    }

    /** Opens MyGuildActivity as MeActivity does, waits for its state, taps a button, then one on the next screen. */
    private Activity open(String button, String then) throws Exception {
        // The count taken before starting lets the wait below tell this screen's guildUserInfo
        // request apart from earlier ones.
        long asked = calls("guild/guildUserInfo");
        MyGuildActivity my = AppHost.start(MyGuildActivity.class, new Intent());
        AppHost.pump(() -> calls("guild/guildUserInfo") > asked, 5000);
        AppHost.settle();
        AppHost.find(my, button).performClick();
        Activity next = AppHost.next(my);
        AppHost.settle();
        // then names a view on the second screen; when it is given, the screen that view starts is
        // returned instead.
        if (then != null) {
            AppHost.find(next, then).performClick();
            next = AppHost.next(next);
        }
        return next;
    }

    /**
     * Counts every recorded server call whose path is exactly this one.
     */
    private long calls(String path) {
        return host.server.calls.stream().filter(c -> c.path.equals(path)).count();
    }

    private void fill(CreateGuildActivity create, String name, String president) {
        // Key/value pairs: each even index is a field suffix after et_create_guild_, and the next
        // index is the text typed there.
        String[] fields = {"guildname", name, "chairman_name", president, "id_card", "110101199001011234",
                "phone", "13800000001", "bank_card", "6222020000000000", "people_num", "12", "daily_income", "3000"};
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) AppHost.find(create, "et_create_guild_" + fields[i])).setText(fields[i + 1]);
        }
        for (String slot : PHOTOS) {
            AppHost.find(create, "iv_create_guild_" + slot).performClick();
            shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        }
    }

    private static boolean shows(PopupWindow popup, String text) {
        // A null popup yields no views and so false, and a dismissed popup never matches.
        for (android.view.View v : popup == null ? new ArrayList<android.view.View>() : AppHost.views(popup.getContentView())) {
            if (popup.isShowing() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return true;
            }
        }
        return false;
    }

    private static void assertMembers(Activity guild) throws Exception {
        assertTrue(AppHost.pump(() -> AppHost.find(guild, "Bob") != null, 5000));
        String shown = AppHost.describe(guild);
        // The members view must show Alice, the guild name and "2人" for two members; the described
        // text serves as the failure message.
        assertTrue(shown, shown.contains("\"Alice\"") && shown.contains("\"Stars\"") && shown.contains("\"2人\""));
    }
}
