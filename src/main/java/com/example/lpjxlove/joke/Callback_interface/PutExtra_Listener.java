package com.example.lpjxlove.joke.Callback_interface;

public interface PutExtra_Listener {
    /**
     * Passes the phone number to be put into an extra.
     */
    void OnputExtra(String number);
}
