/*
 * Login form that checks both the account and password fields are filled, then logs a MyUser in
 * with them. On success it opens MainActivity and finishes the host activity. The forget label
 * passes the account text to the PutExtra_Listener given through setPutExtra, so setPutExtra must
 * be called before that label is tapped. Views are bound in onCreateView and released in
 * onDestroyView.
 */
package com.example.lpjxlove.joke.Aty;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.listener.SaveListener;

import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Callback_interface.PutExtra_Listener;
import com.example.lpjxlove.joke.MainActivity;
import com.example.lpjxlove.joke.R;

public  class Login_fragment extends Fragment {
    @InjectView(R.id.ed_name)
    EditText edName;
    @InjectView(R.id.ed_password)
    EditText edPassword;
    @InjectView(R.id.login_btn)
    Button loginBtn;
    @InjectView(R.id.tv_forget)
    TextView tvForget;
    /**
     * Copies of the field text taken just before Login, which reads them.
     */
    private String name;
    private String password;
    private PutExtra_Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_layout, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound views, because the fragment can outlive its view when it is swapped out.
        ButterKnife.reset(this);
    }

    @OnClick({R.id.login_btn, R.id.tv_forget})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                 // TextUtils.isEmpty treats null and zero-length text alike; input made only of
                 // spaces passes this check.
                 if (TextUtils.isEmpty(edName.getText()) || TextUtils.isEmpty(edPassword.getText())) {
                     Toast.makeText(getActivity(),"请输入帐号或者密码",Toast.LENGTH_SHORT).show();
                 }else{
                     name = edName.getText().toString();
                     password = edPassword.getText().toString();
                     Login();
                 }
                break;
            case R.id.tv_forget:
                if (TextUtils.isEmpty(edName.getText())) {
                    Toast.makeText(getActivity(), "请输入帐号", Toast.LENGTH_SHORT).show();
                } else {
                    // Passes the raw account text to the host through the listener.
                    listener.OnputExtra(edName.getText().toString());
                }
                break;
        }
    }

    public void setPutExtra(PutExtra_Listener listener) {
        this.listener = listener;
    }

    public void Login() {
       // The result of login comes back through the SaveListener, so the toast and the move to
       // MainActivity happen in its callbacks.
       final MyUser user=new MyUser();
        user.setUsername(name);
        user.setPassword(password);
        user.login(getActivity(), new SaveListener() {
            @Override
            public void onSuccess() {
                Toast.makeText(getActivity(), "登录成功！", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishing the host removes the login screen from the back stack.
                getActivity().finish();
            }

            @Override
            public void onFailure(int i, String s) {
                // The failure text from the callback is added to the end of the message.
                Toast.makeText(getActivity(), "登录失败" + s, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
