/*
 * Sign-up form that confirms a phone number with an SMS code before it creates an account. The
 * get-code button stores the phone number in name and asks SMSSDK to send a code; the commit
 * button submits the entered code for that stored number. Results arrive in the EventHandler
 * registered by SNSinit. A sent code triggers a broadcast that this fragment's own receiver turns
 * into a toast, and an accepted code calls Sign_up, which creates a MyUser with the number as both
 * username and phone. The handler and receiver are registered when the view is created and
 * unregistered in onDestroy.
 */
package com.example.lpjxlove.joke.Aty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.listener.SaveListener;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.MainActivity;
import com.example.lpjxlove.joke.R;

public class Sign_fragment extends Fragment {

    @InjectView(R.id.get_number)
    Button getNumber;
    @InjectView(R.id.commit)
    Button commit;
    @InjectView(R.id.ed_phone_number)
    EditText edPhoneNumber;
    @InjectView(R.id.ed_number)
    EditText edNumber;
    @InjectView(R.id.tv_password)
    EditText edPassword;

    /**
     * Receiver for the com.lpjxlove.toast action sent from the SMS event handler; it only shows a
     * toast.
     */
    private BroadcastReceiver receiver;
    private String name;
    private String password;
    /**
     * name holds the phone number from the last get-code tap; both commit and Sign_up use it.
     */
    private String verify_nubmer;
    private EventHandler eh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sign_in_layout, container, false);
        ButterKnife.inject(this, view);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            Toast.makeText(getActivity(), "发送成功！", Toast.LENGTH_SHORT).show();
            }
        };
        // The filter's action must be the same as the one broadcast in afterEvent, or the toast
        // never shows.
        getActivity().registerReceiver(receiver, new IntentFilter("com.lpjxlove.toast"));
        SNSinit();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.get_number, R.id.commit, R.id.ed_phone_number, R.id.ed_number, R.id.tv_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_number:
                if (TextUtils.isEmpty(edPhoneNumber.getText())) {
                    Toast.makeText(getActivity(), "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    name = edPhoneNumber.getText().toString();
                    // Nothing is shown here; the outcome of the request comes back later through
                    // the EventHandler.
                    SMSSDK.getVerificationCode("86", name);
                }
                break;
            case R.id.commit:
                // The account and password check comes before the code check, so an empty password
                // is reported even when the code is also missing.
                if (TextUtils.isEmpty(edPhoneNumber.getText()) || TextUtils.isEmpty(edPassword.getText())) {
                    Toast.makeText(getActivity(), "请设置帐号或者密码！", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(edNumber.getText())) {
                        Toast.makeText(getActivity(), "请输入验证码！", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        password=edPassword.getText().toString();
                        verify_nubmer = edNumber.getText().toString();
                        // Submits for name, the number stored by the last get-code tap, not the
                        // current field text. A changed field is only used after get-code is
                        // tapped again.
                        SMSSDK.submitVerificationCode("86", name, verify_nubmer);
                    }
                }
                break;
        }
    }


    public void SNSinit() {
        SMSSDK.initSDK(getActivity(), "YOUR_SMSSDK_APP_KEY",
                "YOUR_SMSSDK_APP_SECRET");
        eh=new EventHandler(){
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Any result other than RESULT_COMPLETE is shown as a wrong code, and in that case
                // data is cast to Throwable to print its stack trace.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    switch (event) {
                        case SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE:
                            Sign_up();
                            break;
                        case SMSSDK.EVENT_GET_VERIFICATION_CODE:
                        // Uses a broadcast instead of a direct toast; a receiver registered
                        // without a handler runs onReceive on the main thread, where the toast can
                        // be shown.
                        getActivity().sendBroadcast(new Intent("com.lpjxlove.toast"));
                            break;
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    // runOnUiThread puts the toast on the main thread, whatever thread delivered
                    // the event.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "验证码错误！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        SMSSDK.registerEventHandler(eh);
    }

    /**
     * name is used both as the username and as the phone number, and the password is stored
     * through both setPasswords and setPassword.
     */
    public void Sign_up() {
        MyUser user = new MyUser();
        user.setUsername(name);
        user.setPasswords(password);
        user.setMobilePhoneNumber(name);
        user.setPassword(password);
        user.signUp(getActivity(), new SaveListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_SHORT).show();
                Intent main=new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(main);
                // Finishes the host so Back from MainActivity skips the sign-up screen.
                getActivity().finish();
            }

            @Override
            public void onFailure(int i, String s) {
                Toast.makeText(getActivity(), "注册失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations made in SNSinit and onCreateView.
        SMSSDK.unregisterEventHandler(eh);
        getActivity().unregisterReceiver(receiver);
    }
}
