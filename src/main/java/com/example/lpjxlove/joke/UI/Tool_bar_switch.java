package com.example.lpjxlove.joke.UI;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lpjxlove.joke.R;

/**
 * The news tab's bar with "圈子" and "趣图"; the one showing is drawn white on a light block, the
 * other grey. A tap anywhere on the bar goes to the bar's own click listener.
 */
public class Tool_bar_switch extends LinearLayout {
    private TextView tv_circle, tv_picture;

    public Tool_bar_switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.tool_bar_switch, this, true);
        tv_circle = (TextView) findViewById(R.id.tv_circle);
        tv_picture = (TextView) findViewById(R.id.tv_picture);
        // The circle starts as the marked one.
        setWhich(false);
    }

    /**
     * true marks the picture jokes, false the circle.
     */
    public void setWhich(boolean which) {
        // Exactly one of the two is marked at any time.
        mark(tv_picture, which);
        mark(tv_circle, !which);
    }

    private void mark(TextView tv, boolean showing) {
        tv.setSelected(showing);
        tv.setTextColor(showing ? Color.WHITE : Color.LTGRAY);
        // 0x33FFFFFF is white at about 20% alpha.
        tv.setBackgroundColor(showing ? 0x33FFFFFF : Color.TRANSPARENT);
    }
}
