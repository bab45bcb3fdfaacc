/*
 * Binds SplashActivity's ad image to img_ad and its progress bar to npb, and reset clears both
 * fields.
 */
package com.dalvolor.xsc.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.dalvolor.xsc.R;

public class SplashActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.SplashActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_ad, "field 'mImgAd'");
    target.mImgAd = finder.castView(view, R.id.img_ad, "field 'mImgAd'");
    view = finder.findRequiredView(source, R.id.npb, "field 'mNumberProgressBar'");
    target.mNumberProgressBar = finder.castView(view, R.id.npb, "field 'mNumberProgressBar'");
  }

  @Override public void reset(T target) {
    target.mImgAd = null;
    target.mNumberProgressBar = null;
  }
}
