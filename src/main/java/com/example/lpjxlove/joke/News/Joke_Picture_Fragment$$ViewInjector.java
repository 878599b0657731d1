/*
 * Looks up Joke_Picture_Fragment's list, refresh layout and error panel by id in the inflated view
 * and casts each into its field, and reset clears all three. Each lookup is required, so a layout
 * missing one of these ids fails inside inject and does not leave a null field.
 */
package com.example.lpjxlove.joke.News;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class Joke_Picture_Fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.lpjxlove.joke.News.Joke_Picture_Fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.RecyclerView_Picture, "field 'RecyclerViewPicture'");
    target.RecyclerViewPicture = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'");
    target.swipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.error_relative, "field 'errorRelative'");
    target.errorRelative = (RelativeLayout) view;
  }

  /**
   * After this, successDialog and showErroTipFrame find null fields and skip their view work.
   */
  public static void reset(com.example.lpjxlove.joke.News.Joke_Picture_Fragment target) {
    target.RecyclerViewPicture = null;
    target.swipeRefresh = null;
    target.errorRelative = null;
  }
}
