/*
 * Binds the reports screen's five views by id: the list, the pull-to-refresh container, the
 * loading and error overlays, and the error label. The returned unbinder clears the same five
 * fields on its first unbind and throws if unbind is called again. bind has to run before the
 * fragment configures the list or registers the refresh listener, because both use these fields.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;

public class ReportsFragment$$ViewBinder<T extends ReportsFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    target.lvReportList = finder.castView(finder.findRequiredView(source, R.id.lv_reports, "field 'lvReportList'"), R.id.lv_reports, "field 'lvReportList'");
    // castView casts the found view to the field's declared type, so the layout's view with id
    // swipeRefreshLayout must be a PullRefreshLayout.
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  /**
   * The hook a subclass can override to return an InnerUnbinder subclass that also clears extra
   * fields it binds.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ReportsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Guards against a second unbind: the target is nulled after the first one, so a repeat
      // throws instead of clearing the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvReportList = null;
      target.refreshLayout = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
