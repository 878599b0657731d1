/*
 * One-method callback that receives a string id and an int position.
 */
package com.example.lpjxlove.joke.Callback_interface;

public interface Delete_Listenr {
    void Delete(String id,int position);
}
