/*
 * Binds MainActivity's tab indicator view and its five tab image buttons into mButtons, in the
 * order ibtn1 to ibtn5. That list position is the tab index MainActivity uses to pick a fragment
 * and compute the indicator offset. reset nulls both fields.
 */
package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class MainActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_index_tabbar_btn_select, "field 'mViewIndicator'");
    target.mViewIndicator = view;
    target.mButtons = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageButton>findRequiredView(source, R.id.ibtn1, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, R.id.ibtn2, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, R.id.ibtn3, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, R.id.ibtn4, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, R.id.ibtn5, "field 'mButtons'"));
  }

  @Override public void reset(T target) {
    target.mViewIndicator = null;
    target.mButtons = null;
  }
}
