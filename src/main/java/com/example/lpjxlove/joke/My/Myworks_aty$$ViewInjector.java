/*
 * Binds the six views of Myworks_aty. inject looks up each id in source through the finder and
 * casts the result to the field's declared type. findRequiredView fails when an id is absent, and
 * the quoted field description names the binding that broke. Myworks_aty calls ButterKnife.inject
 * in onCreate and ButterKnife.reset in onDestroy.
 */
package com.example.lpjxlove.joke.My;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.lpjxlove.joke.R;

public class Myworks_aty$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, Myworks_aty target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.collapse, "field 'collapse'");
    target.collapse = (CollapsingToolbarLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_erro, "field 'ivErro'");
    target.ivErro = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    target.tvTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.erro_layout, "field 'erroLayout'");
    target.erroLayout = (RelativeLayout) view;
  }

  /**
   * Clearing all six fields together is what lets the activity's erroLayout check stand for every
   * view after onDestroy.
   */
  public static void reset(Myworks_aty target) {
    target.toolbar = null;
    target.collapse = null;
    target.recyclerView = null;
    target.ivErro = null;
    target.tvTip = null;
    target.erroLayout = null;
  }
}
