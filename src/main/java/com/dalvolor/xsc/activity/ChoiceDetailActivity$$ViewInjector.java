/*
 * Looks up each required view of a ChoiceDetailActivity by resource id, casts it to the type of
 * the matching field and stores it there, then routes taps on the confirm button to the activity's
 * confirmMyWish(View). inject needs the activity's layout already inflated so that every id can be
 * found. reset later clears the same fields so the activity stops holding those views.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;
import com.kennyc.view.MultiStateView;

public class ChoiceDetailActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.ChoiceDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails rather than returning null when an id is absent. The quoted text names
   * the field or method that needed it, so the failure message points at the binding that broke.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.school_plan, "field 'mSchoolPlan'");
    target.mSchoolPlan = finder.castView(view, R.id.school_plan, "field 'mSchoolPlan'");
    view = finder.findRequiredView(source, R.id.school_address, "field 'mSchoolAddress'");
    target.mSchoolAddress = finder.castView(view, R.id.school_address, "field 'mSchoolAddress'");
    view = finder.findRequiredView(source, R.id.school_apply_num, "field 'mSchoolApplyNum'");
    target.mSchoolApplyNum = finder.castView(view, R.id.school_apply_num, "field 'mSchoolApplyNum'");
    view = finder.findRequiredView(source, R.id.school_num, "field 'mSchoolNum'");
    target.mSchoolNum = finder.castView(view, R.id.school_num, "field 'mSchoolNum'");
    view = finder.findRequiredView(source, R.id.school_learn_type, "field 'mSchoolLearnType'");
    target.mSchoolLearnType = finder.castView(view, R.id.school_learn_type, "field 'mSchoolLearnType'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.school_tel, "field 'mSchoolTel'");
    target.mSchoolTel = finder.castView(view, R.id.school_tel, "field 'mSchoolTel'");
    view = finder.findRequiredView(source, R.id.school_type, "field 'mSchoolType'");
    target.mSchoolType = finder.castView(view, R.id.school_type, "field 'mSchoolType'");
    view = finder.findRequiredView(source, R.id.reason, "field 'mReason'");
    target.mReason = finder.castView(view, R.id.reason, "field 'mReason'");
    view = finder.findRequiredView(source, R.id.lyt_btn_confirm, "field 'mLytConfirm'");
    // mLytConfirm is declared as a plain View, so it is stored without a cast.
    target.mLytConfirm = view;
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirmMyWish'");
    // The debouncing listener ignores a second click that arrives before the first one has been
    // handled. This keeps a quick double tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.confirmMyWish(p0);
      }
    });
  }

  /**
   * Only the fields are nulled here. The click listener set in inject stays attached to the button
   * view.
   */
  @Override public void reset(T target) {
    target.mSchoolPlan = null;
    target.mSchoolAddress = null;
    target.mSchoolApplyNum = null;
    target.mSchoolNum = null;
    target.mSchoolLearnType = null;
    target.mProgressLayout = null;
    target.mStatus = null;
    target.mSchoolTel = null;
    target.mSchoolType = null;
    target.mReason = null;
    target.mLytConfirm = null;
  }
}
