package com.example.lpjxlove.joke.Callback_interface;

import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;

import java.util.List;

public interface SetAdapterListener {
    /**
     * Overloads with different parameters; callers select one by argument types.
     */
    void SetAdapter(Object adaper, int total, int page);

    void Refresh(int total, int page, int fm);

    // 向RecyclerView传递数据
    void SetAdapter(List<JokeEntity> total, int fm);
}
