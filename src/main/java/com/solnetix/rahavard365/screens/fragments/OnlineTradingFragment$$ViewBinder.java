/*
 * Attaches the fourteen views of the online trading screen to their fields on the fragment, and
 * clears them again later. bind looks up each view by resource id under the source through the
 * Finder, casts it to the field's declared type and assigns it. It returns an InnerUnbinder that
 * holds the fragment, and a later call to unbind on that object sets every one of those fields
 * back to null. The description string passed with each lookup names the field, so a missing or
 * wrongly typed view is reported against that field.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.astuetz.PagerSlidingTabStrip;
import com.dd.CircularProgressButton;
import com.solnetix.rahavard365.R;
import com.melnykov.fab.FloatingActionButton;

public class OnlineTradingFragment$$ViewBinder<T extends OnlineTradingFragment> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup. findRequiredView fails rather than handing back
   * null when an id is absent, so once the unbinder is returned every field has been set.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.btnBuy = finder.castView(finder.findRequiredView(source, R.id.btn_buy_order, "field 'btnBuy'"), R.id.btn_buy_order, "field 'btnBuy'");
    target.btnSell = finder.castView(finder.findRequiredView(source, R.id.btn_sell_order, "field 'btnSell'"), R.id.btn_sell_order, "field 'btnSell'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.online_trading_pager, "field 'viewPager'"), R.id.online_trading_pager, "field 'viewPager'");
    target.tab = finder.castView(finder.findRequiredView(source, R.id.online_trading_tabs, "field 'tab'"), R.id.online_trading_tabs, "field 'tab'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    target.addBrokerAccountLayout = finder.castView(finder.findRequiredView(source, R.id.add_broker_account_layout, "field 'addBrokerAccountLayout'"), R.id.add_broker_account_layout, "field 'addBrokerAccountLayout'");
    target.btnAddBrokerAccount = finder.castView(finder.findRequiredView(source, R.id.btn_add_broker_account, "field 'btnAddBrokerAccount'"), R.id.btn_add_broker_account, "field 'btnAddBrokerAccount'");
    target.expireSessionLayout = finder.castView(finder.findRequiredView(source, R.id.expire_session_layout, "field 'expireSessionLayout'"), R.id.expire_session_layout, "field 'expireSessionLayout'");
    target.txtPasswordRepeat = finder.castView(finder.findRequiredView(source, R.id.txt_password_repeat, "field 'txtPasswordRepeat'"), R.id.txt_password_repeat, "field 'txtPasswordRepeat'");
    target.txtPassword = finder.castView(finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'"), R.id.txt_password, "field 'txtPassword'");
    // The field name and the id differ here: tvExpireDescription takes whichever view carries
    // tv_description under the source.
    target.tvExpireDescription = finder.castView(finder.findRequiredView(source, R.id.tv_description, "field 'tvExpireDescription'"), R.id.tv_description, "field 'tvExpireDescription'");
    target.btnLogin = finder.castView(finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'"), R.id.btn_login, "field 'btnLogin'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder subtype. The unbinder is the
   * only place this binding keeps the fragment reference.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the fragment only between bind and unbind, so the binding can be cleared exactly once.
   */
  protected static class InnerUnbinder<T extends OnlineTradingFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second call throws instead of passing silently, because target is nulled after the first
      // call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same fourteen fields that bind assigned, so views from a destroyed layout stay
     * unreachable through the fragment.
     */
    protected void unbind(T target) {
      target.btnBuy = null;
      target.btnSell = null;
      target.viewPager = null;
      target.tab = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.addBrokerAccountLayout = null;
      target.btnAddBrokerAccount = null;
      target.expireSessionLayout = null;
      target.txtPasswordRepeat = null;
      target.txtPassword = null;
      target.tvExpireDescription = null;
      target.btnLogin = null;
    }
  }
}
