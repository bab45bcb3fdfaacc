/*
 * Wires the site tab's views to a TabSiteFragment. inject finds each view by id in the source and
 * stores the state view, question button, list and pull-to-refresh container in the fragment's
 * fields. Question button clicks reach onClick through a debouncing listener that ignores repeat
 * clicks until the first is handled. List item clicks reach onItemClick. reset nulls the four
 * fields but leaves the listeners on the views.
 */
package com.dalvolor.xsc.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class TabSiteFragment$$ViewInjector<T extends com.dalvolor.xsc.fragment.TabSiteFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the quoted field or method if the id is
    // absent.
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.btn_question, "field 'mQuestionBtn' and method 'onClick'");
    target.mQuestionBtn = finder.castView(view, R.id.btn_question, "field 'mQuestionBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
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
    view = finder.findRequiredView(source, R.id.refreshview, "field 'mRefreshview'");
    target.mRefreshview = finder.castView(view, R.id.refreshview, "field 'mRefreshview'");
  }

  @Override public void reset(T target) {
    target.mProgressLayout = null;
    target.mQuestionBtn = null;
    target.mListView = null;
    target.mRefreshview = null;
  }
}
