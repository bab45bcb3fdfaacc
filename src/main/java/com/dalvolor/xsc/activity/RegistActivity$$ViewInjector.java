/*
 * Binds the registration screen's views onto a RegistActivity and routes their events back to it.
 * inject looks up each view by id, stores it in the matching target field, and attaches listeners.
 * The five edit fields get text watchers that forward only onTextChanged to the target's single
 * handler. The captcha image and the three buttons get debouncing click listeners. reset clears
 * every view field on the target after unbinding. inject must run after the layout is set, because
 * the finder treats a missing required view as an error.
 */
package com.dalvolor.xsc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class RegistActivity$$ViewInjector<T extends RegistActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method bound to this id, so a missing view can be
    // reported in terms of the target's members.
    view = finder.findRequiredView(source, R.id.et_ivcode, "field 'mEtIvCode' and method 'onTextChanged'");
    target.mEtIvCode = finder.castView(view, R.id.et_ivcode, "field 'mEtIvCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence s,
          int start,
          int before,
          int count) {
        target.onTextChanged(s, start, before, count);
      }
      @Override public void beforeTextChanged(
          CharSequence s,
          int start,
          int count,
          int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    // Every edit field forwards to the same target.onTextChanged, so that handler cannot tell
    // which field changed and must re-read all of them.
    view = finder.findRequiredView(source, R.id.et_email, "field 'mEtTelOrEmail' and method 'onTextChanged'");
    target.mEtTelOrEmail = finder.castView(view, R.id.et_email, "field 'mEtTelOrEmail'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence s,
          int start,
          int before,
          int count) {
        target.onTextChanged(s, start, before, count);
      }
      @Override public void beforeTextChanged(
          CharSequence s,
          int start,
          int count,
          int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.siv_code, "field 'mSivCode' and method 'onImageCodeClick'");
    target.mSivCode = finder.castView(view, R.id.siv_code, "field 'mSivCode'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap loads the
    // captcha once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onImageCodeClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_username, "field 'mEtName' and method 'onTextChanged'");
    target.mEtName = finder.castView(view, R.id.et_username, "field 'mEtName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence s,
          int start,
          int before,
          int count) {
        target.onTextChanged(s, start, before, count);
      }
      @Override public void beforeTextChanged(
          CharSequence s,
          int start,
          int count,
          int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    // The submit button is bound both as a field and as the trigger for commit; its enabled state
    // is driven by the activity's text handler.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnCommit' and method 'commit'");
    target.mBtnCommit = finder.castView(view, R.id.btn_submit, "field 'mBtnCommit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.commit(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_get, "field 'mBtnGetCode' and method 'getCode'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_get, "field 'mBtnGetCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // getCode takes no View, so the clicked view is dropped here.
          target.getCode();
        }
      });
    view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode' and method 'onTextChanged'");
    target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence s,
          int start,
          int before,
          int count) {
        target.onTextChanged(s, start, before, count);
      }
      @Override public void beforeTextChanged(
          CharSequence s,
          int start,
          int count,
          int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.et_id, "field 'mEtId' and method 'onTextChanged'");
    target.mEtId = finder.castView(view, R.id.et_id, "field 'mEtId'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence s,
          int start,
          int before,
          int count) {
        target.onTextChanged(s, start, before, count);
      }
      @Override public void beforeTextChanged(
          CharSequence s,
          int start,
          int count,
          int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });
    // The tips view is bound as a field only, with no listener.
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'");
    target.mTvTips = finder.castView(view, R.id.tv_tips, "field 'mTvTips'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'reset'");
    target.mBtnReset = finder.castView(view, R.id.btn_reset, "field 'mBtnReset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.reset(p0);
        }
      });
  }
  /**
   * Nulls all ten view fields; the listeners attached in inject stay registered on the views
   * themselves.
   */
  @Override public void reset(T target) {
    target.mEtIvCode = null;
    target.mEtTelOrEmail = null;
    target.mSivCode = null;
    target.mEtName = null;
    target.mBtnCommit = null;
    target.mBtnGetCode = null;
    target.mEtCode = null;
    target.mEtId = null;
    target.mTvTips = null;
    target.mBtnReset = null;
  }
}
