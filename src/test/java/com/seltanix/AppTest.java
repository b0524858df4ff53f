package com.seltanix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltanix.common.threadManager.ThreadManager;
import com.seltanix.common.utils.ClickUtils;
import com.seltanix.common.utils.MD5;
import com.seltanix.common.utils.SPUtils;
import com.seltanix.network.api.APIRequestListener;
import com.seltanix.network.api.APIResult;
import com.seltanix.network.auth.cjj.AuthManager;
import com.seltanix.network.auth.cjj.AuthUtils;
import com.seltanix.stubserver.Store;
import com.seltanix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: one stub server for the whole run (AppConstant.API_HOST points at it
 * through the seltanix.api_host setting before any app class reads it), and ways to wait for the
 * app's worker threads, follow the screens it starts and read what they show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final StubServer server = startServer();

    private static synchronized StubServer startServer() {
        try {
            StubServer s = StubServer.get();
            if (s == null) {
                s = StubServer.start(0);
                System.setProperty("seltanix.api_host", s.host());
            }
            return s;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test starts as a fresh install: logged out through the app's own logout, and the app's
     * preference stores empty (the app keeps them open from the first test on, so Robolectric's
     * reset doesn't reach them).
     */
    @Before
    public void startAsFreshInstall() {
        // A test class with other graphics runs in a sandbox of its own, with its own server; the chat
        // stand-in reads the setting on each call, so it points at this sandbox's server again.
        System.setProperty("seltanix.api_host", server.host());
        // A request of the last test that the logout's answer overtakes logs in again with the saved
        // password, so the logout is sent again until it holds.
        long[] sent = {0};
        waitUntil(() -> {
            if (AuthManager.instance.getUserInfo() != null && System.currentTimeMillis() - sent[0] > 3000) {
                AuthUtils.logout(null);
                sent[0] = System.currentTimeMillis();
            }
            return AuthManager.instance.getUserInfo() == null;
        });
        SPUtils.instance.clearAll();
        SPUtils.instance.getQiDongSharedPreferenceUtils().clear();
        // ButterKnife turns clicks off until the clicked view's post runs; a view whose screen
        // was never shown keeps them off for the rest of the process.
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // ClickUtils drops a click that comes within 800 ms of the last one, from the test before too.
            java.lang.reflect.Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the app's requests still under way answer (5 s at most), then runs what the last step
     * and they posted (ButterKnife re-enables clicks that way for the next test), so none of it
     * lands during the next test's start.
     */
    @After
    public void idleMainLooper() throws Exception {
        java.lang.reflect.Field field = ThreadManager.ThreadPoolProxy.class.getDeclaredField("mPool");
        field.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(ThreadManager.getLongPool());
        long end = System.currentTimeMillis() + 5000;
        while (pool != null && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static final String MD5_123456 = MD5.getMD5Str("123456");

    /** Signs a user up through the stub server's own send-code and register endpoints, as the register screen does. */
    protected static void signUp(String tel, String password) {
        call("POST", "/api/5.1.6/auth/send/code", "{\"tel\":\"" + tel + "\",\"context\":1}", null);
        call("POST", "/api/2.0/auth/register", "{\"tel\":\"" + tel + "\",\"vcode\":\"" + server.store.codes.get(tel)
                + "\",\"password\":\"" + MD5.getMD5Str(password) + "\"}", null);
    }

    /** A user registered the way the register endpoint keeps one (password 123456, as logIn uses); each call gives a new tel. */
    protected static Store.User newUser(String name) {
        Store.User u = new Store.User();
        u.id = server.store.nextId();
        u.tel = String.valueOf(13700000000L + Integer.parseInt(u.id));
        u.name = name;
        u.password = MD5_123456;
        u.chat_name = "u" + u.id;
        u.chat_password = "pwd";
        server.store.users.put(u.tel, u);
        return u;
    }

    /** Signs the user up if needed (password 123456) and logs in through the app's AuthUtils.loginCjj, as the login screen does. */
    protected static void logIn(String tel) {
        if (!server.store.users.containsKey(tel)) {
            signUp(tel, "123456");
        }
        final boolean[] done = new boolean[1];
        AuthUtils.loginCjj(tel, MD5_123456, new APIRequestListener(null) {
            @Override
            public void onSuccess(APIResult result) {
                done[0] = true;
            }

            @Override
            public void onGetDataFailed(String msg, int errorCode) {
                fail("login failed: " + msg);
            }
        });
        waitUntil(() -> done[0]);
    }

    /** What another user's phone asks the server (logged in as that user); the answer's text. */
    protected static String asUser(Store.User u, String method, String path, String json) {
        String sid = call("POST", "/api/2.0/auth/login", "{\"tel\":\"" + u.tel + "\",\"password\":\"" + MD5_123456 + "\"}", null)[1];
        return call(method, path, json, sid)[0];
    }

    /** What another user's phone posts to the server, which must take it; the answer's text. */
    protected static String asUser(Store.User u, String path, String json) {
        String answer = asUser(u, "POST", path, json);
        if (!answer.startsWith("{\"code\":0")) {
            throw new IllegalStateException(path + ": " + answer);
        }
        return answer;
    }

    /** The answer's text and the session cookie that it sets. */
    private static String[] call(String method, String path, String json, String sid) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.host() + path).openConnection();
            c.setRequestMethod(method);
            if (sid != null) {
                c.setRequestProperty("Cookie", sid);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            String cookie = c.getHeaderField("Set-Cookie");
            return new String[]{out.toString("UTF-8"), cookie == null ? null : cookie.split(";")[0]};
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper and waits for the worker threads until the condition holds (30 s at most: a slow machine loading the app for the first time takes over 10). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        fail("timed out waiting");
    }

    /**
     * Waits until some screen starts the expected activity, then brings it up. Other screens
     * started on the way (pop-ups, guides) are passed over.
     */
    protected static <T extends Activity> T next(Class<T> expected) {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            Intent started;
            while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && expected.getName().equals(started.getComponent().getClassName())) {
                    found[0] = started;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, found[0]).setup().get();
    }

    /** Waits until the screen has shown a toast with the given text. */
    protected static void waitForToast(String text) {
        waitUntil(() -> ShadowToast.showedToast(text));
    }

    /** A finger drags across the view from fromY to toY. */
    protected static void drag(View view, float fromY, float toY) {
        drag(view, 50, fromY, 50, toY);
    }

    /** A finger drags across the view from (fromX, fromY) to (toX, toY). */
    protected static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The first shown view under root whose text is the given text, or null. */
    protected static View findText(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts that the screen shows, in view order. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A content provider of the phone's (contacts, call log) that tests fill through query(). */
    public abstract static class ReadOnlyProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A picture file as a photos app hands it to the gallery picker: a content Uri with the file's
     * path, whose provider answers without MediaStore's file-path column.
     */
    protected static android.net.Uri fromPhotosApp(java.io.File picture) {
        Robolectric.setupContentProvider(PhotosApp.class, "com.seltanix.test.photos");
        return android.net.Uri.parse("content://com.seltanix.test.photos" + picture.getAbsolutePath());
    }

    public static class PhotosApp extends ReadOnlyProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }
    }

    /** What the server serves at one of its own links that a screen loads (a page it doesn't serve fails). */
    protected static String served(String link) {
        return call("GET", link.substring(server.host().length()), null, null)[0];
    }
}
