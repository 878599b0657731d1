package com.example.lpjxlove.joke.My;

/**
 * Actions a screen starts, plus callbacks that end a load.
 */
public interface My_presenter {
    void begin(int part,int how);
    void delete_item(String ID,int position);
    void SuccessDialog();
    void erroDialog();
    void showErroTipFrame(String tip);
}
