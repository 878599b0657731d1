/*
 * Dialog for changing the current user's nickname. onCreateDialog inflates the layout, keeps the
 * EditText and button in fields and makes this fragment the button's listener. onClick rejects
 * empty input, then sets the nick on the current user and updates it on the server. The dialog is
 * dismissed only after the update succeeds.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bmob.v3.listener.UpdateListener;

import com.example.lpjxlove.joke.R;

public class Modify_Nick_Dialog extends DialogFragment implements View.OnClickListener {
    EditText ed;
    Button commit;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setTitle("修改昵称");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.modyfied_nick, null);
        ed = (EditText) view.findViewById(R.id.ed);
        commit = (Button) view.findViewById(R.id.commit);
        commit.setOnClickListener(this);
        dialog.setContentView(view);
        // Sets the window animation style on the dialog's window attributes before the dialog is
        // returned and shown.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnim;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Text made only of spaces is not empty, so it is accepted as a nickname.
        if (TextUtils.isEmpty(ed.getText())) {
            Toast.makeText(getActivity(), "亲，昵称不能空！", Toast.LENGTH_SHORT).show();
        } else {

            // Requires a logged-in user, because m is used without a null check.
            MyUser m = MyUser.getCurrentUser(getActivity(), MyUser.class);
            m.setNick(ed.getText().toString());
            m.update(getActivity(), new UpdateListener() {
                @Override
                public void onSuccess() {
                    Toast.makeText(getActivity(), "修改成功！", Toast.LENGTH_SHORT).show();
                    // On failure the dialog stays open with the typed name, so the user can try
                    // again.
                    dismiss();
                }

                @Override
                public void onFailure(int i, String s) {
                    Toast.makeText(getActivity(), "修改失败！请检查网络后重试！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
