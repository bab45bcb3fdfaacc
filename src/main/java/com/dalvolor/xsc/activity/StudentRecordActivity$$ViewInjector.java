/*
 * Binds StudentRecordActivity's list and MultiStateView fields to their layout ids, and fails with
 * the quoted field name if either view is missing or of another type. reset nulls both fields so
 * the activity releases them.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;
import com.kennyc.view.MultiStateView;

public class StudentRecordActivity$$ViewInjector<T extends StudentRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
  }

  @Override public void reset(T target) {
    target.mListView = null;
    target.mProgressLayout = null;
  }
}
