/*
 * Callbacks for passing data to an adapter and asking for refreshes; SetAdapter is overloaded to
 * take either an object with a count or a JokeEntity list.
 */
package com.example.lpjxlove.joke.Callback_interface;

import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;

import java.util.List;

public interface SetAdapterListener {
    void SetAdapter(Object entity, int part, int count);

    void Refresh(int part, int position, int how);

    // 向RecyclerView传递数据
    void SetAdapter(List<JokeEntity> entity, int part);
}
