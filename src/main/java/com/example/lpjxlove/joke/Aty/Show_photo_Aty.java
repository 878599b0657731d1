/*
 * Activity that only sets its content to the show-photo layout; it reads no intent data and binds
 * no views.
 */
package com.example.lpjxlove.joke.Aty;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.example.lpjxlove.joke.R;

public class Show_photo_Aty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_photo__aty);
    }
}
