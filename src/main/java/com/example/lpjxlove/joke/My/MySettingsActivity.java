/*
 * Settings screen that shows the installed version name and offers buttons to change password or
 * avatar, send feedback, check for an update through Bmob's update agent, and log out. onCreate
 * sets the layout, binds the views with ButterKnife, fills the version text through Init, then
 * sets up the toolbar, whose navigation icon closes the screen. Logging out shows an ExitDialog
 * when a user is signed in; otherwise the handler opens the login screen and finishes this one.
 */
package com.example.lpjxlove.joke.My;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.listener.BmobUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import cn.bmob.v3.update.UpdateResponse;

import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.Aty.feed_back_aty;
import com.example.lpjxlove.joke.Bean_Dialog.ExitDialog;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.R;

public class MySettingsActivity extends AppCompatActivity {


    @InjectView(R.id.version_code)
    TextView versionCode;
    @InjectView(R.id.modify_password)
    Button modifyPassword;
    @InjectView(R.id.modify_avatar)
    Button modifyAvatar;
    @InjectView(R.id.check_new)
    Button checkNew;
    @InjectView(R.id.feed_back)
    Button feedBack;
    @InjectView(R.id.about_us)
    Button aboutUs;
    @InjectView(R.id.login_out)
    Button loginOut;
    private Toolbar toolbar;
    /**
     * A new dialog is created on every logout click and kept here.
     */
    private ExitDialog exitdialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_settings);
        // Must follow setContentView so the ids can be found, and must precede Init, which writes
        // to versionCode.
        ButterKnife.inject(this);
        // If the package lookup throws, the stack trace is printed and the version text keeps
        // whatever the layout set.
        try {
            Init();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("设置");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick(R.id.login_out)
    public void setLoginOut() {
        exitdialog = new ExitDialog();
        // A null current user means no one is signed in, so the dialog is skipped and the user
        // goes straight to login.
        if (MyUser.getCurrentUser(this) != null) {
            exitdialog.show(getSupportFragmentManager(), "LoginOut");
        } else {
            Intent login = new Intent(MySettingsActivity.this, LoginActivity.class);
            startActivity(login);
            // Finishing means pressing back from login does not return to this settings screen.
            finish();
        }


    }

    @OnClick(R.id.check_new)
    public void setCheckNew() {
        // The listener is registered before forceUpdate so it is in place when the result arrives;
        // each click registers a fresh one.
        BmobUpdateAgent.setUpdateListener(new BmobUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // status 0: update available, status 1: no update
                if (updateStatus != 0) {
                    if (updateStatus == 1) {
                        Toast.makeText(getApplicationContext(), "版本无更新", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });
        BmobUpdateAgent.forceUpdate(this);
    }

    @OnClick(R.id.feed_back)
    public void setFeedBack() {
        Intent feedBackIntent = new Intent(this, feed_back_aty.class);
        startActivity(feedBackIntent);

    }

    @OnClick(R.id.modify_password)
    public void setModifyPassword() {
        Intent forget = new Intent(MySettingsActivity.this, Modify_password_Activity.class);
        startActivity(forget);
    }

    @OnClick(R.id.modify_avatar)
    public void onClick() {

        Intent intent = new Intent(this, Modify_avatar_Activity.class);
        intent.putExtra("flag", 8);
        startActivity(intent);

    }

    public void Init() throws PackageManager.NameNotFoundException {
        String packgename = getPackageName();
        // Flags 0 request only the basic package info, which is enough for versionName.
        String code = getPackageManager().getPackageInfo(packgename, 0).versionName;
        versionCode.setText(code);
    }
}
