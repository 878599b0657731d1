/*
 * Builds a plain Dialog from the dialog_exit layout and answers both of its buttons in one click
 * handler; only the yes button does anything before the dialog dismisses.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import cn.bmob.v3.BmobUser;

import com.example.lpjxlove.joke.Aty.LoginActivity;
import com.example.lpjxlove.joke.R;

/**
 * Asks whether to log out; yes logs the user out, opens the login screen and closes the screen
 * that showed the dialog.
 */
public class ExitDialog extends DialogFragment implements View.OnClickListener {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("退出登录");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit, null);
        view.findViewById(R.id.exit_yes).setOnClickListener(this);
        view.findViewById(R.id.exit_no).setOnClickListener(this);
        dialog.setContentView(view);
        // The animation style is put on the window's attributes before the dialog is returned, so
        // its opening and closing use DialogAnim.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnim;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.exit_yes) {
            // Logging out first means the login screen starts with no current user, and finishing
            // the host activity takes it off the back stack.
            BmobUser.logOut(getActivity());
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
        dismiss();
    }
}
