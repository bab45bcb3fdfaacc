/*
 * Binds TabMainFragment's list view and progress layout from a view source into its fields. List
 * item clicks are sent to the fragment's onItemClick, and reset clears both fields.
 */
package com.dalvolor.xsc.fragment;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class TabMainFragment$$ViewInjector<T extends TabMainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the source, and the description string
    // names what needed it.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // The four click arguments go to the fragment unchanged and in the same order.
          target.onItemClick(
            p0,
            p1,
            p2,
            p3
          );
        }
      });
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
  }

  /**
   * Only the two fields are cleared here; the item click listener stays on the list view.
   */
  @Override public void reset(T target) {
    target.mListView = null;
    target.mProgressLayout = null;
  }
}
