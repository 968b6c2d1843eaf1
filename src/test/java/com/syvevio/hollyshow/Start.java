package com.syvevio.hollyshow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.webkit.WebView;
import android.widget.PopupWindow;

import cn.jpush.android.api.JPushInterface;
import cn.smssdk.SMSSDK;

import com.fendetia.facesdk.FaceHost;
import com.melnenix.login.LauncherActivity;
import com.syvevio.hollyshow.server.FacePaths;
import com.syvevio.hollyshow.server.MePaths;
import com.syvevio.hollyshow.server.StandInServer;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app from LauncherActivity with the Application the manifest names, against the
 * stand-in server on this machine, and prints each screen a user sees. The user's steps come from
 * -Dsteps="page guide_pager 2; click Button; type et_phone 13800000000; click Login; restart; back"
 * (click takes an id name, a shown text or a view class, on the screen or its open dialog, or a list row's text; a
 * click outside an open focusable pop-up only closes it;
 * back is the back key, and a screen that closes hands its result to the one before; send ID presses the
 * keyboard's send key in a field, and "$sms" in a typed text stands for the last SMS code the phone got; restart starts the app again; wait N lets N ms of
 * the device's time pass; seed Class.method args calls a stand-in server method that holds data that only the
 * server's owner adds, e.g. "seed ChallengePaths.addImitate Titanic t.png" (the seeds before the first other step
 * before the app starts): a Map parameter takes the last seed's result, a StandInServer parameter the server; pick FILE answers the screen's last request for a picture, as the
 * device's gallery would, with that image file, made when missing; photo answers its last request to the camera;
 * face N holds a face (a picture of shade N)
 * before the front camera until the face screen has taken it); link TEXT taps that link of the shown web page;
 * authorize QQ|WEIXIN UID NAME plays that platform's app: from then on it confirms each sign-in by that platform
 * with that account (without it, sign-in is cancelled); push JSON opens a notification with those extras, as the
 * JPush client broadcasts it to the receiver the manifest registers.
 * Toasts, dialogs and pop-ups (a field's error too) are printed too, and each script the app runs on a page.
 * The device has free storage, a front and a back camera, a recorder that films into the file the app names,
 * and a player that plays any media file (a 5 s clip).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Start.Recorder.class)
public class Start {
    private final Deque<Activity> screens = new ArrayDeque<Activity>();
    private android.widget.Toast toast;
    private AlertDialog dialog;
    private Object seeded;
    /** The SMS codes the phone received, as its inbox shows them; "$sms" in a typed text is the last one. */
    private final java.util.Set<String> inbox = new java.util.HashSet<String>();
    private String sms;

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        FaceHost.setUp(host);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Gallery.class, "media");
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, back);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        try {
            String[] steps = System.getProperty("steps", "").split(";");
            int first = 0;
            // What the server's owner has put on the server is there before the app starts.
            for (; first < steps.length && (steps[first].trim().isEmpty() || steps[first].trim().startsWith("seed "));
                    first++) {
                if (!steps[first].trim().isEmpty()) {
                    System.out.println("> " + steps[first].trim());
                    seed(host.server, steps[first].trim().split(" "));
                }
            }
            Activity screen = launch(System.getProperty("uri"));
            for (String step : java.util.Arrays.copyOfRange(steps, first, steps.length)) {
                String[] w = step.trim().split(" ", 3);
                if (w[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + step.trim());
                if (w[0].equals("restart")) {
                    screens.clear();
                    screen = launch(null);
                    continue;
                }
                if (w[0].equals("seed")) {
                    seed(host.server, step.trim().split(" "));
                    continue;
                }
                if (w[0].equals("authorize")) {
                    authorize(step.trim().split(" ", 4));
                    continue;
                }
                if (w[0].equals("face")) {
                    FaceHost.showFace(screen, Integer.parseInt(w[1]));
                } else if (w[0].equals("photo")) {
                    photo(screen);
                } else if (w[0].equals("link")) {
                    link(screen, step.trim().substring(4).trim());
                } else if (w[0].equals("pick")) {
                    pick(screen, new File(w[1]));
                } else if (w[0].equals("push")) {
                    Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                            .addCategory(RuntimeEnvironment.getApplication().getPackageName());
                    opened.putExtra(JPushInterface.EXTRA_EXTRA, step.trim().substring(4).trim());
                    RuntimeEnvironment.getApplication().sendBroadcast(opened);
                } else if (w[0].equals("wait")) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(w[1])));
                } else if (w[0].equals("back")) {
                    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                } else if (w[0].equals("send")) {
                    View field = view(screen, w[1]);
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
                    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
                } else if (w[0].equals("page")) {
                    ((ViewPager) view(screen, w[1])).setCurrentItem(Integer.parseInt(w[2]));
                } else if (w[0].equals("type")) {
                    View field = view(screen, w[1]);
                    field.requestFocus();
                    shadowOf(screen).setCurrentFocus(field);
                    ((EditText) field).setText(w.length > 2 ? w[2].replace("$sms", String.valueOf(sms)) : "");
                } else {
                    View target = view(screen, step.trim().substring(w[0].length()).trim());
                    PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                    if (open != null && open.isShowing() && open.isFocusable()
                            && !AppHost.views(open.getContentView()).contains(target)
                            && (dialog == null || !AppHost.views(dialog.getWindow().getDecorView()).contains(target))) {
                        // A tap outside a focusable pop-up only closes it.
                        open.dismiss();
                        System.out.println("popup closed");
                    } else {
                        click(target);
                    }
                }
                screen = follow(screen);
                while (screen.isFinishing() && !screens.isEmpty()) {
                    Activity closed = screen;
                    screen = screens.pop();
                    if (screen.isFinishing()) {
                        continue;
                    }
                    shadowOf(screen).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                            shadowOf(closed).getResultIntent());
                    screen = follow(screen);
                }
            }
        } finally {
            host.stop();
        }
    }

    /** Clicks the view, or the list row it stands in when it takes no clicks itself. */
    private static void click(View v) {
        View row = v;
        while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (!row.isClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            row.performClick();
        }
    }

    /** Answers the screen's last request to the camera as the device would: a photo written where it asked. */
    private static void photo(Activity screen) throws Exception {
        ShadowActivity.IntentForResult last = shadowOf(screen).getNextStartedActivityForResult();
        Uri output = last.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(last.intent, Activity.RESULT_OK, null);
    }

    /**
     * Taps the link with this text on the shown web page. Robolectric's WebView shows no page, so the page is read
     * from its URL and the link's address goes to the WebView's client as a tap hands it over.
     */
    private void link(Activity screen, String text) throws Exception {
        for (View v : AppHost.views(screen.getWindow().getDecorView())) {
            if (v instanceof WebView && v.isShown()) {
                java.net.URL url = new java.net.URL(pages.get(v));
                String page = new java.util.Scanner(url.openStream(), "UTF-8").useDelimiter("\\A").next();
                java.util.regex.Matcher a = java.util.regex.Pattern.compile("<a href=\"([^\"]*)\">"
                        + java.util.regex.Pattern.quote(text) + "</a>").matcher(page);
                if (a.find()) {
                    System.out.println("link: " + a.group(1));
                    shadowOf((WebView) v).getWebViewClient().shouldOverrideUrlLoading((WebView) v,
                            new java.net.URL(url, a.group(1)).toString());
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no link " + text + " on " + AppHost.describe(screen));
    }

    private static void pick(Activity screen, File picture) throws Exception {
        if (!picture.exists()) {
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ShadowActivity.IntentForResult last = shadowOf(screen).getNextStartedActivityForResult();
        GALLERY.add(picture.getAbsolutePath());
        Uri uri = Uri.parse("content://media/external/images/media/" + GALLERY.size());
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new java.io.FileInputStream(picture);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        shadowOf(screen).receiveResult(last.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The device's recorder: what the camera films goes into the file the app named, a clip with a frame. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        @Override
        @Implementation
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            ShadowMediaMetadataRetriever.addFrame(getOutputPath(), 1, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        }
    }

    private static final java.util.List<String> GALLERY = new java.util.ArrayList<String>();

    /** The device's media store as far as a picked picture goes: its file path by its number. */
    public static class Gallery extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {GALLERY.get(Integer.parseInt(uri.getLastPathSegment()) - 1)});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The platform's app confirms sign-in with this account (no picture of its own): the keys LoginActivity and
     * SafetyActivity read.
     */
    private static void authorize(String[] w) {
        SHARE_MEDIA platform = SHARE_MEDIA.valueOf(w[1]);
        Map<String, Object> account = new java.util.HashMap<String, Object>();
        account.put("uid", w[2]);
        account.put(platform == SHARE_MEDIA.QQ ? "screen_name" : "nickname", w[3]);
        account.put(platform == SHARE_MEDIA.QQ ? "profile_image_url" : "headimgurl", "");
        UMSocialService.PENDING_USERS.put(platform, account);
    }

    private void seed(StandInServer server, String[] w) throws Exception {
        String[] name = w[1].split("\\.");
        Class<?> type = Class.forName("com.syvevio.hollyshow.server." + name[0]);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name[1])) {
                Object[] args = new Object[m.getParameterTypes().length];
                int next = 2;
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = m.getParameterTypes()[i];
                    args[i] = p == StandInServer.class ? server : p == Map.class ? seeded
                            : p == String[].class ? java.util.Arrays.copyOfRange(w, Math.min(next, w.length), w.length)
                            : p == int.class ? Integer.valueOf(w[next++]) : p == long.class ? Long.valueOf(w[next++])
                            : p == boolean.class ? Boolean.valueOf(w[next++]) : w[next++];
                }
                seeded = m.invoke(type == StandInServer.class ? server : null, args);
                System.out.println("seeded " + seeded);
                return;
            }
        }
    }

    private Activity launch(String uri) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (uri != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        return follow(AppHost.start(LauncherActivity.class, intent));
    }

    /** Shows the screen, then each screen it goes on to by itself. */
    private Activity follow(Activity screen) throws Exception {
        show(screen);
        for (Activity next = waitNext(screen); next != null; next = waitNext(screen)) {
            screens.push(screen);
            screen = next;
            show(screen);
        }
        return screen;
    }

    /** The screen this one starts, given the server a few moments to answer. */
    private static Activity waitNext(Activity screen) throws Exception {
        Activity next = AppHost.next(screen);
        for (int i = 0; i < 6 && next == null; i++) {
            AppHost.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = AppHost.next(screen);
        }
        return next;
    }

    private void show(Activity screen) throws Exception {
        // The device's task list has the shown screen on top, as ActivityManager.getRunningTasks tells the app.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = screen.getComponentName();
        shadowOf((android.app.ActivityManager) screen.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        AppHost.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println(AppHost.describe(screen));
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            CharSequence text = ShadowToast.getTextOfLatestToast();
            for (View v : text == null ? AppHost.views(toast.getView()) : java.util.Collections.<View>emptyList()) {
                text = v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : text;
            }
            System.out.println("toast: " + text);
        }
        java.util.List<String> codes = new java.util.ArrayList<String>(FacePaths.smsCodes.values());
        codes.addAll(MePaths.smsCodes.values());
        codes.add(SMSSDK.sentCode);
        for (String code : codes) {
            if (code != null && inbox.add(code)) {
                sms = code;
                System.out.println("sms: " + sms);
            }
        }
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        dialog = shown != null && shown.isShowing() ? shown : null;
        if (dialog != null) {
            System.out.println("dialog: " + AppHost.describe(dialog.getWindow().getDecorView()));
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && popup != this.popup) {
            System.out.println("popup: " + AppHost.describe(popup.getContentView()));
        }
        this.popup = popup != null && popup.isShowing() ? popup : null;
        for (View v : AppHost.views(screen.getWindow().getDecorView())) {
            String url = v instanceof WebView ? shadowOf((WebView) v).getLastLoadedUrl() : null;
            if (url != null && !url.startsWith("javascript:")) {
                pages.put((WebView) v, url);
            } else if (url != null && !url.equals(script)) {
                script = url;
                System.out.println("script: " + url);
            }
        }
    }

    private PopupWindow popup;
    /** The page each web view shows; a javascript: address the app loads runs on that page, here it is printed. */
    private final Map<WebView, String> pages = new java.util.WeakHashMap<WebView, String>();
    private String script;

    private View view(Activity screen, String name) {
        View v = dialog != null && dialog.isShowing() ? AppHost.find(dialog.getWindow().getDecorView(), screen, name) : null;
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && popup != null && popup.isShowing()) {
            v = AppHost.find(popup.getContentView(), screen, name);
        }
        v = v != null ? v : AppHost.find(screen, name);
        for (View each : AppHost.views(screen.getWindow().getDecorView())) {
            if (v == null && each.isShown() && each.getClass().getSimpleName().equals(name)) {
                v = each;
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no " + name + " on " + AppHost.describe(screen));
        }
        return v;
    }
}
