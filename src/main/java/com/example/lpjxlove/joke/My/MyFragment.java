/*
 * Reads the current Bmob user into myUser each time ShowUser runs and draws the avatar and
 * nickname from it. The click handler then uses that stored value to choose between opening login
 * and the nickname dialog, and to decide whether works and collection may open. ShowUser runs from
 * onResume and whenever a child fragment detaches, which covers the nickname dialog closing.
 */
package com.example.lpjxlove.joke.My;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobUser;

import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.Bean_Dialog.Modify_Nick_Dialog;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 我的：头像、昵称，以及我的作品、我的收藏、设置的入口。
 * The shown user is read again in onResume and after the nickname dialog closes.
 */
public class MyFragment extends Fragment implements View.OnClickListener {
    private SimpleDraweeView ivAvatar;
    private TextView tvNick;
    private MyUser myUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("我的");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        ivAvatar = (SimpleDraweeView) view.findViewById(R.id.iv_avatar);
        tvNick = (TextView) view.findViewById(R.id.tv_nick);
        tvNick.setOnClickListener(this);
        view.findViewById(R.id.my_works).setOnClickListener(this);
        view.findViewById(R.id.my_collection).setOnClickListener(this);
        view.findViewById(R.id.my_settings).setOnClickListener(this);
        // 昵称对话框关闭后刷新显示的昵称
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDetached(FragmentManager fm, Fragment f) {
                // Any direct child fragment detaching triggers a refresh, not only the nickname
                // dialog; registered without recursion, the callback does not see fragments nested
                // deeper.
                ShowUser();
            }
        }, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ShowUser();
    }

    /**
     * 显示当前用户；未登录时显示登录提示。
     */
    public void ShowUser() {
        // Reading the user again here picks up a login, logout or nickname change made since the
        // last call.
        myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
        if (myUser == null) {
            ivAvatar.setImageResource(R.drawable.laugh);
            tvNick.setText("点击登录");
            return;
        }
        // No avatar yet shows the laugh picture, as the circle list does.
        if (TextUtils.isEmpty(myUser.getAvatar())) {
            ivAvatar.setImageResource(R.drawable.laugh);
        } else {
            ivAvatar.setImageURI(Uri.parse(myUser.getAvatar()));
        }
        // An empty nickname falls back to the username, so a user without a nickname still gets a
        // label.
        if (TextUtils.isEmpty(myUser.getNick())) {
            tvNick.setText(myUser.getUsername());
        } else {
            tvNick.setText(myUser.getNick());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nick:
                // myUser is the value from the last ShowUser, not a fresh read; it is current
                // because ShowUser runs in onResume.
                if (myUser == null) {
                    // The login screen opens a new main screen, so this one closes.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                } else {
                    // Showing the dialog on the child manager is what lets the detach callback
                    // above see it close.
                    new Modify_Nick_Dialog().show(getChildFragmentManager(), "nick");
                }
                break;
            case R.id.my_works:
                if (myUser == null)
                    Toast.makeText(getActivity(), "请登录后再操作！", Toast.LENGTH_SHORT).show();
                else
                    startActivity(new Intent(getActivity(), Myworks_aty.class));
                break;
            case R.id.my_collection:
                if (myUser == null)
                    Toast.makeText(getActivity(), "请登录后再操作！", Toast.LENGTH_SHORT).show();
                else
                    startActivity(new Intent(getActivity(), MyCollection_aty.class));
                break;
            // Settings opens without a login check, unlike works and collection.
            case R.id.my_settings:
                startActivity(new Intent(getActivity(), MySettingsActivity.class));
                break;
        }
    }
}
