/*
 * Resets a password in three steps: a code is requested for the typed phone, the code is submitted
 * with the phone and new password copied into fields, and the SMS event handler then calls
 * ModifyPassword on success. ModifyPassword finds the user by phone, logs in as that user and
 * updates both password fields. The handler is registered in onCreate through SNSinit and
 * unregistered in onDestroy, and the two fields carry the values from the submit to that callback.
 */
package com.example.lpjxlove.joke.My;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.R;

import java.util.List;

/**
 * 修改密码：短信验证码通过后，用该手机号用户保存的 passwords 登录，再把密码改为新密码。
 * The login screen passes the phone as "phone_number"; settings opens it empty.
 */
public class Modify_password_Activity extends AppCompatActivity implements View.OnClickListener {
    private EditText edPhoneNumber;
    private EditText edNumber;
    private EditText edPassword;
    private String phone;
    private String password;
    private EventHandler eh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password_);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("修改密码");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edPhoneNumber = (EditText) findViewById(R.id.ed_phone_number);
        edNumber = (EditText) findViewById(R.id.ed_number);
        edPassword = (EditText) findViewById(R.id.ed_password);
        findViewById(R.id.get_number).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
        // A missing extra, as when settings opens the screen, leaves the field empty.
        edPhoneNumber.setText(getIntent().getStringExtra("phone_number"));
        SNSinit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_number:
                // Only emptiness is checked here; the number is sent as typed.
                if (TextUtils.isEmpty(edPhoneNumber.getText())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    SMSSDK.getVerificationCode("86", edPhoneNumber.getText().toString());
                }
                break;
            case R.id.commit:
                if (TextUtils.isEmpty(edPhoneNumber.getText()) || TextUtils.isEmpty(edPassword.getText())) {
                    Toast.makeText(this, "请输入手机号码和新密码！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edNumber.getText())) {
                    Toast.makeText(this, "请输入验证码！", Toast.LENGTH_SHORT).show();
                } else {
                    // The values are copied at submit time, so edits made while the code is being
                    // checked do not change what ModifyPassword uses.
                    phone = edPhoneNumber.getText().toString();
                    password = edPassword.getText().toString();
                    SMSSDK.submitVerificationCode("86", phone, edNumber.getText().toString());
                }
                break;
        }
    }

    /**
     * afterEvent comes on a background thread, so its work goes back to the UI thread.
     */
    public void SNSinit() {
        // The SDK is set up before the handler is registered, and both happen in onCreate before
        // any button can be pressed.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
                "YOUR_SMSSDK_APP_SECRET");
        eh = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, Object data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any result other than RESULT_COMPLETE shows the wrong-code toast, for a
                        // failed send as well as a failed check; a completed send only shows a
                        // toast.
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE)
                                ModifyPassword();
                            else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE)
                                Toast.makeText(Modify_password_Activity.this, "发送成功！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Modify_password_Activity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    /**
     * Finds the user of this phone, logs in with its stored passwords, then sets the new one.
     */
    public void ModifyPassword() {
        BmobQuery<MyUser> query = new BmobQuery<>();
        query.addWhereEqualTo("mobilePhoneNumber", phone);
        // The find, login and update run as nested callbacks, each starting only when the one
        // before it succeeds.
        query.findObjects(this, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                // The query matches on mobilePhoneNumber; with several matches only the first user
                // is used.
                if (list.size() == 0) {
                    Toast.makeText(Modify_password_Activity.this, "该号码未注册！", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyUser user = new MyUser();
                user.setUsername(list.get(0).getUsername());
                // Logging in with the stored passwords value makes that user current, which the
                // update below needs.
                user.setPassword(list.get(0).getPasswords());
                user.login(Modify_password_Activity.this, new SaveListener() {
                    @Override
                    public void onSuccess() {
                        // After the login the current user is the one just found, so the update
                        // goes to that account.
                        MyUser current = BmobUser.getCurrentUser(Modify_password_Activity.this, MyUser.class);
                        current.setPassword(password);
                        // Both fields get the new value so the passwords copy still matches for
                        // the next reset's login.
                        current.setPasswords(password);
                        current.update(Modify_password_Activity.this, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                Toast.makeText(Modify_password_Activity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // Only a completed update closes the screen; each failure branch
                                // leaves it open with the server message appended to the toast.
                                finish();
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                Toast.makeText(Modify_password_Activity.this, "修改失败" + s, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(Modify_password_Activity.this, "修改失败" + s, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                Toast.makeText(Modify_password_Activity.this, "修改失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in SNSinit, so no SMS callback reaches this
        // finished activity.
        SMSSDK.unregisterEventHandler(eh);
    }
}
