/*
 * Binds the views of a CloseOrdersFragment's layout to its fields through ButterKnife and returns
 * an Unbinder that clears them again. bind finds each id with findRequiredView, casts it to the
 * field's type with castView and stores it on the target. The returned InnerUnbinder keeps the
 * target until unbind nulls the same five fields.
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

public class CloseOrdersFragment$$ViewBinder<T extends com.solnetix.rahavard365.screens.fragments.CloseOrdersFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field in that failure, so each id and field name must stay in step.
    view = finder.findRequiredView(source, R.id.lv_orders, "field 'lvOrders'");
    target.lvOrders = finder.castView(view, R.id.lv_orders, "field 'lvOrders'");
    view = finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'");
    target.lblHelp = finder.castView(view, R.id.lblHelp, "field 'lblHelp'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.fragments.CloseOrdersFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Lists the same fields that bind sets; a field added to bind but not here would keep its view
     * after unbinding.
     */
    protected void unbind(T target) {
      target.lvOrders = null;
      target.lblHelp = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
