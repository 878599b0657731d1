package com.example.lpjxlove.joke.Adapter;

import android.content.Context;

import java.util.List;

/**
 * ThreeAdapter for NineLayout: the same picture views, up to nine of them.
 */
public class Nine_Circle_Adapter extends ThreeAdapter {
    private List<String> list;

    public Nine_Circle_Adapter(Context context, List<String> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public int getCount() {
        // Caps the count at nine, the grid's full size; a list of 12 URLs still shows 9 pictures.
        return list.size() <= 9 ? list.size() : 9;
    }
}
