/*
 * Binds the three views TabMineFragment keeps as fields and attaches click listeners to seven
 * buttons, all of which call the same target.onClick. Each listener is a debouncing listener,
 * which drops a click that follows another too closely. reset clears only the fields; the
 * listeners stay on the views.
 */
package com.dalvolor.xsc.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class TabMineFragment$$ViewInjector<T extends TabMineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The school button is both stored as a field and given a click listener, so the fragment can
    // change its text and enabled state.
    view = finder.findRequiredView(source, R.id.btn_school, "field 'mBtnSchool' and method 'onClick'");
    target.mBtnSchool = finder.castView(view, R.id.btn_school, "field 'mBtnSchool'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The avatar view is stored but gets no click listener, so tapping it does nothing.
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = finder.castView(view, R.id.img_icon, "field 'mImgIcon'");
    // The name button is also stored and clickable; the fragment sets its text to the user's name.
    view = finder.findRequiredView(source, R.id.btn_name, "field 'mBtnName' and method 'onClick'");
    target.mBtnName = finder.castView(view, R.id.btn_name, "field 'mBtnName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // This button and the three after it are only wired for clicks and are never stored in fields.
    view = finder.findRequiredView(source, R.id.btn_student_info, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_modify_pwd, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_student_record, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Like the others, this listener only forwards the view, and the fragment tells the buttons
    // apart by view id.
    view = finder.findRequiredView(source, R.id.btn_my_choice, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_notice_center, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the three stored fields exist to clear; the four click-only buttons never had fields.
   */
  @Override public void reset(T target) {
    target.mBtnSchool = null;
    target.mImgIcon = null;
    target.mBtnName = null;
  }
}
