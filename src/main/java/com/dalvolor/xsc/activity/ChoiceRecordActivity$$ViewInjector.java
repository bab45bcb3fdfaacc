/*
 * Binds the record screen's progress layout and list view by id into the target's fields, and
 * nulls both again in `reset`. Neither view gets a listener.
 */
package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class ChoiceRecordActivity$$ViewInjector<T extends ChoiceRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
  }

  @Override public void reset(T target) {
    target.mProgressLayout = null;
    target.mListView = null;
  }
}
