/*
 * Binds CommentActivity's annotated view fields by id from the given source and sends clicks on
 * the face icon, the input field and the commit button to the activity's single onClick, which
 * switches on the view id. inject needs the layout already set, because each id is looked up in
 * it. reset clears the same nine fields again.
 */
package com.example.lpjxlove.joke.Comment_Aty;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class CommentActivity$$ViewInjector {
    /**
     * target is final so the anonymous click listeners can capture it.
     */
    public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
        View view;
        // The description string names the field, and the method where there is one, in the error
        // ButterKnife reports if the id is absent from the layout.
        view = finder.findRequiredView(source, R.id.toolbar_, "field 'toolbar'");
        target.toolbar = (Toolbar) view;
        view = finder.findRequiredView(source, R.id.recycleview_, "field 'recycleview'");
        target.recycleview = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.iv_face, "field 'ivFace' and method 'onClick'");
        target.ivFace = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.ed_comment, "field 'edComment' and method 'onClick'");
        target.edComment = (EditText) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
        target.commit = (Button) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        // viewpager is assigned straight from the lookup, with no listener attached.
        target.viewpager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
        view = finder.findRequiredView(source, R.id.viewpager_re, "field 'FacePanel'");
        target.FacePanel = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.include, "field 'include'");
        target.include = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.load, "field 'load'");
        target.load = (ProgressBar) view;
    }

    /**
     * Reached through ButterKnife.reset in onDestroy. Afterwards CommentActivity's null checks on
     * these fields keep late callbacks away from the cleared views.
     */
    public static void reset(CommentActivity target) {
        target.toolbar = null;
        target.recycleview = null;
        target.ivFace = null;
        target.edComment = null;
        target.commit = null;
        target.viewpager = null;
        target.FacePanel = null;
        target.include = null;
        target.load = null;
    }
}
