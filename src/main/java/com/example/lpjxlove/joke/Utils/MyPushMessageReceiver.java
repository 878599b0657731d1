/*
 * Turns an incoming push message into a notification that opens the comment screen. The
 * broadcast's JSON payload supplies the joke text and its id, which go into the launch intent as
 * extras alongside the joke flag. That intent is wrapped with its parent stack into a pending
 * intent and posted under a fixed id.
 */
package com.example.lpjxlove.joke.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;

import cn.bmob.push.PushConstants;

import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;
import com.example.lpjxlove.joke.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends BroadcastReceiver {
    private String Json_message;
    private String message;
    private String hashId;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if(intent.getAction().equals(PushConstants.ACTION_MESSAGE)){
            Json_message=intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);
            try {
                // Malformed JSON shows no notice.
                JSONObject json = new JSONObject(Json_message);
                // optString yields an empty string for a missing key, so such a message still
                // posts, with blank text.
                message = json.optString("message");
                hashId= json.optString("hashId");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            Intent resultIntent=new Intent(context,CommentActivity.class);
            resultIntent.putExtra("HeadContent",message);
            resultIntent.putExtra("objectId",hashId);
            resultIntent.putExtra("flag",Constant.FLAG_JOKE);
            TaskStackBuilder stackBuilder=TaskStackBuilder.create(context);
            // The parent stack lets Back from the opened screen return to its declared parent
            // rather than leaving the app.
            stackBuilder.addParentStack(CommentActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent=
                    stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
            Notification notification=builder.setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.joke_notice)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.joke_logo))
                    .setContentTitle("每日一笑")
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setContentText(message).build();
            // The fixed id 1 makes each new push replace the previous notification instead of
            // adding another.
            notificationManager.notify(1,notification);
        }

    }
}
