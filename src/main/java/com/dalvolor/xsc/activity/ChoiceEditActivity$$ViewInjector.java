package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Binds ChoiceEditActivity's views and listeners by resource id. Every view is required, so a
 * layout missing any of these ids throws during inject.
 */
public class ChoiceEditActivity$$ViewInjector<T extends ChoiceEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast of the same view. The description string names the field
    // and method, and it is used in the failure message when the view is missing or has the wrong
    // type.
    view = finder.findRequiredView(source, 2131361824, "field 'mSchoolLearnType'");
    target.mSchoolLearnType = finder.castView(view, 2131361824, "field 'mSchoolLearnType'");
    view = finder.findRequiredView(source, 2131361831, "field 'mLblSchool'");
    target.mLblSchool = finder.castView(view, 2131361831, "field 'mLblSchool'");
    view = finder.findRequiredView(source, 2131361821, "field 'mSchoolPlan'");
    target.mSchoolPlan = finder.castView(view, 2131361821, "field 'mSchoolPlan'");
    // The spinner both fills a field and forwards selection events to onItemSelected.
    view = finder.findRequiredView(source, 2131361830, "field 'mSpnSchool' and method 'onItemSelected'");
    target.mSpnSchool = finder.castView(view, 2131361830, "field 'mSpnSchool'");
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
        // Clearing the selection is ignored, so the detail fields keep showing the last school.
        @Override public void onNothingSelected(
          AdapterView<?> p0
        ) {
        }
      });
    view = finder.findRequiredView(source, 2131361829, "field 'mSaveBtn' and method 'editWish'");
    target.mSaveBtn = finder.castView(view, 2131361829, "field 'mSaveBtn'");
    // The debouncing listener drops rapid repeat clicks, which limits accidental double posts of
    // the edit or submit requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.editWish(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361819, "field 'mSchoolNum'");
    target.mSchoolNum = finder.castView(view, 2131361819, "field 'mSchoolNum'");
    view = finder.findRequiredView(source, 2131361822, "field 'mSchoolApplyNum'");
    target.mSchoolApplyNum = finder.castView(view, 2131361822, "field 'mSchoolApplyNum'");
    view = finder.findRequiredView(source, 2131361832, "field 'mSubmitBtn' and method 'submitWish'");
    target.mSubmitBtn = finder.castView(view, 2131361832, "field 'mSubmitBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.submitWish(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361815, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, 2131361815, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, 2131361820, "field 'mSchoolAddress'");
    target.mSchoolAddress = finder.castView(view, 2131361820, "field 'mSchoolAddress'");
    view = finder.findRequiredView(source, 2131361823, "field 'mSchoolType'");
    target.mSchoolType = finder.castView(view, 2131361823, "field 'mSchoolType'");
    view = finder.findRequiredView(source, 2131361828, "field 'lblNotice' and method 'openNotice'");
    target.lblNotice = finder.castView(view, 2131361828, "field 'lblNotice'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openNotice(p0);
        }
      });
    view = finder.findRequiredView(source, 2131361825, "field 'mSchoolTel'");
    target.mSchoolTel = finder.castView(view, 2131361825, "field 'mSchoolTel'");
    view = finder.findRequiredView(source, 2131361826, "field 'mTxtReason'");
    target.mTxtReason = finder.castView(view, 2131361826, "field 'mTxtReason'");
  }

  /**
   * Clears every bound reference so the target no longer holds views after unbinding.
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
