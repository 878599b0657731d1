// Stand-in for the Bmob push SDK's cn.bmob.push.lib.service.PushService, the push server's end on the device.
// It keeps the callbacks registered through its binder, for the whole process (as the one service on a device would).
// A message (the pushed JSON, e.g. {"message":"...","hashId":"..."}) handed to it with startService and the extra
// PushConstants.EXTRA_PUSH_MESSAGE_STRING goes to each callback as Bundle "data" bytes and to the app as the
// PushConstants.ACTION_MESSAGE broadcast.
package cn.bmob.push.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import cn.bmob.push.PushConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushService extends Service {
    private static final List<discontinued> callbacks = new CopyOnWriteArrayList<>();

    private final IBinder binder = new been.This() {
        @Override
        public void Code(Bundle b, discontinued callback) {
            callbacks.add(callback);
        }

        @Override
        public void V(Bundle b, discontinued callback) {
            callbacks.remove(callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String msg = intent == null ? null : intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);
        if (msg != null) {
            Bundle b = new Bundle();
            b.putByteArray("data", msg.getBytes());
            for (discontinued callback : callbacks) {
                try {
                    callback.Code(b);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            Intent broadcast = new Intent(PushConstants.ACTION_MESSAGE);
            broadcast.putExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING, msg);
            broadcast.setPackage(getPackageName());
            sendBroadcast(broadcast);
        }
        return START_STICKY;
    }
}
