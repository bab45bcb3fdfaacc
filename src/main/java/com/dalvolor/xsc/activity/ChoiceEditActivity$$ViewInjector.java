/*
 * Binds the views of the wish-editing screen into its fields and wires their events. `inject`
 * looks up each view by id in `source`, casts it into the matching field of `target`, and for the
 * school spinner and three buttons attaches listeners that forward to methods on `target`. `reset`
 * sets the same fourteen fields back to null. `inject` has to run before the screen touches any of
 * these fields, and a missing id makes `findRequiredView` fail instead of leaving a field null.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class ChoiceEditActivity$$ViewInjector<T extends ChoiceEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_learn_type, "field 'mSchoolLearnType'");
    target.mSchoolLearnType = finder.castView(view, R.id.school_learn_type, "field 'mSchoolLearnType'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mLblSchool'");
    target.mLblSchool = finder.castView(view, R.id.tv_school, "field 'mLblSchool'");
    view = finder.findRequiredView(source, R.id.school_plan, "field 'mSchoolPlan'");
    target.mSchoolPlan = finder.castView(view, R.id.school_plan, "field 'mSchoolPlan'");
    // Every spinner selection goes straight to the target's `onItemSelected`. `onNothingSelected`
    // does nothing, so the detail fields keep showing the last school shown.
    view = finder.findRequiredView(source, R.id.spn_school, "field 'mSpnSchool' and method 'onItemSelected'");
    target.mSpnSchool = finder.castView(view, R.id.spn_school, "field 'mSpnSchool'");
    ((AdapterView<?>) view).setOnItemSelectedListener(
      new AdapterView.OnItemSelectedListener() {
        @Override public void onItemSelected(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.onItemSelected(p0, p1, p2, p3);
        }
        @Override public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'mSaveBtn' and method 'editWish'");
    target.mSaveBtn = finder.castView(view, R.id.save, "field 'mSaveBtn'");
    // `DebouncingOnClickListener` drops repeat clicks that arrive before the first one has been
    // handled, so a quick double tap on save sends one edit request, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.editWish(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.school_num, "field 'mSchoolNum'");
    target.mSchoolNum = finder.castView(view, R.id.school_num, "field 'mSchoolNum'");
    view = finder.findRequiredView(source, R.id.school_apply_num, "field 'mSchoolApplyNum'");
    target.mSchoolApplyNum = finder.castView(view, R.id.school_apply_num, "field 'mSchoolApplyNum'");
    // The submit button forwards to `submitWish` through the same debouncing listener, guarding
    // the status update against double taps.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitBtn' and method 'submitWish'");
    target.mSubmitBtn = finder.castView(view, R.id.submit, "field 'mSubmitBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitWish(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.school_address, "field 'mSchoolAddress'");
    target.mSchoolAddress = finder.castView(view, R.id.school_address, "field 'mSchoolAddress'");
    view = finder.findRequiredView(source, R.id.school_type, "field 'mSchoolType'");
    target.mSchoolType = finder.castView(view, R.id.school_type, "field 'mSchoolType'");
    // The notice label is a clickable button; its click opens the promissory note screen through
    // `openNotice`.
    view = finder.findRequiredView(source, R.id.lblNotice, "field 'lblNotice' and method 'openNotice'");
    target.lblNotice = finder.castView(view, R.id.lblNotice, "field 'lblNotice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openNotice(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.school_tel, "field 'mSchoolTel'");
    target.mSchoolTel = finder.castView(view, R.id.school_tel, "field 'mSchoolTel'");
    view = finder.findRequiredView(source, R.id.mTxtReason, "field 'mTxtReason'");
    target.mTxtReason = finder.castView(view, R.id.mTxtReason, "field 'mTxtReason'");
  }

  /**
   * Only the field references are cleared here. The listeners attached in `inject` stay on the
   * views and still hold `target`.
   */
  @Override public void reset(T target) {
    target.mSchoolLearnType = null;
    target.mLblSchool = null;
    target.mSchoolPlan = null;
    target.mSpnSchool = null;
    target.mSaveBtn = null;
    target.mSchoolNum = null;
    target.mSchoolApplyNum = null;
    target.mSubmitBtn = null;
    target.mProgressLayout = null;
    target.mSchoolAddress = null;
    target.mSchoolType = null;
    target.lblNotice = null;
    target.mSchoolTel = null;
    target.mTxtReason = null;
  }
}
