/*
 * Connects LoginActivity's pager and three buttons to their views by id and later clears them.
 * bind looks up and casts each required view, stopping at the first one that is missing or of the
 * wrong type, and returns an InnerUnbinder. That unbinder's unbind nulls the four fields and
 * refuses a second call.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.loginPager, "field 'pager'");
    target.pager = finder.castView(view, R.id.loginPager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.btn_enter, "field 'btnEnter'");
    target.btnEnter = finder.castView(view, R.id.btn_enter, "field 'btnEnter'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'");
    target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
    view = finder.findRequiredView(source, R.id.btn_forget_pass, "field 'btnForgetPass'");
    target.btnForgetPass = finder.castView(view, R.id.btn_forget_pass, "field 'btnForgetPass'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can supply an unbinder that also clears its own fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is nulled after the first unbind, which is how a repeated call is detected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.pager = null;
      target.btnEnter = null;
      target.btnRegister = null;
      target.btnForgetPass = null;
    }
  }
}
