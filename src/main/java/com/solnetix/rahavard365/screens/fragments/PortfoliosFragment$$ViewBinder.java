/*
 * Binds the fragment's five view fields to views looked up by resource id in a given source, and
 * returns an unbinder that clears those same fields. bind looks up each view as required and casts
 * it to the field's declared type. The returned unbinder may run only once, because a second call
 * finds its stored target already cleared and throws.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;
import com.view.OnlineTradingListView;

public class PortfoliosFragment$$ViewBinder<T extends PortfoliosFragment> implements ViewBinder<T> {
  /**
   * Each findRequiredView call passes a field description that is used in the error if the id is
   * missing; castView then converts the found view to the field's type.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    PortfoliosFragment$$ViewBinder.InnerUnbinder<T> inner = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_portfolios, "field 'lvPortfolios'");
    target.lvPortfolios = finder.castView(view, R.id.lv_portfolios, "field 'lvPortfolios'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    view = finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'");
    target.lblHelp = finder.castView(view, R.id.lblHelp, "field 'lblHelp'");
    return inner;
  }

  /**
   * Protected factory so that a subclass can supply its own unbinder for the same target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends PortfoliosFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing target after the first call is what makes a repeated call throw instead of nulling
     * the fields twice.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls exactly the five fields set in bind, releasing the fragment's references to its views.
     */
    protected void unbind(T target) {
      target.lvPortfolios = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.lblHelp = null;
    }
  }
}
