/*
 * Binds four views from the inflated layout to the fragment's fields by resource id, using
 * ButterKnife's required lookups, then returns an unbinder that holds the fragment. Calling unbind
 * sets the same four fields back to null and drops the fragment reference, so it works once per
 * bind.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class CapitalChangeFragment$$ViewBinder<T extends CapitalChangeFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any field is assigned and keeps the target until unbind is
    // called.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.lvCapitalChange = finder.castView(finder.findRequiredView(source, R.id.lv_capital_change, "field 'lvCapitalChange'"), R.id.lv_capital_change, "field 'lvCapitalChange'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass binder can return its own unbinder that clears extra
   * fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CapitalChangeFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Once the target is cleared at the end of a first call, a second call lands here and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * This must null exactly the fields that bind assigns, or views stay referenced after
     * unbinding.
     */
    protected void unbind(T target) {
      target.lvCapitalChange = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
