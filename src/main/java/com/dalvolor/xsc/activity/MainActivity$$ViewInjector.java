package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.MainActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Indicator and the five tab buttons are required; a missing view throws during inject.
    view = finder.findRequiredView(source, 2131361845, "field 'mViewIndicator'");
    target.mViewIndicator = view;
    // The list order sets the tab index that MainActivity uses to match its fragments.
    target.mButtons = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageButton>findRequiredView(source, 2131361847, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, 2131361848, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, 2131361849, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, 2131361850, "field 'mButtons'"), 
        finder.<android.widget.ImageButton>findRequiredView(source, 2131361851, "field 'mButtons'"));
  }

  @Override public void reset(T target) {
    target.mViewIndicator = null;
    target.mButtons = null;
  }
}
