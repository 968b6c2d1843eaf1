package com.syvevio.hollyshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melnenix.common.Setting;
import com.melnenix.fregment.Constants;
import com.melnenix.login.LoginTask;
import com.melnenix.service.CoreService;
import com.syvevio.hollyshow.server.StandInServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part of a run: the stand-in server, the main looper, what a screen shows, where it goes next. */
public class AppHost {
    public final StandInServer server = new StandInServer();

    /** A fresh server, the device's ANDROID_ID, no user in memory, and Setting reading this run's preferences. */
    public AppHost() throws Exception {
        server.start();
        Constants.Extra.HEAD_URL = server.getBaseUrl();
        Constants.Extra.FILE_URL = server.getBaseUrl();
        System.setProperty("facesdk.server", server.getBaseUrl() + "facesdk/");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        Field pref = Setting.class.getDeclaredField("PREF");
        pref.setAccessible(true);
        pref.set(null, null);
        CoreService.mUserInfo = null;
    }

    /** Registers a user on the server and logs the app in as that user through the app's LoginTask. */
    public Map<String, Object> login(String loginName, String pwd, String nickName) throws Exception {
        Map<String, Object> user = server.findUser("loginName", loginName);
        if (user == null) {
            user = server.addUser(loginName, pwd, nickName);
        }
        CoreService.mUserInfo = null;
        new LoginTask(null, RuntimeEnvironment.getApplication()).execute(loginName, pwd);
        if (!pump(() -> CoreService.mUserInfo != null, 5000)) {
            throw new AssertionError("login of " + loginName + " failed");
        }
        return user;
    }

    public void stop() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers of the server arrive on it). */
    public static boolean pump(Callable<Boolean> done, long millis) throws Exception {
        // Counts its rounds: under Robolectric the clock that System.currentTimeMillis reads is the device's.
        for (long waited = 0; waited <= millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Lets every request in flight come back. */
    public static void settle() throws Exception {
        pump(() -> false, 600);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started, created as the host creates it, or null. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** The screen's class and the texts a user sees on it. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + describe(activity.getWindow().getDecorView());
    }

    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        for (View v : views(root)) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                out.append(v instanceof Button ? "[" : v instanceof EditText ? "<" : "\"")
                        .append(((TextView) v).getText())
                        .append(v instanceof Button ? "] " : v instanceof EditText ? "> " : "\" ");
            }
        }
        return out.toString().trim();
    }

    public static List<View> views(View root) {
        List<View> all = new ArrayList<View>();
        all.add(root);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) all.get(i);
                for (int c = 0; c < group.getChildCount(); c++) {
                    all.add(group.getChildAt(c));
                }
            }
        }
        return all;
    }

    /** The shown view with this id name, or the shown clickable view with this text. */
    public static View find(Activity activity, String nameOrText) {
        return find(activity.getWindow().getDecorView(), activity, nameOrText);
    }

    public static View find(View root, Activity activity, String nameOrText) {
        int id = activity.getResources().getIdentifier(nameOrText, "id", activity.getPackageName());
        for (View v : views(root)) {
            boolean text = v instanceof TextView && nameOrText.contentEquals(((TextView) v).getText());
            if (v.isShown() && ((id != 0 && v.getId() == id) || text)) {
                return v;
            }
        }
        return null;
    }
}
