// Stand-in for the Bmob SDK's cn.bmob.v3.update.BmobUpdateAgent, written for this project in place
// of Bmob's update server: it knows no newer version, so a listener, when one is set, hears status 1
// (no update) on the main thread.
package cn.bmob.v3.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.listener.BmobUpdateListener;

public class BmobUpdateAgent {
    private static BmobUpdateListener listener;

    public static void update(Context context) {
        forceUpdate(context);
    }

    /** Nothing is downloaded here, so the network kind does not matter. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(BmobUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        final BmobUpdateListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onUpdateReturned(1, new UpdateResponse());
            }
        });
    }
}
