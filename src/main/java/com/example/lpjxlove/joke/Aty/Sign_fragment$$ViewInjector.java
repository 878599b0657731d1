/*
 * Binds Sign_fragment's two buttons and three text fields from the given source, and gives each of
 * the five views a click listener that calls Sign_fragment.onClick. The view with id tv_password
 * is stored as an EditText in the field edPassword. reset sets all five fields to null.
 */
package com.example.lpjxlove.joke.Aty;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class Sign_fragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final Sign_fragment target, Object source) {
    View view;
    // Every binding follows the same steps: find the required view, cast it to the field's type,
    // then forward its clicks.
    view = finder.findRequiredView(source, R.id.get_number, "field 'getNumber' and method 'onClick'");
    target.getNumber = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ed_phone_number, "field 'edPhoneNumber' and method 'onClick'");
    target.edPhoneNumber = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ed_number, "field 'edNumber' and method 'onClick'");
    target.edNumber = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_password, "field 'edPassword' and method 'onClick'");
    target.edPassword = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Runs when Sign_fragment.onDestroyView calls ButterKnife.reset, so the fragment keeps no views
   * after its view is destroyed.
   */
  public static void reset(Sign_fragment target) {
    target.getNumber = null;
    target.commit = null;
    target.edPhoneNumber = null;
    target.edNumber = null;
    target.edPassword = null;
  }
}
