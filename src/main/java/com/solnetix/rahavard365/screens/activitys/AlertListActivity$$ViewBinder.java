/*
 * Fills the eight view fields of an AlertListActivity with views looked up by id in the given
 * source, and returns an unbinder that clears the same fields. Bind and unbind are meant to be
 * paired: bind once per layout, unbind once when the views are released; a second unbind throws.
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
import com.melnykov.fab.FloatingActionButton;

public class AlertListActivity$$ViewBinder<T extends AlertListActivity> implements ViewBinder<T> {
  /**
   * Each field is looked up with findRequiredView, so a layout lacking any of these ids fails
   * during binding instead of leaving a null field. castView then converts the found view to the
   * field's declared type.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.btnAdd = finder.castView(finder.findRequiredView(source, R.id.btn_add_alert, "field 'btnAdd'"), R.id.btn_add_alert, "field 'btnAdd'");
    target.lvAlert = finder.castView(finder.findRequiredView(source, R.id.lv_alert, "field 'lvAlert'"), R.id.lv_alert, "field 'lvAlert'");
    target.lblHelp = finder.castView(finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'"), R.id.lblHelp, "field 'lblHelp'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target only until unbind. Nulling it afterwards is what lets a repeated unbind
   * be detected and rejected.
   */
  protected static class InnerUnbinder<T extends AlertListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind assigned, so the activity stops holding its views.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.btnAdd = null;
      target.lvAlert = null;
      target.lblHelp = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.refreshLayout = null;
    }
  }
}
