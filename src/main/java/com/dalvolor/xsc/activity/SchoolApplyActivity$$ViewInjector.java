/*
 * Binds the views of SchoolApplyActivity's layout to its fields, wires its two click handlers, and
 * clears those fields again on reset. inject looks up each id under source through the finder,
 * which fails with the given description when a view is missing or of the wrong type. It then
 * casts each view to the field's type.
 */
package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class SchoolApplyActivity$$ViewInjector<T extends SchoolApplyActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // lblNotice is both a field and a click target, so the same found view is stored and then
    // given a listener that forwards to openNotice.
    view = finder.findRequiredView(source, R.id.lblNotice, "field 'lblNotice' and method 'openNotice'");
    target.lblNotice = finder.castView(view, R.id.lblNotice, "field 'lblNotice'");
    // DebouncingOnClickListener filters out rapid repeat clicks before calling doClick.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.openNotice(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.mTxtSchoolAddress, "field 'mTxtSchoolAddress'");
    target.mTxtSchoolAddress = finder.castView(view, R.id.mTxtSchoolAddress, "field 'mTxtSchoolAddress'");
    view = finder.findRequiredView(source, R.id.mTxtSchoolType, "field 'mTxtSchoolType'");
    target.mTxtSchoolType = finder.castView(view, R.id.mTxtSchoolType, "field 'mTxtSchoolType'");
    view = finder.findRequiredView(source, R.id.mTxtReason, "field 'mTxtReason'");
    target.mTxtReason = finder.castView(view, R.id.mTxtReason, "field 'mTxtReason'");
    view = finder.findRequiredView(source, R.id.mTxtSchoolApplyNum, "field 'mTxtSchoolApplyNum'");
    target.mTxtSchoolApplyNum = finder.castView(view, R.id.mTxtSchoolApplyNum, "field 'mTxtSchoolApplyNum'");
    view = finder.findRequiredView(source, R.id.mTxtSchoolNum, "field 'mTxtSchoolNum'");
    target.mTxtSchoolNum = finder.castView(view, R.id.mTxtSchoolNum, "field 'mTxtSchoolNum'");
    view = finder.findRequiredView(source, R.id.mTxtSchoolLearnTel, "field 'mTxtSchoolLearnTel'");
    target.mTxtSchoolLearnTel = finder.castView(view, R.id.mTxtSchoolLearnTel, "field 'mTxtSchoolLearnTel'");
    view = finder.findRequiredView(source, R.id.mTxtSchoolPlan, "field 'mTxtSchoolPlan'");
    target.mTxtSchoolPlan = finder.castView(view, R.id.mTxtSchoolPlan, "field 'mTxtSchoolPlan'");
    view = finder.findRequiredView(source, R.id.mTxtSchoolLearnType, "field 'mTxtSchoolLearnType'");
    target.mTxtSchoolLearnType = finder.castView(view, R.id.mTxtSchoolLearnType, "field 'mTxtSchoolLearnType'");
    // The save button is only listened to and never stored, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.save(p0);
          }
        });
  }

  /**
   * Nulls each field that inject assigned so the activity drops its references to the views;
   * listeners set on the views are left in place.
   */
  @Override public void reset(T target) {
    target.lblNotice = null;
    target.mTxtSchoolAddress = null;
    target.mTxtSchoolType = null;
    target.mTxtReason = null;
    target.mTxtSchoolApplyNum = null;
    target.mTxtSchoolNum = null;
    target.mTxtSchoolLearnTel = null;
    target.mTxtSchoolPlan = null;
    target.mTxtSchoolLearnType = null;
  }
}
