/*
 * Connects LogActivity's annotated view fields to the views in its inflated layout and later
 * disconnects them. bind looks up each required view by id in the given source, casts it to the
 * field's declared type and assigns it, then returns an InnerUnbinder that holds the target.
 * Calling unbind on that object sets all twelve fields back to null. bind must run after the
 * layout exists, and unbind may be called only once per bind.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.dd.CircularProgressButton;
import com.hollowsoft.library.fontdroid.EditText;
import com.solnetix.rahavard365.R;

public class LogActivity$$ViewBinder<T extends LogActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but is returned only if every lookup below
    // succeeds. A missing view stops bind with an exception, and the quoted description names the
    // field in that message.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    // Ids and field names need not match: swipeRefreshLayout fills refreshLayout here, and further
    // down tv_description fills tvExpireDescription.
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lv_logs, "field 'lvLogs'");
    target.lvLogs = finder.castView(view, R.id.lv_logs, "field 'lvLogs'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    view = finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'");
    target.lblHelp = finder.castView(view, R.id.lblHelp, "field 'lblHelp'");
    view = finder.findRequiredView(source, R.id.expire_session_layout, "field 'expireSessionLayout'");
    target.expireSessionLayout = finder.castView(view, R.id.expire_session_layout, "field 'expireSessionLayout'");
    view = finder.findRequiredView(source, R.id.txt_password_repeat, "field 'txtPasswordRepeat'");
    target.txtPasswordRepeat = finder.castView(view, R.id.txt_password_repeat, "field 'txtPasswordRepeat'");
    view = finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'");
    target.txtPassword = finder.castView(view, R.id.txt_password, "field 'txtPassword'");
    view = finder.findRequiredView(source, R.id.tv_description, "field 'tvExpireDescription'");
    target.tvExpireDescription = finder.castView(view, R.id.tv_description, "field 'tvExpireDescription'");
    // This is the last lookup, so by the return all twelve fields hold views of their declared
    // types.
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    return unbinder;
  }

  /**
   * Protected so that a binder for a subclass of LogActivity can return its own InnerUnbinder
   * subtype, one that also clears that subclass's extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LogActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target reference doubles as the already-unbound flag. It is cleared after the first
      // unbind, so a second call throws instead of touching the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Releases every view reference set in bind, so the activity holds none of these views once it
     * is unbound.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.loadingLayout = null;
      target.refreshLayout = null;
      target.errorLayout = null;
      target.lvLogs = null;
      target.lblError = null;
      target.lblHelp = null;
      target.expireSessionLayout = null;
      target.txtPasswordRepeat = null;
      target.txtPassword = null;
      target.tvExpireDescription = null;
      target.btnLogin = null;
    }
  }
}
