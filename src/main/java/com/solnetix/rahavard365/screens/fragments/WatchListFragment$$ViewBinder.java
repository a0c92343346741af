/*
 * Fills the eight view fields of a WatchListFragment from an inflated view and returns an object
 * that later clears them. bind looks up each id through the Finder, casts the found view to the
 * field's type and assigns it. The quoted field name goes along with each lookup for the Finder's
 * error messages. The returned InnerUnbinder keeps the target, so a single unbind call nulls the
 * same eight fields and a second call is rejected.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.melnykov.fab.FloatingActionButton;

public class WatchListFragment$$ViewBinder<T extends WatchListFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder comes from an overridable protected factory, so a subclass can return its own
    // InnerUnbinder that also clears extra fields.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup uses the required variant, so a layout lacking one of these ids fails during
    // binding rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.btn_add_companies, "field 'btnAddCompanies'");
    target.btnAddCompanies = finder.castView(view, R.id.btn_add_companies, "field 'btnAddCompanies'");
    view = finder.findRequiredView(source, R.id.lv_favs, "field 'lvFavs'");
    target.lvFavs = finder.castView(view, R.id.lv_favs, "field 'lvFavs'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    view = finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'");
    target.lblHelp = finder.castView(view, R.id.lblHelp, "field 'lblHelp'");
    view = finder.findRequiredView(source, R.id.spn_watch_list, "field 'spnWatchlist'");
    target.spnWatchlist = finder.castView(view, R.id.spn_watch_list, "field 'spnWatchlist'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WatchListFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The target is dropped after the first unbind, so this guard turns a repeated call into an
      // exception instead of a null dereference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Drops every view reference that bind assigned, one field for each findRequiredView call
     * above.
     */
    protected void unbind(T target) {
      target.btnAddCompanies = null;
      target.lvFavs = null;
      target.loadingLayout = null;
      target.refreshLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.lblHelp = null;
      target.spnWatchlist = null;
    }
  }
}
