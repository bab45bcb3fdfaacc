/*
 * Binds RegistSuccessActivity's two text views, the password and user-name fields, with no
 * listeners; reset nulls both fields again after unbinding.
 */
package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class RegistSuccessActivity$$ViewInjector<T extends RegistSuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_pwd, "field 'mTxtPwd'");
    target.mTxtPwd = finder.castView(view, R.id.txt_pwd, "field 'mTxtPwd'");
    view = finder.findRequiredView(source, R.id.txt_username, "field 'mTxtUserName'");
    target.mTxtUserName = finder.castView(view, R.id.txt_username, "field 'mTxtUserName'");
  }
  @Override public void reset(T target) {
    target.mTxtPwd = null;
    target.mTxtUserName = null;
  }
}
