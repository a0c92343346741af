/*
 * Binds the eight view fields of an AssetActivity. Each field's view is looked up in the given
 * source through the Finder, cast to the field's type and stored in the target. The returned
 * unbinder later sets those same fields back to null. Every lookup uses findRequiredView, so an id
 * absent from the layout stops binding instead of leaving a field null.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.astuetz.PagerSlidingTabStrip;
import com.solnetix.rahavard365.R;
import com.melnykov.fab.FloatingActionButton;

public class AssetActivity$$ViewBinder<T extends AssetActivity> implements ViewBinder<T> {
  /**
   * The order of lookups matches the field order in the activity. The quoted field name passed
   * with each id is only used to describe the field if the lookup or cast fails.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    view = finder.findRequiredView(source, R.id.btn_buy_order, "field 'btnBuyOrder'");
    target.btnBuyOrder = finder.castView(view, R.id.btn_buy_order, "field 'btnBuyOrder'");
    view = finder.findRequiredView(source, R.id.btn_sell_order, "field 'btnSellOrder'");
    target.btnSellOrder = finder.castView(view, R.id.btn_sell_order, "field 'btnSellOrder'");
    view = finder.findRequiredView(source, R.id.asset_tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.asset_tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.asset_pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.asset_pager, "field 'pager'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return an InnerUnbinder subclass that clears extra
   * fields of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends AssetActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Unbinding works only once. The target reference is dropped after the first call, so a second
     * call finds it null and throws IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the eight fields that bind assigned, so the activity no longer holds those
     * views.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.btnBuyOrder = null;
      target.btnSellOrder = null;
      target.tabs = null;
      target.pager = null;
    }
  }
}
