/*
 * Connects SignOutDialog's sign-out and back text views to btn_signout and btn_back. It returns an
 * unbinder that nulls both fields again.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class SignOutDialog$$ViewBinder<T extends SignOutDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The factory call is overridable, so a subclass can return its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // A missing btn_signout or btn_back view stops binding with an error quoting the field
    // description.
    view = finder.findRequiredView(source, R.id.btn_signout, "field 'btnSignOut'");
    target.btnSignOut = finder.castView(view, R.id.btn_signout, "field 'btnSignOut'");
    view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends SignOutDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Unbinding works once: afterwards target is null, and a repeat call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.btnSignOut = null;
      target.btnBack = null;
    }
  }
}
