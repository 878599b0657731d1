/*
 * Delivers push payloads by starting the push library's PushService with a "msg" extra, as the
 * push server would. One test checks that a joke payload becomes notification 1, titled "每日一笑",
 * whose intent opens the comments for that joke. The other binds the push client through the
 * launcher and checks that PushManager observers get each raw payload only until the client
 * unbinds.
 */
package com.example.lpjxlove.joke;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.example.lpjxlove.joke.Aty.Splash_Aty;
import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import cn.bmob.push.PushManager;
import cn.bmob.push.lib.service.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the notice of a pushed joke (J21) and the push client (J22). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** J21: a pushed joke becomes the notice "每日一笑" that opens the joke's comments. */
    @Test
    public void pushedJokeBecomesNoticeOpeningComments() throws Exception {
        // The message becomes the notice text and the comment header; hashId becomes the comment
        // screen's objectId, with flag 80.
        push("{\"message\":\"今天的笑话\",\"hashId\":\"h42\"}");
        TestSupport.idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notice is posted under id 1.
        Notification notice = shadowOf(manager).getNotification(1);
        assertEquals("每日一笑", shadowOf(notice).getContentTitle().toString());
        assertEquals("今天的笑话", shadowOf(notice).getContentText().toString());
        Intent open = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("今天的笑话", open.getStringExtra("HeadContent"));
        assertEquals("h42", open.getStringExtra("objectId"));
        assertEquals(80, open.getIntExtra("flag", 0));
    }

    /** J22: the launcher binds the push service; pushed payloads reach observers until it unbinds. */
    @Test
    public void launcherBindsPushClientThatRelaysUntilUnbound() throws Exception {
        // Prepared before the launcher starts, so the launcher's bind to the push service can
        // connect.
        TestSupport.handPushBinder();
        Robolectric.buildActivity(Splash_Aty.class).setup();
        TestSupport.idle();
        final List<Object> heard = new ArrayList<>();
        PushManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                heard.add(arg);
            }
        });
        push("{\"message\":\"一\"}");
        assertEquals(1, heard.size());
        // Observers get the payload string unchanged, not parsed.
        assertEquals("{\"message\":\"一\"}", heard.get(0));

        PushManager.getInstance().unbindPushService();
        // Unbinding releases exactly one connection; after it, the second push reaches no observer
        // and no connection stays bound.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        push("{\"message\":\"二\"}");
        assertEquals(1, heard.size());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /** The push server hands a message to the service on the device. */
    private void push(String json) {
        // Each push is a new service instance, created and then started once with start id 1.
        Robolectric.buildService(PushService.class, new Intent(app, PushService.class).putExtra("msg", json))
                .create().startCommand(0, 1);
    }
}
