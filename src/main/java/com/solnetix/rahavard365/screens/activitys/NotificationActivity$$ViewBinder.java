/*
 * Fills the NotificationActivity view fields from the inflated layout and clears them again on
 * demand. bind looks up each required view by id, casts it to the field's type and stores it on
 * the target. It then returns an unbinder that holds the same target. Calling unbind on that
 * object sets every bound field back to null and drops its reference, so a second call fails.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ViewBinder<T> {
  /**
   * Each lookup passes a description of the field, so a missing or wrongly typed view fails with a
   * message naming that field. The unbinder is created first but is returned only after all seven
   * fields are set.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field \'toolbar\'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field \'toolbar\'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field \'loadingLayout\'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field \'loadingLayout\'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field \'refreshLayout\'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field \'refreshLayout\'");
    view = finder.findRequiredView(source, R.id.error_layout, "field \'errorLayout\'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field \'errorLayout\'");
    view = finder.findRequiredView(source, R.id.lv_notifications, "field \'lvNotifications\'");
    target.lvNotifications = finder.castView(view, R.id.lv_notifications, "field \'lvNotifications\'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field \'lblError\'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field \'lblError\'");
    view = finder.findRequiredView(source, R.id.lblHelp, "field \'lblHelp\'");
    target.lblHelp = finder.castView(view, R.id.lblHelp, "field \'lblHelp\'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends NotificationActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target reference doubles as the "still bound" flag. It is non-null from construction
      // until the first unbind, so a repeated unbind is reported instead of silently ignored.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.toolbar = null;
      target.loadingLayout = null;
      target.refreshLayout = null;
      target.errorLayout = null;
      target.lvNotifications = null;
      target.lblError = null;
      target.lblHelp = null;
    }
  }
}
