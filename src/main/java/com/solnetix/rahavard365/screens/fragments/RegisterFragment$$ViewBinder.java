/*
 * Binds the four sign-up views (username, password and email fields and the register button) from
 * an inflated layout into the fragment's fields by id, casting each to its field's type. It
 * returns an unbinder that clears the same four fields. The fragment's onCreateView calls bind
 * before it sets the font and click listener on btnRegister, so that field must be filled by then.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dd.CircularProgressButton;
import com.solnetix.rahavard365.R;

public class RegisterFragment$$ViewBinder<T extends RegisterFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.txtUsername = finder.castView(finder.findRequiredView(source, R.id.txt_username, "field 'txtUsername'"), R.id.txt_username, "field 'txtUsername'");
    target.txtPassword = finder.castView(finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'"), R.id.txt_password, "field 'txtPassword'");
    target.txtEmail = finder.castView(finder.findRequiredView(source, R.id.txt_email, "field 'txtEmail'"), R.id.txt_email, "field 'txtEmail'");
    target.btnRegister = finder.castView(finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister'"), R.id.btn_register, "field 'btnRegister'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends RegisterFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target reference is dropped after the first unbind, so a repeated call throws instead
      // of nulling the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Protected so a subclass unbinder can clear extra fields; it must clear every field that bind
     * set, or the fragment keeps references to those views.
     */
    protected void unbind(T target) {
      target.txtUsername = null;
      target.txtPassword = null;
      target.txtEmail = null;
      target.btnRegister = null;
    }
  }
}
