/*
 * Inflates dialog_progress and fills its text from the arguments, so a caller must call
 * setArguments with a "TEXT" string before show, as Send_Activity does with 发表中.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.lpjxlove.joke.R;

/**
 * Loading dialog: a progress wheel beside the text given in the "TEXT" argument.
 */
public class mDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        TextView tv = (TextView) view.findViewById(R.id.dialog_text);
        tv.setText(getArguments().getString("TEXT"));
        return view;
    }
}
