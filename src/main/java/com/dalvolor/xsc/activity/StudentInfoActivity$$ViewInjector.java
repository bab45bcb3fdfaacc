/*
 * Wires StudentInfoActivity's thirteen view fields to the views of its layout and clears them
 * again. inject looks up each id in source through the finder and casts the view to the field's
 * type, and reset nulls the same fields. A field added to one method needs the matching line in
 * the other.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;
import com.kennyc.view.MultiStateView;

public class StudentInfoActivity$$ViewInjector<T extends StudentInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, so a missing id stops injection with an error naming the
   * field in the quoted description. castView then casts to the declared field type, so a layout
   * view of another class fails the same way. The view local is reused for every pair of calls.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_stu_name, "field 'mTvStuName'");
    target.mTvStuName = finder.castView(view, R.id.tv_stu_name, "field 'mTvStuName'");
    view = finder.findRequiredView(source, R.id.tv_mb, "field 'mTvMb'");
    target.mTvMb = finder.castView(view, R.id.tv_mb, "field 'mTvMb'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, R.id.tv_birthday, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, R.id.tv_card_id, "field 'mTvCardId'");
    target.mTvCardId = finder.castView(view, R.id.tv_card_id, "field 'mTvCardId'");
    view = finder.findRequiredView(source, R.id.tv_birth_place, "field 'mTvBirthPlace'");
    target.mTvBirthPlace = finder.castView(view, R.id.tv_birth_place, "field 'mTvBirthPlace'");
    view = finder.findRequiredView(source, R.id.tv_stu_sex, "field 'mTvStuSex'");
    target.mTvStuSex = finder.castView(view, R.id.tv_stu_sex, "field 'mTvStuSex'");
    view = finder.findRequiredView(source, R.id.tv_mz, "field 'mTvMz'");
    target.mTvMz = finder.castView(view, R.id.tv_mz, "field 'mTvMz'");
    view = finder.findRequiredView(source, R.id.tv_stu_id, "field 'mTvStuId'");
    target.mTvStuId = finder.castView(view, R.id.tv_stu_id, "field 'mTvStuId'");
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, R.id.progress_layout, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, R.id.tv_jg, "field 'mTvJg'");
    target.mTvJg = finder.castView(view, R.id.tv_jg, "field 'mTvJg'");
    view = finder.findRequiredView(source, R.id.tv_cur_school, "field 'mTvCurSchool'");
    target.mTvCurSchool = finder.castView(view, R.id.tv_cur_school, "field 'mTvCurSchool'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, R.id.tv_school, "field 'mTvSchool'");
    view = finder.findRequiredView(source, R.id.tv_gb, "field 'mTvGb'");
    target.mTvGb = finder.castView(view, R.id.tv_gb, "field 'mTvGb'");
  }

  /**
   * Drops every reference that inject set, so the activity no longer holds its views after
   * unbinding. The list of fields must match inject's exactly.
   */
  @Override public void reset(T target) {
    target.mTvStuName = null;
    target.mTvMb = null;
    target.mTvBirthday = null;
    target.mTvCardId = null;
    target.mTvBirthPlace = null;
    target.mTvStuSex = null;
    target.mTvMz = null;
    target.mTvStuId = null;
    target.mProgressLayout = null;
    target.mTvJg = null;
    target.mTvCurSchool = null;
    target.mTvSchool = null;
    target.mTvGb = null;
  }
}
