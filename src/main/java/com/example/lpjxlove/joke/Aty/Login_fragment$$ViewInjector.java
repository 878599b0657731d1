/*
 * Binds Login_fragment's name and password fields, its login button and its forget label from the
 * given source. Clicks on the button and the label both call Login_fragment.onClick, which tells
 * them apart by view id. reset sets all four fields to null so no views are held once the
 * fragment's view is gone.
 */
package com.example.lpjxlove.joke.Aty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class Login_fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Login_fragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_name, "field 'edName'");
    target.edName = (EditText) view;
    view = finder.findRequiredView(source, R.id.ed_password, "field 'edPassword'");
    target.edPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onClick'");
    target.tvForget = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(Login_fragment target) {
    target.edName = null;
    target.edPassword = null;
    target.loginBtn = null;
    target.tvForget = null;
  }
}
