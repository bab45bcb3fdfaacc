/*
 * Wires LoginActivity's views to its fields and handlers. The username and password fields are
 * stored and forward every text change to target.onTextChanged. The login button is stored and its
 * clicks go to login. The register and find-password links are not stored, and their clicks go to
 * onClick. Each lookup uses findRequiredView, whose description string names the field or method
 * in the error raised when the id is missing. reset clears only the three stored view fields.
 */
package com.dalvolor.xsc.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalvolor.xsc.R;

public class LoginActivity$$ViewInjector<T extends com.dalvolor.xsc.activity.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails with a message naming both the field and the method if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.txt_userpassord, "field 'mTxtPassword' and method 'onTextChanged'");
    target.mTxtPassword = finder.castView(view, R.id.txt_userpassord, "field 'mTxtPassword'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only onTextChanged is forwarded. The before and after callbacks do nothing, so the button
      // state is recomputed on every edit.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.txt_username, "field 'mTxtUserName' and method 'onTextChanged'");
    target.mTxtUserName = finder.castView(view, R.id.txt_username, "field 'mTxtUserName'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable editable) {
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
    // The debouncing listener drops a click that arrives while another debounced click is pending,
    // so a quick double tap does not start two login requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.login(p0);
        }
      });
    // This link gets no field and is used only for its click.
    view = finder.findRequiredView(source, R.id.lin_regist_acc, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lin_find_pwd, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are nulled. The listeners added in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.mTxtPassword = null;
    target.mTxtUserName = null;
    target.mBtnLogin = null;
  }
}
