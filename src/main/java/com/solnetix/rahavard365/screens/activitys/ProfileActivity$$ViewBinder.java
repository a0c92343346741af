/*
 * Fills the ProfileActivity fields for the toolbar, loading and error panels, error label and
 * analysis list from the layout, and clears them on unbind. bind looks up and casts each view by
 * id, stores it on the target, and returns an unbinder holding that target. Its unbind nulls those
 * five fields once; a second call throws because the held target is already null.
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

import com.solnetix.rahavard365.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {
  /**
   * A missing or mistyped view fails at lookup with a message built from the field description
   * passed as the last argument.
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
    view = finder.findRequiredView(source, R.id.lv_analysis, "field 'lvAnalysis'");
    target.lvAnalysis = finder.castView(view, R.id.lv_analysis, "field 'lvAnalysis'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends ProfileActivity> implements Unbinder {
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
     * Only the fields set by bind are cleared here; the views the activity finds by hand are left
     * alone.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.lvAnalysis = null;
    }
  }
}
