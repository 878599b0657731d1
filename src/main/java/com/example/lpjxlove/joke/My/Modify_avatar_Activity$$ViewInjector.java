/*
 * Binds the three injected views of Modify_avatar_Activity from the given source and routes a
 * click on the finish button to target.onClick(). findRequiredView fails, naming the field in its
 * message, when an id is not found.
 */
package com.example.lpjxlove.joke.My;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class Modify_avatar_Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.lpjxlove.joke.My.Modify_avatar_Activity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.piture_recycleview, "field 'pitureRecycleview'");
    target.pitureRecycleview = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.finish, "field 'finish' and method 'onClick'");
    target.finish = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View view
        ) {
          target.onClick();
        }
      });
  }

  /**
   * Undoes inject, so the activity no longer holds these views.
   */
  public static void reset(com.example.lpjxlove.joke.My.Modify_avatar_Activity target) {
    target.pitureRecycleview = null;
    target.toolbar = null;
    target.finish = null;
  }
}
