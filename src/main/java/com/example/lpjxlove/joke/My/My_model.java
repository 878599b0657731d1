/*
 * Loads data for a part and deletes an entry by ID.
 */
package com.example.lpjxlove.joke.My;

public interface My_model {
    void getData(int part,int how);
    void Delete(String ID,int position);
}
