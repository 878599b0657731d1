/*
 * Binds Circle_Fragment's list, refresh layout and error panel to views found by id in the source,
 * then clears them again in reset. inject must run on a view that holds all three ids. After reset
 * the fields are null, which the fragment's null checks rely on.
 */
package com.example.lpjxlove.joke.News;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class Circle_Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.lpjxlove.joke.News.Circle_Fragment target, Object source) {
    View view;
    // findRequiredView gets a description naming the field, which ButterKnife puts in the
    // exception it throws when the id is absent.
    view = finder.findRequiredView(source, R.id.recyclerView_circle, "field 'recyclerViewCircle'");
    target.recyclerViewCircle = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.error_relative, "field 'errorRelative'");
    target.errorRelative = (RelativeLayout) view;
  }

  public static void reset(com.example.lpjxlove.joke.News.Circle_Fragment target) {
    target.recyclerViewCircle = null;
    target.swipeRefresh = null;
    target.errorRelative = null;
  }
}
