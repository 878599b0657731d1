/*
 * Binds feed_back_aty's views to the layout: inject looks up the content EditText and the commit
 * Button by id, stores them in the target's fields and sends the button's clicks to
 * target.onClick(). reset sets both fields back to null.
 */
package com.example.lpjxlove.joke.Aty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class feed_back_aty$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final feed_back_aty target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout; the string names the field
        // for that error message.
        view = finder.findRequiredView(source, R.id.ed_content, "field 'edContent'");
        target.edContent = (EditText) view;
        view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
        target.commit = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick();
                    }
                }
        );
    }

    public static void reset(feed_back_aty target) {
        target.edContent = null;
        target.commit = null;
    }
}
