package com.example.lpjxlove.joke.UI;

import android.view.View;

/**
 * Supplies the views that ThreeLayout and NineLayout lay out.
 */
public abstract class ThreeGidAdapter {
    public abstract int getCount();

    public abstract Object getItemId(int position);

    /**
     * setAdapter calls this once per position, and each call must return a view with no parent, or
     * addView throws.
     */
    public abstract View getView(int position);
}
