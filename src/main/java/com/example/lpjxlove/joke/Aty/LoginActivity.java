/*
 * Entry screen that holds either a login form or a sign-up form in one container, and lets the
 * user go on to MainActivity without logging in. onCreate shows Login_fragment and registers
 * itself as that fragment's PutExtra_Listener. Tapping the sign label swaps the two fragments and
 * changes the label's text, and IsLogin records which fragment is shown. When the login form asks
 * for a password change, OnputExtra opens Modify_password_Activity with the entered account
 * number.
 */
package com.example.lpjxlove.joke.Aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.lpjxlove.joke.Callback_interface.PutExtra_Listener;
import com.example.lpjxlove.joke.MainActivity;
import com.example.lpjxlove.joke.My.Modify_password_Activity;
import com.example.lpjxlove.joke.R;

public class LoginActivity extends FragmentActivity  implements PutExtra_Listener {

    @InjectView(R.id.tv_look)
    TextView tvLook;
    @InjectView(R.id.tv_sign)
    TextView tvSign;
    /**
     * True while the login fragment is showing; Click reads it to decide which fragment to swap in
     * next.
     */
    private boolean IsLogin;
    private Login_fragment login_fragment;
    private Sign_fragment sign_fragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        // Both fragments are created once and reused on every swap, so each replace puts back the
        // same instance.
        login_fragment=new Login_fragment();
        sign_fragment=new Sign_fragment();
        login_fragment.setPutExtra(this);
        FragmentManager fm=getSupportFragmentManager();
        // replace, not add: a screen made again drops the fragment it restored, so it starts at
        // login as IsLogin and the label say.
         fm.beginTransaction().replace(R.id.frame_position,login_fragment,"login").commit();
        IsLogin=true;
    }
    @OnClick({R.id.tv_look,R.id.tv_sign})
    public void Click(View view){
        switch (view.getId()){
            // finish removes this screen, so Back from MainActivity does not return to login.
            case R.id.tv_look:
                    Intent NoLogin=new Intent(this,MainActivity.class);
                    startActivity(NoLogin);
                    finish();
                break;
            case R.id.tv_sign:
                // Each tap switches to the other form. The label then names the action for the
                // form not shown, so after switching to sign-up it offers the way back to login.
                if(IsLogin){
                    FragmentManager fm=getSupportFragmentManager();
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.replace(R.id.frame_position,sign_fragment,"sign");
                    ft.commit();
                    IsLogin=false;
                    tvSign.setText("去登录");
                }else {
                    FragmentManager fm=getSupportFragmentManager();
                    FragmentTransaction ft=fm.beginTransaction();
                    ft.replace(R.id.frame_position,login_fragment,"login");
                    ft.commit();
                    IsLogin=true;
                    tvSign.setText("现在注册");
                }
                break;
        }
    }

    @Override
    public void OnputExtra(String number) {
        Intent i=new Intent(this,Modify_password_Activity.class);
        // Passes the account text under the key phone_number.
        i.putExtra("phone_number",number);
        startActivity(i);
    }
}
