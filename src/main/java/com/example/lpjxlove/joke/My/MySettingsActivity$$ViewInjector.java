/*
 * Binds the settings screen's views to MySettingsActivity's fields and sends button clicks to its
 * handler methods. inject looks up each view by resource id through ButterKnife's Finder from
 * source and casts it to the field's type. For five buttons it also sets a listener that calls a
 * no-argument method on target; aboutUs only has its field set. reset clears the same seven fields
 * so the activity stops holding the views.
 */
package com.example.lpjxlove.joke.My;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class MySettingsActivity$$ViewInjector {
    /**
     * Must run after the layout holding these ids is in place. findRequiredView fails when an id
     * is missing, and the quoted text names the field and method for that error.
     */
    public static void inject(ButterKnife.Finder finder, final com.example.lpjxlove.joke.My.MySettingsActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.version_code, "field 'versionCode'");
        // The cast assumes the layout declares version_code as a TextView; any other widget type
        // would fail here at bind time.
        target.versionCode = (TextView) view;
        view = finder.findRequiredView(source, R.id.modify_password, "field 'modifyPassword' and method 'setModifyPassword'");
        target.modifyPassword = (Button) view;
        // target is final so each anonymous listener can capture it; the click's View argument is
        // ignored and the handler takes no parameters.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0
            ) {
                target.setModifyPassword();
            }
        });
        view = finder.findRequiredView(source, R.id.modify_avatar, "field 'modifyAvatar' and method 'onClick'");
        target.modifyAvatar = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0
            ) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.check_new, "field 'checkNew' and method 'setCheckNew'");
        target.checkNew = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0
            ) {
                target.setCheckNew();
            }
        });
        view = finder.findRequiredView(source, R.id.feed_back, "field 'feedBack' and method 'setFeedBack'");
        target.feedBack = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0
            ) {
                target.setFeedBack();
            }
        });
        // No listener is attached here, so clicks on about_us reach no method of the activity.
        view = finder.findRequiredView(source, R.id.about_us, "field 'aboutUs'");
        target.aboutUs = (Button) view;
        view = finder.findRequiredView(source, R.id.login_out, "field 'loginOut' and method 'setLoginOut'");
        target.loginOut = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(
                    View p0
            ) {
                target.setLoginOut();
            }
        });
    }

    /**
     * Nulls only the fields and leaves the listeners attached to the views.
     */
    public static void reset(com.example.lpjxlove.joke.My.MySettingsActivity target) {
        target.versionCode = null;
        target.modifyPassword = null;
        target.modifyAvatar = null;
        target.checkNew = null;
        target.feedBack = null;
        target.aboutUs = null;
        target.loginOut = null;
    }
}
