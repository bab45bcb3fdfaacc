/*
 * Wires the school tab's views to a TabSchoolFragment. inject looks up each view by id in the
 * source and stores the radio group, list and state view in the fragment's fields. It routes list
 * item clicks to onItemClick and search button clicks to onClick. reset nulls only those three
 * fields and leaves the listeners on the views.
 */
package com.dalvolor.xsc.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class TabSchoolFragment$$ViewInjector<T extends com.dalvolor.xsc.fragment.TabSchoolFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the quoted field or method if the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.rg_school_type, "field 'mRgpSchoolType'");
    target.mRgpSchoolType = finder.castView(view, R.id.rg_school_type, "field 'mRgpSchoolType'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mRgpSchoolType = null;
    target.mListView = null;
    target.mProgressLayout = null;
  }
}
