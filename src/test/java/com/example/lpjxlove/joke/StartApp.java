package com.example.lpjxlove.joke;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lpjxlove.joke.Aty.Splash_Aty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;


import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): the joke API replacement runs and the JVM is pointed at it, then the
 * launcher is started as the host would, on a screen with a device's status and navigation bars,
 * the splash's 3 s pass, and every screen that opens is reported with its texts and a screenshot
 * under target/screens. Run it with mvn test -Dtest=StartApp; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Runs before any screen opens, so the screens' requests already go to the server.
        TestSupport.startJokeServer();
        // Done before setup(), so a bindService made while the first screen starts gets the push
        // service's binder.
        TestSupport.handPushBinder();
        // Must come before buildActivity, so the window is laid out with room for both bars.
        TestSupport.systemBars();
        Activity activity = Robolectric.buildActivity(Splash_Aty.class).setup().get();
        report(activity, 1);
        // Moves the main looper's clock past the splash's 3 s. If nothing has been started by
        // then, next is null and the next line throws NullPointerException.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Built from the class named in the splash's intent and with that intent, so its extras
        // reach the screen.
        activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // lets the first page of jokes arrive from the server
        for (int i = 0; i < 30; i++) {
            // Real time has to pass as well, since the reply comes on another thread: 30 × 100 ms,
            // about 3 s.
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        report(activity, 2);
    }

    /**
     * Prints "screen n: <class>" and then one "  | text" line per text, and saves e.g.
     * target/screens/1_Splash_Aty.png.
     */
    private static void report(Activity activity, int n) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("screen " + n + ": " + activity.getClass().getName() + texts);
        // createBitmap throws for a zero width or height, so the window must already be laid out,
        // as setup() does.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + n + "_" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  screenshot: " + file.getAbsolutePath());
    }

    /**
     * Walks depth-first in child order, so texts come out in view-tree order. A view that is not
     * VISIBLE is skipped with its whole subtree, and empty texts are left out.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
