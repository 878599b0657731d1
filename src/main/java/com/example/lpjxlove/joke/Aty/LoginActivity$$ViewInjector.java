/*
 * Binds LoginActivity's look and sign labels from the given source and sends clicks on both to
 * LoginActivity.Click; reset clears the two fields. Each findRequiredView call gets a text naming
 * the field and method, which ButterKnife puts in its error when the view is missing.
 */
package com.example.lpjxlove.joke.Aty;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_look, "field 'tvLook' and method 'Click'");
    target.tvLook = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.Click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'tvSign' and method 'Click'");
    target.tvSign = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.Click(p0);
        }
      });
  }

  public static void reset(LoginActivity target) {
    target.tvLook = null;
    target.tvSign = null;
  }
}
