/*
 * Tests the face-login path that starts from LoginActivity's face button: a face SDK screen signs
 * in, registers, authorises or refuses a face, and returns a result code to the login screen.
 * FaceHost stands in for the camera and the clock (showFace, advance, type). FacePaths keeps the
 * server-side face users, SMS codes, app tokens and minimum SDK version that the tests seed and
 * inspect. The helpers are chained in order: faceScreen records toFace, signIn types the phone,
 * authScreen enters the SMS code and records toAuth, and backToLogin hands the face result to
 * login. returnResult relies on those recorded intents to route each screen's result back to the
 * screen that started it.
 */
package com.melnenix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fendetia.facesdk.FaceHost;
import com.fendetia.facesdk.activity.Aty_Auth;
import com.fendetia.facesdk.common.Cache;
import com.fendetia.facesdk.common.SDKConfig;
import com.fendetia.facesdk.viewmodel.GetCountryData;
import com.melnenix.activity.HomeWisdomRecommendActivity;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.AppHost;
import com.syvevio.hollyshow.R;
import com.syvevio.hollyshow.server.FacePaths;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login screen's face button: the face SDK signs the face in and hands LoginActivity 109 or 101. */
@RunWith(RobolectricTestRunner.class)
public class FaceLoginTest {
    /**
     * Face users and SMS codes are keyed as country code, hyphen, number; signIn types 13800000000
     * under the default prefix, so its key is 86-13800000000, and a UK number gives 44-2079460000
     * further down.
     */
    static final String PHONE = "86-13800000000";
    private AppHost host;
    /**
     * Set by faceScreen; it must be set before backToLogin or returnResult(face, toFace, login)
     * can route the face screen's result.
     */
    private Intent toFace;
    /**
     * Set by authScreen; it is needed to hand the authorising screen's result back to the face
     * screen.
     */
    private Intent toAuth;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        FaceHost.setUp(host);
        // Clears any user object that an earlier test left in the static field, so each login
        // starts from no user.
        CoreService.mUserInfo = null;
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The face button opens the face screen; its first-time guide is passed. */
    Activity faceScreen(Activity login) throws Exception {
        AppHost.find(login, "tv_login_face").performClick();
        // Taking the started intent consumes it, so later peeks on login only see activities
        // started after this point.
        toFace = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity face = AppHost.next(login);
        // Waits up to 2000 ms for either the first-time guide or the login button; which one
        // appears depends on whether the guide has already been passed on this device.
        FaceHost.advance(2000, () -> AppHost.find(face, "btnGuideStart") != null || AppHost.find(face, "btn_login") != null);
        // The guide only shows on a first run, so it is clicked through only when it is present.
        if (AppHost.find(face, "btnGuideStart") != null) {
            AppHost.find(face, "btnGuideStart").performClick();
            FaceHost.advance(1000);
        }
        return face;
    }

    /** A face before the camera and a phone typed in on the face screen. */
    Activity signIn(Activity face, String phone) throws Exception {
        FaceHost.showFace(face, 0);
        FaceHost.advance(3000, () -> AppHost.find(face, "ed_lphone") != null);
        FaceHost.type(face, "ed_lphone", phone);
        // Keeps the current dialog so that a newly shown dialog can be told apart in the wait
        // below.
        Dialog before = ShadowDialog.getLatestDialog();
        AppHost.find(face, "btn_login").performClick();
        // Waits for whichever outcome comes first: code entry (btn_regist), a new dialog, the
        // frozen-account screen (gl_tv1), or the face screen finishing with a result.
        FaceHost.advance(3000, () -> AppHost.find(face, "btn_regist") != null || ShadowDialog.getLatestDialog() != before
                || AppHost.find(face, "gl_tv1") != null || face.isFinishing());
        return face;
    }

    /** The SMS code the server sent typed in: the authorising screen. */
    Activity authScreen(Activity face) throws Exception {
        // The server's SMS path records each code under PHONE; the code is read from there rather
        // than typed as a fixed value.
        FaceHost.advance(3000, () -> FacePaths.smsCodes.containsKey(PHONE));
        FaceHost.type(face, "ed_code", FacePaths.smsCodes.get(PHONE));
        assertTrue(AppHost.find(face, "btn_regist").isClickable());
        AppHost.find(face, "btn_regist").performClick();
        // Peeks without consuming until the authorising screen has been started for a result, then
        // consumes it to keep the intent in toAuth.
        FaceHost.advance(3000, () -> shadowOf(face).peekNextStartedActivityForResult() != null);
        toAuth = shadowOf(face).getNextStartedActivityForResult().intent;
        return AppHost.next(face);
    }

    /** The result the face screen finished with reaches LoginActivity; where it goes then. */
    Intent backToLogin(Activity face, Activity login) throws Exception {
        // Delivers the face screen's result to login using toFace; login then starts the next
        // screen, which is awaited for up to 5000 ms.
        FaceHost.returnResult(face, toFace, login);
        FaceHost.advance(5000, () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void aNewFaceRegistersThroughTheSdkThenLogsInWithIt() throws Exception {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        Activity face = signIn(faceScreen(login), "13800000000");
        Activity auth = authScreen(face);
        assertTrue(auth instanceof Aty_Auth);
        // The authorising screen first opens a profile-edit screen for a result; its intent is
        // kept so the edit result can be sent back.
        Intent toEdit = shadowOf(auth).getNextStartedActivityForResult().intent;
        Activity edit = AppHost.next(auth);
        FaceHost.type(edit, "ed_name", "Ann");
        AppHost.find(edit, "Save").performClick();
        FaceHost.returnResult(edit, toEdit, auth);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.find(auth, "Authorize").performClick();
        FaceHost.advance(3000, auth::isFinishing);
        FaceHost.returnResult(auth, toAuth, face);
        // 109 is the code the face screen finishes with after a new face has been authorised.
        assertEquals(109, shadowOf(face).getResultCode());

        Intent home = backToLogin(face, login);
        assertEquals(HomeWisdomRecommendActivity.class.getName(), home.getComponent().getClassName());
        Map<String, Object> user = host.server.findUser("mobilePhone", "13800000000");
        assertEquals("Ann", user.get("nickName"));
        // The face SDK's group_uid becomes the app account's password, which is how a later face
        // login can sign in without typing one.
        assertEquals(FacePaths.faceUsers.get(PHONE).get("group_uid"), user.get("pwd"));

        // Clears the user so the second LoginActivity has to log in again through the face.
        CoreService.mUserInfo = null;
        Activity again = AppHost.start(LoginActivity.class, new Intent());
        face = faceScreen(again);
        FaceHost.showFace(face, 90);
        FaceHost.showFace(face, 0);
        FaceHost.advance(3000, face::isFinishing);
        assertEquals(101, shadowOf(face).getResultCode());
        // The count covers every call logged in this test, including those made during the
        // registration above.
        assertEquals(2, host.server.calls.stream().filter(call -> call.path.equals("facesdk/user/sdk_login")).count());
        assertEquals(HomeWisdomRecommendActivity.class.getName(), backToLogin(face, again).getComponent().getClassName());
        assertEquals(user.get("id"), CoreService.mUserInfo.getId());
        // The face login ends in an ordinary user/login.do call that uses the phone number as
        // loginName.
        assertEquals("13800000000", host.server.lastCall("user/login.do").params.get("loginName"));
    }

    @Test
    public void theSecureEmailScreenSendsOnlyAWellFormedAddress() throws Exception {
        Activity auth = authScreen(signIn(faceScreen(AppHost.start(LoginActivity.class, new Intent())), "13800000000"));
        // Consumes the profile-edit screen that the authorising screen opens first, so the next
        // screen picked up is the one the dialog opens.
        AppHost.next(auth);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        Activity mail = AppHost.next(auth);
        // An address without a dotted domain is refused on the device, so the send_verify request
        // is never made, as the assertNull below checks.
        FaceHost.type(mail, "ed_secureemail", "ann@example");
        AppHost.find(mail, "btn_savemail").performClick();
        assertEquals(mail.getString(R.string.superid_tips_secureemailfail), ShadowToast.getTextOfLatestToast());
        assertNull(host.server.lastCall("facesdk/user/secure_email/send_verify"));

        FaceHost.type(mail, "ed_secureemail", "ann@example.com");
        AppHost.find(mail, "btn_savemail").performClick();
        // tv_notreceivemail appears only once the server has accepted the address, so it serves as
        // the wait condition.
        FaceHost.advance(3000, () -> AppHost.find(mail, "tv_notreceivemail") != null);
        assertEquals("ann@example.com", FacePaths.faceUsers.get(PHONE).get("email"));
        // Pressing the same button after sending finishes the mail screen.
        AppHost.find(mail, "btn_savemail").performClick();
        assertTrue(mail.isFinishing());

        AppHost.find(auth, "Secure e-mail").performClick();
        Activity check = AppHost.next(auth);
        FaceHost.advance(3000, () -> AppHost.find(check, "ed_secureemail") instanceof EditText
                && ((EditText) AppHost.find(check, "ed_secureemail")).length() > 0);
        assertEquals("ann@example.com", ((EditText) AppHost.find(check, "ed_secureemail")).getText().toString());

        // From here on the check request throws on the server, so the secure-email screen has to
        // show its failure layout with no loading widget left up.
        host.server.on("facesdk/user/secure_email/check", call -> {
            throw new IllegalStateException("down");
        });
        AppHost.find(auth, "Secure e-mail").performClick();
        Activity failed = AppHost.next(auth);
        assertTrue(FaceHost.advance(3000, () -> AppHost.find(failed, "ll_sercure") != null));
        assertNull(AppHost.find(failed, "wiget_loading"));
    }

    @Test
    public void thePhoneViewsOpenTheCountryPickerAndTheTerms() throws Exception {
        Activity face = faceScreen(AppHost.start(LoginActivity.class, new Intent()));
        FaceHost.showFace(face, 0);
        FaceHost.advance(3000, () -> AppHost.find(face, "ed_lphone") != null);
        AppHost.find(face, "ll_lcountry").performClick();
        Intent toCountries = shadowOf(face).getNextStartedActivityForResult().intent;
        Activity countries = AppHost.next(face);
        // Each row's display name is at index 1, so the row index of 英国 is found and clicked in
        // the list.
        List<String[]> items = GetCountryData.getCountryData(countries);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i)[1].equals("英国")) {
                ((ListView) AppHost.find(countries, "list_country")).performItemClick(null, i, i);
            }
        }
        FaceHost.returnResult(countries, toCountries, face);
        assertTrue(AppHost.describe(face).contains("\"英国\" \"+44\""));
        FaceHost.type(face, "ed_lphone", "2079460000");
        AppHost.find(face, "btn_login").performClick();
        // Choosing the UK prefix makes the key 44-2079460000 instead of using the default prefix.
        FaceHost.advance(3000, () -> FacePaths.smsCodes.containsKey("44-2079460000"));
        assertEquals("44-2079460000", host.server.lastCall("facesdk/app/user_authorized").params.get("phone"));

        AppHost.find(face, "Terms").performClick();
        Activity terms = AppHost.next(face);
        assertEquals("http://terms.example/html/fwtk_en.html", shadowOf((WebView) AppHost.find(terms, "webView")).getLastLoadedUrl());
    }

    @Test
    public void theSdkEndsOrRetriesAsItHandlesTheRefusalsOfItsAppToken() throws Exception {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        // A minimum version above the SDK's own makes the token check refuse it; the face screen
        // finishes with 117 and login shows the version toast.
        FacePaths.minSdkVersion = "20160101";
        Activity face = signIn(faceScreen(login), "13800000000");
        assertEquals(117, shadowOf(face).getResultCode());
        FaceHost.returnResult(face, toFace, login);
        assertEquals("刷脸提示,当前SDK版本过低!", ShadowToast.getTextOfLatestToast());

        FacePaths.minSdkVersion = "20150805";
        // An app token the server does not know produces the network-error dialog, and dismissing
        // it reaches login as the network toast.
        Cache.saveCached(login, "app_token", "stale");
        face = signIn(faceScreen(login), "13800000000");
        assertEquals(face.getString(R.string.superid_tips_neterror), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        FaceHost.returnResult(face, toFace, login);
        assertEquals("刷脸提示,请检查网络是否异常!", ShadowToast.getTextOfLatestToast());

        // Deleting the cached token makes the face screen fetch a new one; the server then marks
        // it expired before sign-in.
        Cache.deleCached(login, "app_token");
        face = faceScreen(login);
        String expired = Cache.getCached(login, "app_token");
        FacePaths.appTokens.get(expired).put("expired", true);
        signIn(face, "13800000000");
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FaceHost.advance(3000, () -> FacePaths.smsCodes.containsKey(PHONE));
        assertNotEquals(expired, host.server.lastCall("facesdk/user/request_auth_code").params.get("app_token"));
    }

    @Test
    public void theServerRefusesAWrongCodeAndAnotherFace() throws Exception {
        // A face user already exists for PHONE, so the correct code leads to the refusal screen
        // instead of authorising.
        FacePaths.addFaceUser(PHONE, new byte[] {1});
        Activity face = signIn(faceScreen(AppHost.start(LoginActivity.class, new Intent())), "13800000000");
        FaceHost.advance(3000, () -> FacePaths.smsCodes.containsKey(PHONE));
        FaceHost.type(face, "ed_code", "0000");
        AppHost.find(face, "btn_regist").performClick();
        FaceHost.advance(3000, () -> AppHost.find(face, "btn_regist") != null);
        // A wrong code is reported through the code field's hint, not a toast, and the code screen
        // stays open.
        assertEquals(face.getString(R.string.superid_tips_codeerror), ((EditText) AppHost.find(face, "ed_code")).getHint());

        FaceHost.type(face, "ed_code", FacePaths.smsCodes.get(PHONE));
        AppHost.find(face, "btn_regist").performClick();
        FaceHost.advance(3000, () -> AppHost.find(face, "grr_tv1") != null);
        assertEquals("+8613800000000", ((TextView) AppHost.find(face, "grr_tv1")).getText().toString());
        // The refused face starts nothing; the face screen only shows the number on grr_tv1.
        assertNull(shadowOf(face).getNextStartedActivity());
    }

    @Test
    public void aFrozenAccountAsksToBeUnfrozenWithItsFace() throws Exception {
        // The frozen flag sends sign-in to the gl_tv1 screen, where the account is unfrozen with a
        // face.
        FacePaths.addFaceUser(PHONE, new byte[] {1}).put("frozen", true);
        Activity face = signIn(faceScreen(AppHost.start(LoginActivity.class, new Intent())), "13800000000");
        assertEquals("+8613800000000", ((TextView) AppHost.find(face, "gl_tv1")).getText().toString());
        AppHost.find(face, "btnGlUnfreeze").performClick();
        FaceHost.showFace(face, 0);
        FaceHost.advance(3000, face::isFinishing);
        // 119 is the result after the face unfreezes the account; the server keeps the face under
        // thawFace.
        assertEquals(119, shadowOf(face).getResultCode());
        assertTrue(FacePaths.faceUsers.get(PHONE).containsKey("thawFace"));
    }

    @Test
    public void theAuthorisingScreenClipsAChosenAvatarOrIsCancelled() throws Exception {
        Activity login = AppHost.start(LoginActivity.class, new Intent());
        Activity face = signIn(faceScreen(login), "13800000000");
        Activity auth = authScreen(face);
        // Consumes the edit screen's intent so that AppHost.next picks that screen up.
        shadowOf(auth).getNextStartedActivityForResult();
        Activity edit = AppHost.next(auth);
        AppHost.find(edit, "avatar").performClick();
        // The first item of the avatar dialog opens the album, as the ACTION_PICK check below
        // confirms.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        AppHost.settle();
        Intent toAlbum = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, toAlbum.getAction());
        File picture = new File(SDKConfig.TEMP_PATH, PHONE + ".JPEG");
        shadowOf(edit).receiveResult(toAlbum, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Activity clip = AppHost.next(edit);
        // The file is deleted before Save, so its existence afterwards shows that the clip screen
        // wrote it.
        picture.delete();
        AppHost.find(clip, "Save").performClick();
        assertTrue(clip.isFinishing() && picture.exists() && ((Aty_Auth) auth).mIsTakePhoto);

        FaceHost.type(edit, "ed_name", "Ann");
        AppHost.find(edit, "Save").performClick();
        // Backing out of the authorising screen after editing counts as a cancel, which reaches
        // login as the cancelled toast.
        AppHost.find(auth, "Back").performClick();
        FaceHost.returnResult(auth, toAuth, face);
        FaceHost.returnResult(face, toFace, login);
        assertEquals("刷脸提示,授权已取消!", ShadowToast.getTextOfLatestToast());
    }
}
