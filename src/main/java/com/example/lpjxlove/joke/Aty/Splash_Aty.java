/*
 * Shows a splash screen and, three seconds later, opens the main screen if Bmob reports a current
 * user, or the login screen otherwise. onCreate creates the handler before initData, because
 * initData posts the delayed routing message to it. initData also runs a one-time first-launch
 * step, guarded by a boolean kept in private preferences. Myhandle receives the message, starts
 * the chosen activity and finishes the splash.
 */
package com.example.lpjxlove.joke.Aty;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.bmob.push.PushManager;
import cn.bmob.v3.BmobUser;

import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.MainActivity;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Image_Utils;
import com.example.lpjxlove.joke.Utils.Constant;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class Splash_Aty extends Activity {
    /**
     * Set by initData from preferences and read only there.
     */
    private boolean isfirst;
    private Myhandle myhandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash__aty);
        // Must exist before initData runs, because initData posts the routing message to this
        // handler.
        myhandle = new Myhandle(Splash_Aty.this);
        PushManager.getInstance(this).bindPushService();
        initData();
    }

    public void initData() {
        //判断是否是第一次打开app
        SharedPreferences Frist_in = getSharedPreferences("Frist_in", MODE_PRIVATE);
        // The read defaults to true when the key was never written, so a fresh install takes this
        // branch once.
        isfirst = Frist_in.getBoolean("IsFrist", true);
        if (isfirst) {/**与账户无关的保存一些信息*/
            try {
                // If this throws, the error is only printed and the flag below is still cleared,
                // so the step is not retried on later launches.
                Image_Utils.AddToFile(getApplicationContext());
            } catch (IOException e) {
                e.printStackTrace();
            }

            SharedPreferences.Editor edito = Frist_in.edit();
            edito.putBoolean("IsFrist", false);
            // apply() writes to disk asynchronously, but later reads through this preferences
            // object already see false.
            edito.apply();
        }

        /**
         * 判断账号是否已经登陆
         */
        MyUser isLogin = BmobUser.getCurrentUser(Splash_Aty.this, MyUser.class);
        // Both branches post after 3000 ms, and the splash stays on screen until Myhandle handles
        // that message.
        if (isLogin != null) {
            /**
             * 已经登陆
             */
            myhandle.sendEmptyMessageDelayed(Constant.GOHOME, 3000);
        } else {
            /**
             * 未登陆
             */
            myhandle.sendEmptyMessageDelayed(Constant.GOLOGIN, 3000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the delay opens no screen after the user has gone.
        myhandle.removeCallbacksAndMessages(null);
    }

    /**
     * Static and holding only a weak reference, so a message queued for later does not keep the
     * activity alive; if the activity has been collected, the message does nothing.
     */
    static class Myhandle extends Handler {
        private WeakReference<Splash_Aty> activity;

        public Myhandle(Splash_Aty activity) {
            this.activity = new WeakReference<Splash_Aty>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Splash_Aty app = activity.get();
            if (app != null) {
                switch (msg.what) {
                    case Constant.GOHOME:
                        Intent gohome = new Intent(app, MainActivity.class);
                        app.startActivity(gohome);
                        // Finishing the splash keeps Back on the next screen from returning to it.
                        app.finish();
                        break;
                    case Constant.GOLOGIN:
                        Intent login = new Intent(app, LoginActivity.class);
                        app.startActivity(login);
                        app.finish();
                        break;
                }
            }
        }
    }
}
