/*
 * Binds SiteDetailActivity's comment list to lv_comment and sends clicks on ll_publish to its
 * publish method. reset clears only the mListView field, because the publish view is not stored.
 */
package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class SiteDetailActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.SiteDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_comment, "field 'mListView'");
    // Clicks on the publish view are debounced, so a quick double tap opens the publish screen
    // only once.
    view = finder.findRequiredView(source, R.id.ll_publish, "method 'publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.publish(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.mListView = null;
  }
}
