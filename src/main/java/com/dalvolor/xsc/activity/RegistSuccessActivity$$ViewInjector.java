package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Binds the password and user name text views of RegistSuccessActivity; both are required in its
 * layout.
 */
public class RegistSuccessActivity$$ViewInjector<T extends RegistSuccessActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131361873, "field 'mTxtPwd'");
    target.mTxtPwd = finder.castView(view, 2131361873, "field 'mTxtPwd'");
    view = finder.findRequiredView(source, 2131361833, "field 'mTxtUserName'");
    target.mTxtUserName = finder.castView(view, 2131361833, "field 'mTxtUserName'");
  }
  /**
   * Clears both bound view references when unbinding.
   */
  @Override public void reset(T target) {
    target.mTxtPwd = null;
    target.mTxtUserName = null;
  }
}
