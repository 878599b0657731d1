package com.example.lpjxlove.joke;

import android.content.ComponentName;

import com.example.lpjxlove.joke.Bean_Dialog.MyUser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;

import cn.bmob.push.PushManager;
import cn.bmob.push.lib.service.PushService;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import juhe.JokeApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the joke API replacement, waiting on the main looper, a signed-up user. */
public final class TestSupport {
    /**
     * 0 until the server has started; start(0) lets the system pick a free port.
     */
    private static int port;

    /** Starts the joke API replacement once per JVM and points the JVM's HTTP at it, as a run does. */
    public static synchronized void startJokeServer() throws IOException {
        if (port == 0) {
            port = JokeApiServer.start(0).getAddress().getPort();
        }
        // Only the http.* properties are set, so https requests bypass this proxy. They are set on
        // every call, not only the first.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 tries with a 50 ms sleep make the 10 s; the condition is asked once more after the
        // last sleep.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        assertTrue("waited 10 s in vain", condition.call());
    }

    /** Lets the callbacks already posted (the store's, a background thread's) run. */
    public static void idle() throws Exception {
        // About 100 ms in all (5 × 20 ms); work that takes longer is not waited for.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Signs up (and so logs in) a user with this name, password and mobile number, as sign-up does. */
    public static MyUser signUp(String name, String password, String phone) throws Exception {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPassword(password);
        user.setPasswords(password);
        user.setMobilePhoneNumber(phone);
        // The outcome is not reported. After a failed sign-up, such as a taken name, the method
        // returns whichever user was logged in before, or null.
        user.signUp(RuntimeEnvironment.getApplication(), new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int i, String s) {
            }
        });
        idle();
        return BmobUser.getCurrentUser(RuntimeEnvironment.getApplication(), MyUser.class);
    }

    /**
     * The host's part of binding the push service: hands the service's binder to whoever binds it.
     * The push client starts anew, as in a fresh process (Robolectric keeps statics between tests).
     */
    public static void handPushBinder() throws Exception {
        // The field is looked up by name; if PushManager has no field "instance", this throws
        // NoSuchFieldException.
        Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Any bind to the PushService component gets this binder, taken from a service created
        // here rather than one started by the app.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PushService.class),
                Robolectric.buildService(PushService.class).create().get().onBind(null));
    }

    /**
     * The host's part of a device's screen: a status bar and a navigation bar, which Robolectric
     * leaves out unless its (package-private) SystemUi is told otherwise.
     */
    public static void systemBars() throws Exception {
        // Reflection is needed because SystemUi is package-private; if Robolectric lacks any of
        // these names, a reflective exception fails the run.
        Class<?> ui = Class.forName("org.robolectric.shadows.SystemUi");
        Field status = ui.getDeclaredField("STANDARD_STATUS_BAR");
        Field navigation = ui.getDeclaredField("THREE_BUTTON_NAVIGATION");
        Method display = ui.getDeclaredMethod("systemUiForDefaultDisplay");
        Method set = ui.getDeclaredMethod("setBehavior", status.getType(), navigation.getType());
        for (AccessibleObject o : new AccessibleObject[]{status, navigation, display, set}) {
            o.setAccessible(true);
        }
        // The methods are static, so the receiver is null; only the default display gets the bars.
        set.invoke(display.invoke(null), status.get(null), navigation.get(null));
    }

    /** The last code that the SMS stand-in wrote to the log in place of a text message. */
    public static String lastSmsCode() {
        // Throws IndexOutOfBoundsException if nothing was logged under SMSSDK. The code is the
        // text after the last space: "code is 4821" gives "4821".
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }
}
