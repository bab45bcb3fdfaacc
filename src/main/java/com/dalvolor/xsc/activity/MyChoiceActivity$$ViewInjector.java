/*
 * Binds the views of a MyChoiceActivity by resource id: it fills seven fields and gives three list
 * views item-click listeners that all call the same target method. reset clears those same seven
 * fields.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class MyChoiceActivity$$ViewInjector<T extends MyChoiceActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, so ButterKnife fails the injection if an id is
   * missing from the layout; the description string names the field in that failure. The target is
   * final so the anonymous listeners can capture it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.confirmChoiceView, "field 'confirmChoiceView'");
    target.confirmChoiceView = view;
    view = finder.findRequiredView(source, R.id.privateChoiceListView, "field 'privateChoiceListView' and method 'onItemClick'");
    // castView converts the view to the field's ListView type. The listener is attached through a
    // separate AdapterView cast of the same view.
    target.privateChoiceListView = finder.castView(view, R.id.privateChoiceListView, "field 'privateChoiceListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // All three lists share one handler on the target, which tells them apart by the parent
          // passed in p0.
          target.onItemClick(p0, p1, p2, p3);
        }
      });
    view = finder.findRequiredView(source, R.id.privateChoiceView, "field 'privateChoiceView'");
    target.privateChoiceView = view;
    view = finder.findRequiredView(source, R.id.confirmChoiceListView, "field 'confirmChoiceListView' and method 'onItemClick'");
    target.confirmChoiceListView = finder.castView(view, R.id.confirmChoiceListView, "field 'confirmChoiceListView'");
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
    view = finder.findRequiredView(source, R.id.publicChoiceListView, "field 'publicChoiceListView' and method 'onItemClick'");
    target.publicChoiceListView = finder.castView(view, R.id.publicChoiceListView, "field 'publicChoiceListView'");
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
    view = finder.findRequiredView(source, R.id.publicChoiceView, "field 'publicChoiceView'");
    target.publicChoiceView = view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
  }

  /**
   * Only the field references are cleared; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.confirmChoiceView = null;
    target.privateChoiceListView = null;
    target.privateChoiceView = null;
    target.confirmChoiceListView = null;
    target.publicChoiceListView = null;
    target.publicChoiceView = null;
    target.mProgressLayout = null;
  }
}
