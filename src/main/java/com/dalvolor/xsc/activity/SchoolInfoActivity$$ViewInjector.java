/*
 * Binds SchoolInfoActivity's dot row, header pager, title and tab pager to its fields. It also
 * wires three tab radio buttons and the back and next buttons to the activity's handlers. Each
 * radio button is looked up twice, once to attach a checked-change listener and once to build
 * mRadioButtons. reset clears the fields and leaves the listeners attached.
 */
package com.dalvolor.xsc.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class SchoolInfoActivity$$ViewInjector<T extends SchoolInfoActivity> implements ButterKnife.Injector<T> {
  /**
   * finder is final because the checked-change listeners capture it to cast their argument each
   * time they fire.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyt_dots, "field 'mLytDots'");
    target.mLytDots = finder.castView(view, R.id.lyt_dots, "field 'mLytDots'");
    view = finder.findRequiredView(source, R.id.tab_header_viewpager, "field 'headerViewPager'");
    target.headerViewPager = finder.castView(view, R.id.tab_header_viewpager, "field 'headerViewPager'");
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_top_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tab_viewpager, "field 'tabViewPager'");
    target.tabViewPager = finder.castView(view, R.id.tab_viewpager, "field 'tabViewPager'");
    view = finder.findRequiredView(source, R.id.grid_nav_news, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            // castParam turns the CompoundButton into the RadioButton the handler takes, failing
            // with the handler name if the view is of another type; the checked flag passes
            // through unchanged.
            target.onCheckedChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
          }
        });
    view = finder.findRequiredView(source, R.id.grid_nav_edu, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            target.onCheckedChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
          }
        });
    view = finder.findRequiredView(source, R.id.grid_nav_school, "method 'onCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            target.onCheckedChanged(finder.<RadioButton>castParam(p0, "onCheckedChanged", 0, "onCheckedChanged", 0), p1);
          }
        });
    view = finder.findRequiredView(source, R.id.btn_top_back, "method 'onBackPressed'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            // Calls the activity's one-argument onBackPressed, not the framework's no-argument
            // one.
            target.onBackPressed(p0);
          }
        });
    view = finder.findRequiredView(source, R.id.next, "method 'onRightBtnClicked'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onRightBtnClicked(p0);
          }
        });
    // The list order news, edu, school gives the index the activity uses as the tab page number,
    // so reordering these arguments changes which page each button shows.
    target.mRadioButtons = ButterKnife.Finder.listOf(
        finder.<RadioButton>findRequiredView(source, R.id.grid_nav_news, "field 'mRadioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.grid_nav_edu, "field 'mRadioButtons'"), 
        finder.<RadioButton>findRequiredView(source, R.id.grid_nav_school, "field 'mRadioButtons'"));
  }

  /**
   * Clears the same five fields inject set; the buttons bound only for clicks have no field to
   * clear.
   */
  @Override public void reset(T target) {
    target.mLytDots = null;
    target.headerViewPager = null;
    target.mTvTitle = null;
    target.tabViewPager = null;
    target.mRadioButtons = null;
  }
}
