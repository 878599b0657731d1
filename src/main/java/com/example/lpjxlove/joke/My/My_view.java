package com.example.lpjxlove.joke.My;

/**
 * Screen callbacks for load success, failure and error tips.
 */
public interface My_view {
    void successDialog();
    void erroDialog();
    void showErroTipFrame(String tip);
}
