/*
 * Binds SchoolSearchActivity's keyword box and result list to their layout views, and routes three
 * view events into the activity. inject looks up each required view by id from source and stores
 * the cast view in the target's field. It then attaches a listener that forwards the event to the
 * target's handler. reset clears the two fields. inject must run before the activity touches
 * mTxtKeyWord or mListView, which onCreate ensures by calling ButterKnife.inject first.
 */
package com.dalvolor.xsc.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class SchoolSearchActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.SchoolSearchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if txt_keyword is absent from the layout,
    // so a missing view stops inject at this point.
    view = finder.findRequiredView(source, R.id.txt_keyword, "field 'mTxtKeyWord' and method 'onEditorAction'");
    target.mTxtKeyWord = finder.castView(view, R.id.txt_keyword, "field 'mTxtKeyWord'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // The target's return value is passed back unchanged, so the activity decides whether the
        // editor action counts as handled.
        return target.onEditorAction(p0, p1, p2);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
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
    // The back button gets a listener but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not trigger
        // back navigation twice.
        @Override public void doClick(View p0) {
          target.onBackPressed(p0);
        }
      });
  }

  /**
   * Only the field references are cleared here; the listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTxtKeyWord = null;
    target.mListView = null;
  }
}
