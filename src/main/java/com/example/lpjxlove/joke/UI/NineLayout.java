/*
 * setAdapter replaces all children with the adapter's views, onMeasure sizes each one as an equal
 * square cell and the whole group to fit its rows, and onLayout places child i at column i %
 * columns and row i / columns.
 */
package com.example.lpjxlove.joke.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its adapter's views out as squares, three to a row, with the spacing (in pixels) given to
 * setAdapter between them.
 */
public class NineLayout extends ViewGroup {
    protected int columns = 3;
    private int spacing;

    public NineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ThreeGidAdapter adapter, int spacing) {
        this.spacing = spacing;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 300, spacing 8 and three columns give (300 - 16) / 3 = 94 px cells, the
        // remainder dropped; five children need (5 + 2) / 3 = 2 rows, so the height is 2 * 94 + 8
        // = 196.
        int cell = (width - spacing * (columns - 1)) / columns;
        int rows = (getChildCount() + columns - 1) / columns;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, rows == 0 ? 0 : rows * cell + (rows - 1) * spacing);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With those numbers child 4 lands at column 1, row 1, so its left and top are both 94
            // + 8 = 102.
            int left = (i % columns) * (child.getMeasuredWidth() + spacing);
            int top = (i / columns) * (child.getMeasuredHeight() + spacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
