package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kennyc.view.MultiStateView;

/**
 * Binds each annotated field to its view by resource id. findRequiredView throws if the view is
 * missing from the layout, and the string names the field in that error.
 */
public class StudentInfoActivity$$ViewInjector<T extends StudentInfoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361896, "field 'mTvStuName'");
    target.mTvStuName = finder.castView(view, 2131361896, "field 'mTvStuName'");
    view = finder.findRequiredView(source, 2131361902, "field 'mTvMb'");
    target.mTvMb = finder.castView(view, 2131361902, "field 'mTvMb'");
    view = finder.findRequiredView(source, 2131361906, "field 'mTvBirthday'");
    target.mTvBirthday = finder.castView(view, 2131361906, "field 'mTvBirthday'");
    view = finder.findRequiredView(source, 2131361899, "field 'mTvCardId'");
    target.mTvCardId = finder.castView(view, 2131361899, "field 'mTvCardId'");
    view = finder.findRequiredView(source, 2131361904, "field 'mTvBirthPlace'");
    target.mTvBirthPlace = finder.castView(view, 2131361904, "field 'mTvBirthPlace'");
    view = finder.findRequiredView(source, 2131361897, "field 'mTvStuSex'");
    target.mTvStuSex = finder.castView(view, 2131361897, "field 'mTvStuSex'");
    view = finder.findRequiredView(source, 2131361905, "field 'mTvMz'");
    target.mTvMz = finder.castView(view, 2131361905, "field 'mTvMz'");
    view = finder.findRequiredView(source, 2131361898, "field 'mTvStuId'");
    target.mTvStuId = finder.castView(view, 2131361898, "field 'mTvStuId'");
    // The progress layout id is also bound by the record screen's injector, so both layouts must
    // give it this same id.
    view = finder.findRequiredView(source, 2131361815, "field 'mProgressLayout'");
    target.mProgressLayout = finder.castView(view, 2131361815, "field 'mProgressLayout'");
    view = finder.findRequiredView(source, 2131361903, "field 'mTvJg'");
    target.mTvJg = finder.castView(view, 2131361903, "field 'mTvJg'");
    view = finder.findRequiredView(source, 2131361900, "field 'mTvCurSchool'");
    target.mTvCurSchool = finder.castView(view, 2131361900, "field 'mTvCurSchool'");
    view = finder.findRequiredView(source, 2131361831, "field 'mTvSchool'");
    target.mTvSchool = finder.castView(view, 2131361831, "field 'mTvSchool'");
    view = finder.findRequiredView(source, 2131361901, "field 'mTvGb'");
    target.mTvGb = finder.castView(view, 2131361901, "field 'mTvGb'");
  }

  /**
   * Clears every bound field so the activity no longer keeps references to its views once reset is
   * called.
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
