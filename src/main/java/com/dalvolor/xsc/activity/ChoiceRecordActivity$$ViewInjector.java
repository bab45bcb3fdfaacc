package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the progress layout and list view by resource id. Both are required, so a missing one
 * throws during inject.
 */
public class ChoiceRecordActivity$$ViewInjector<T extends ChoiceRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361815, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, 2131361815, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, 2131361861, "field 'mListView'");
    target.mListView = finder.castView(view, 2131361861, "field 'mListView'");
  }

  /**
   * Drops both view references on unbind.
   */
  @Override public void reset(T target) {
    target.mProgressLayout = null;
    target.mListView = null;
  }
}
