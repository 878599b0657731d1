/*
 * Robolectric tests that drive the account screens through their own widgets: the splash launch,
 * the login form, browsing without an account, SMS sign-up and the SMS password reset. Every test
 * builds its screens with open(), which records each controller so closeScreens can tear it down
 * after the test. Fields are filled with type(), and click() returns the text of the toast that
 * the tap produces, so most checks compare toast strings. Accounts are made up front with
 * TestSupport.signUp, and the SMS code a screen asked for is read back with
 * TestSupport.lastSmsCode.
 */
package com.example.lpjxlove.joke;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.Aty.Splash_Aty;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.My.Modify_password_Activity;
import com.example.lpjxlove.joke.My.MySettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bmob.v3.BmobUser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 launch, J2 log in, J3 browse without an account, J4 sign up by SMS, J5 reset the password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Application context used for the files dir, the assets, the package manager and every
     * BmobUser call.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Filled by open() and by the controller rebuilt in the sign-up test, so every screen a test
     * builds is destroyed afterwards.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Destroys the screens, so their SMS handlers leave the SMS stand-in's shared list. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void launchCopiesBackgroundOnFirstRunAndOpensLoginOrMainAfterThreeSeconds() throws Exception {
        Activity splash = launch();
        File copy = new File(app.getFilesDir(), "playbackground.png");
        // setup() has already run onCreate, so the first launch must have copied the asset into
        // the files dir byte for byte.
        assertArrayEquals(read(app.getAssets().open("play_.png")), read(new FileInputStream(copy)));
        // 2900 ms must not yet start anything; the next 100 ms brings the total to exactly 3000
        // ms, which proves the delay is three seconds and not less.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a later run with a user logged in: no copy again, Main after 3 s
        TestSupport.signUp("lpj", "secret", "13800000001");
        // The assertion also proves the first launch made the copy; deleting it lets the last
        // check show that a second launch does not copy again.
        assertTrue(copy.delete());
        splash = launch();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(copy.exists());
    }

    @Test
    public void logInOpensMain() throws Exception {
        TestSupport.signUp("lpj", "secret", "13800000001");
        // Logging out means only the form below can make the user current again.
        BmobUser.logOut(app);
        LoginActivity login = open(LoginActivity.class, null);
        // The login form is a fragment tagged "login"; its view is the root that type() and
        // click() search.
        View form = form(login, "login");
        type(form, R.id.ed_name, "lpj");
        type(form, R.id.ed_password, "secret");
        assertEquals("登录成功！", click(form, R.id.login_btn));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("lpj", BmobUser.getCurrentUser(app, MyUser.class).getUsername());
    }

    @Test
    public void logInRefusesEmptyFieldAndWrongPassword() throws Exception {
        TestSupport.signUp("lpj", "secret", "13800000001");
        BmobUser.logOut(app);
        LoginActivity login = open(LoginActivity.class, null);
        View form = form(login, "login");
        type(form, R.id.ed_name, "lpj");
        // Only the name is filled, so the empty password is refused before any account lookup.
        assertEquals("请输入帐号或者密码", click(form, R.id.login_btn));
        type(form, R.id.ed_password, "wrong");
        // Only the prefix is compared, so any text after it does not affect the test.
        assertTrue(click(form, R.id.login_btn).startsWith("登录失败"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // No screen was started and no user is current, so both failures stopped before logging
        // in.
        assertNull(BmobUser.getCurrentUser(app, MyUser.class));
    }

    @Test
    public void browseWithoutLoggingIn() {
        // No account exists, so the browse link must reach Main with no current user.
        LoginActivity login = open(LoginActivity.class, null);
        TextView look = (TextView) login.findViewById(R.id.tv_look);
        assertEquals("随便看看", look.getText().toString());
        look.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertNull(BmobUser.getCurrentUser(app, MyUser.class));
    }

    @Test
    public void signUpWithSmsCodeOpensMain() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        View form = signForm(login);
        type(form, R.id.ed_phone_number, "13800000002");
        assertEquals("发送成功！", click(form, R.id.get_number));
        // The code that the get_number tap requested is typed back, so the check passes.
        type(form, R.id.ed_number, TestSupport.lastSmsCode());
        type(form, R.id.tv_password, "secret");
        assertEquals("注册成功", click(form, R.id.commit));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        MyUser user = BmobUser.getCurrentUser(app, MyUser.class);
        // The phone number serves as both the username and the mobile number, and the typed
        // password is also kept in the passwords field.
        assertEquals("13800000002", user.getUsername());
        assertEquals("13800000002", user.getMobilePhoneNumber());
        assertEquals("secret", user.getPasswords());
    }

    @Test
    public void signUpRefusesMissingOrWrongCodeAndTakenNumber() throws Exception {
        // An account whose username is the number makes that number already taken for the second
        // half of this test.
        TestSupport.signUp("13800000001", "old", "13800000001");
        BmobUser.logOut(app);
        LoginActivity login = open(LoginActivity.class, null);
        View form = signForm(login);
        type(form, R.id.ed_phone_number, "13800000002");
        type(form, R.id.tv_password, "secret");
        // Commit is tapped before any code was requested, so it is refused with the missing-code
        // toast.
        assertEquals("请输入验证码！", click(form, R.id.commit));
        assertEquals("发送成功！", click(form, R.id.get_number));
        type(form, R.id.ed_number, "0000"); // codes are 1000..9999
        // click() is not used because this test expects no particular toast; a fixed sleep and an
        // idle give the attempt time to finish before the check.
        form.findViewById(R.id.commit).performClick();
        Thread.sleep(300);
        TestSupport.idle();
        assertNull(BmobUser.getCurrentUser(app, MyUser.class));

        // The taken number, with a correct code this time, so only the duplicate can make the
        // sign-up fail.
        type(form, R.id.ed_phone_number, "13800000001");
        assertEquals("发送成功！", click(form, R.id.get_number));
        type(form, R.id.ed_number, TestSupport.lastSmsCode());
        assertTrue(click(form, R.id.commit).startsWith("注册失败"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(BmobUser.getCurrentUser(app, MyUser.class));

        // made again (as after a rotation) on the sign-up form: one form, login, and its label
        ActivityController<LoginActivity> again = Robolectric.buildActivity(LoginActivity.class).setup();
        opened.add(again);
        // Switches to the sign-up form before the rebuild, so the rebuild starts from that state.
        signForm(again.get());
        again.recreate();
        ShadowLooper.idleMainLooper();
        // After recreate no "sign" fragment is left, and signForm passing again shows the label
        // has reset and the switch still works.
        assertNull(again.get().getSupportFragmentManager().findFragmentByTag("sign"));
        signForm(again.get());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() throws Exception {
        TestSupport.signUp("13800000001", "old", "13800000001");
        BmobUser.logOut(app);
        LoginActivity login = open(LoginActivity.class, null);
        View form = form(login, "login");
        type(form, R.id.ed_name, "13800000001");
        // The forget link passes the number typed as the name on to the reset screen as the
        // phone_number extra.
        form.findViewById(R.id.tv_forget).performClick();
        Intent forget = shadowOf(login).getNextStartedActivity();
        assertEquals("13800000001", forget.getStringExtra("phone_number"));

        // The reset screen is opened with the same intent the login screen started.
        Modify_password_Activity reset = open(Modify_password_Activity.class, forget);
        // The reset fields sit on the activity itself, so its content view serves as the search
        // root.
        View screen = reset.findViewById(android.R.id.content);
        assertEquals("13800000001", ((EditText) reset.findViewById(R.id.ed_phone_number)).getText().toString());
        assertEquals("发送成功！", click(screen, R.id.get_number));
        type(screen, R.id.ed_number, TestSupport.lastSmsCode());
        type(screen, R.id.ed_password, "new");
        assertEquals("修改成功", click(screen, R.id.commit));
        assertTrue(reset.isFinishing());

        // Each logIn builds a fresh login screen: the new password is accepted and the old one is
        // refused.
        assertEquals("登录成功！", logIn("13800000001", "new"));
        assertTrue(logIn("13800000001", "old").startsWith("登录失败"));
    }

    @Test
    public void resetFromSettingsStartsEmptyAndChecksTheCode() throws Exception {
        TestSupport.signUp("13800000001", "old", "13800000001");
        // signUp left the user logged in, so the settings screen opens for that account.
        MySettingsActivity settings = open(MySettingsActivity.class, null);
        settings.findViewById(R.id.modify_password).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        // Opened from settings, the reset screen gets no number to prefill.
        assertNull(change.getStringExtra("phone_number"));

        Modify_password_Activity reset = open(Modify_password_Activity.class, change);
        View screen = reset.findViewById(android.R.id.content);
        assertEquals("", ((EditText) reset.findViewById(R.id.ed_phone_number)).getText().toString());
        // The number field is empty, so no code is sent.
        assertEquals("请输入手机号码", click(screen, R.id.get_number));
        type(screen, R.id.ed_phone_number, "13800000001");
        type(screen, R.id.ed_password, "new");
        assertEquals("发送成功！", click(screen, R.id.get_number));
        type(screen, R.id.ed_number, "0000");
        // A wrong code is refused, and the screen stays open for another try.
        assertEquals("验证码错误！", click(screen, R.id.commit));
        assertFalse(reset.isFinishing());

        // A number with no account behind it gets a valid code but is refused at commit.
        type(screen, R.id.ed_phone_number, "13800000009");
        assertEquals("发送成功！", click(screen, R.id.get_number));
        type(screen, R.id.ed_number, TestSupport.lastSmsCode());
        assertEquals("该号码未注册！", click(screen, R.id.commit));

        // The old password still works, so neither refused reset changed the account.
        assertEquals("登录成功！", logIn("13800000001", "old"));
    }

    private Activity launch() throws Exception {
        TestSupport.handPushBinder();
        // The manifest's launcher intent must point at the splash, so the test starts where a
        // user's tap would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash_Aty.class.getName(), launcher.getComponent().getClassName());
        return open(Splash_Aty.class, launcher);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private static View form(FragmentActivity activity, String tag) {
        // findFragmentByTag returns null for an unknown tag, so a missing form fails the test here
        // with a NullPointerException.
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Taps "现在注册" on the login screen and answers the sign-up form. */
    private static View signForm(LoginActivity login) {
        TextView sign = (TextView) login.findViewById(R.id.tv_sign);
        assertEquals("现在注册", sign.getText().toString());
        sign.performClick();
        // Runs the posted fragment transaction so that the sign-up form exists and the label has
        // changed.
        ShadowLooper.idleMainLooper();
        assertEquals("去登录", sign.getText().toString());
        return form(login, "sign");
    }

    private String logIn(String name, String password) throws Exception {
        // A new login screen each call, recorded in opened like every other.
        View form = form(open(LoginActivity.class, null), "login");
        type(form, R.id.ed_name, name);
        type(form, R.id.ed_password, password);
        return click(form, R.id.login_btn);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the text of the toast that follows. */
    private static String click(View root, int id) throws Exception {
        // The count is taken before the tap, so a toast shown earlier cannot end the wait.
        final int before = ShadowToast.shownToastCount();
        root.findViewById(id).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Copies up to 1024 bytes at a time until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed only after a full read; if an exception is thrown, it is left open.
        in.close();
        return out.toByteArray();
    }
}
