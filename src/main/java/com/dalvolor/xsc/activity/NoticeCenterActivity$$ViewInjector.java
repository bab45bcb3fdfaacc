/*
 * Binds the notice list, whose item clicks go to the target's onItemClick, and the progress
 * layout; reset clears both fields.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class NoticeCenterActivity$$ViewInjector<T extends NoticeCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView' and method 'onItemClick'");
    // The listener is attached through an AdapterView cast of the same view that castView assigned
    // to the field.
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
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
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.mProgressLayout = null;
  }
}
