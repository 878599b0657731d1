/*
 * Binds NewsFragment's top switch and add button from the inflated view, and routes add-button
 * clicks to add(). reset nulls both fields.
 */
package com.example.lpjxlove.joke.News;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.UI.Tool_bar_switch;

public class NewsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.lpjxlove.joke.News.NewsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = (Tool_bar_switch) view;
    view = finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'add'");
    target.tvAdd = (ImageView) view;
    // target is final so this anonymous listener can reach it. reset nulls the fields but leaves
    // this listener on the view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.add();
        }
      });
  }

  public static void reset(com.example.lpjxlove.joke.News.NewsFragment target) {
    target.top = null;
    target.tvAdd = null;
  }
}
