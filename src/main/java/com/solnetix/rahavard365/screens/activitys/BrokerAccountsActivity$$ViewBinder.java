/*
 * Fills the view fields of a BrokerAccountsActivity from its layout and clears them again. bind
 * looks up each of twelve required views by resource id on the given source through the Finder,
 * casts it to the field's type and stores it on the target. It then returns an InnerUnbinder that
 * holds that target. Calling unbind on that object nulls the same twelve fields and drops its
 * target reference, so a binding can be released only once.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dd.CircularProgressButton;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;
import com.melnykov.fab.FloatingActionButton;
import com.view.OnlineTradingListView;

public class BrokerAccountsActivity$$ViewBinder<T extends BrokerAccountsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup. If a required view is missing or has the wrong
    // type, Finder throws, nothing is returned, and fields assigned earlier stay set.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text only names the field in the error Finder raises when the id is absent from
    // the source or the view can't be cast to the field's type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lv_broker_account_list, "field 'lvBrokerAccount'");
    target.lvBrokerAccount = finder.castView(view, R.id.lv_broker_account_list, "field 'lvBrokerAccount'");
    view = finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'");
    target.lblHelp = finder.castView(view, R.id.lblHelp, "field 'lblHelp'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    view = finder.findRequiredView(source, R.id.btn_add_broker_account, "field 'addBrokerAccount'");
    target.addBrokerAccount = finder.castView(view, R.id.btn_add_broker_account, "field 'addBrokerAccount'");
    view = finder.findRequiredView(source, R.id.expire_session_layout, "field 'expireSessionLayout'");
    target.expireSessionLayout = finder.castView(view, R.id.expire_session_layout, "field 'expireSessionLayout'");
    view = finder.findRequiredView(source, R.id.txt_password_repeat, "field 'txtPasswordRepeat'");
    target.txtPasswordRepeat = finder.castView(view, R.id.txt_password_repeat, "field 'txtPasswordRepeat'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txt_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvExpireDescription'");
    target.tvExpireDescription = finder.castView(view, R.id.tv_description, "field 'tvExpireDescription'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    return unbinder;
  }

  /**
   * Protected so that a subclass of this binder can supply an unbinder that clears more fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BrokerAccountsActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Because target is nulled at the end, a second call hits the null check and throws
     * IllegalStateException instead of clearing the fields again.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Must cover every field that bind assigns, so the activity keeps no view references after
     * unbinding.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.lvBrokerAccount = null;
      target.lblHelp = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.addBrokerAccount = null;
      target.expireSessionLayout = null;
      target.txtPasswordRepeat = null;
      target.txtPassword = null;
      target.tvExpireDescription = null;
      target.btnLogin = null;
    }
  }
}
