/*
 * Looks up four required views in the source by id, casts each one and stores it in the matching
 * fragment field, then returns an unbinder that later sets those same four fields back to null.
 * The unbinder holds the fragment until its first unbind, and any later unbind call throws.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class CashFlowsFragment$$ViewBinder<T extends com.solnetix.rahavard365.screens.fragments.CashFlowsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup, but it is only returned after all four views are
    // found and cast, so a failed lookup leaves the caller without one.
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_fiscalratios, "field 'lv'");
    target.lv = finder.castView(view, R.id.lv_fiscalratios, "field 'lv'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.fragments.CashFlowsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Once cleared, the target is null, so a second unbind throws IllegalStateException instead
      // of touching the fragment again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so the fragment keeps no reference to the
     * released views.
     */
    protected void unbind(T target) {
      target.lv = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
