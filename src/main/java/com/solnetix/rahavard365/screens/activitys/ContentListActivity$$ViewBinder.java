/*
 * Binds the views of ContentListActivity to its annotated fields and clears them again later. bind
 * looks up each required view by resource id, casts it to the field's type, assigns it, and
 * returns an unbinder that holds the target. unbind nulls every field once and refuses a second
 * call.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;

public class ContentListActivity$$ViewBinder<T extends com.solnetix.rahavard365.screens.activitys.ContentListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder comes from an overridable factory, so a subclass can return its own
    // InnerUnbinder subtype.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The field description passed to both calls lets a missing or wrongly typed view be reported
    // by field name.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.gvContents = finder.castView(finder.findRequiredView(source, R.id.gv_contents, "field 'gvContents'"), R.id.gv_contents, "field 'gvContents'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    target.lblHelp = finder.castView(finder.findRequiredView(source, R.id.lblHelp, "field 'lblHelp'"), R.id.lblHelp, "field 'lblHelp'");
    target.rlBottomLoading = finder.castView(finder.findRequiredView(source, R.id.view_bottom_loading, "field 'rlBottomLoading'"), R.id.view_bottom_loading, "field 'rlBottomLoading'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.activitys.ContentListActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls the same eight fields that bind assigns; a field added to bind must be cleared here as
     * well.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.loadingLayout = null;
      target.refreshLayout = null;
      target.errorLayout = null;
      target.gvContents = null;
      target.lblError = null;
      target.lblHelp = null;
      target.rlBottomLoading = null;
    }
  }
}
