package com.example.lpjxlove.joke.UI;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Shows its adapter's views in one row of four squares (ThreeAdapter gives at most four).
 */
public class ThreeLayout extends NineLayout {

    public ThreeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set right after super and before any setAdapter; four columns keep ThreeAdapter's views
        // in one row.
        columns = 4;
    }

    public void setAdapter(ThreeGidAdapter adapter) {
        // The spacing is always 8px here.
        setAdapter(adapter, 8);
    }
}
