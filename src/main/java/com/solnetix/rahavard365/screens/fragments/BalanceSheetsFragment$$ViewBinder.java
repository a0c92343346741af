/*
 * Connects a BalanceSheetsFragment to its inflated layout and later releases those views. bind
 * looks up five required views by id in the source, casts each one to the type of the matching
 * fragment field, assigns it, and returns an InnerUnbinder that holds the fragment. Calling unbind
 * on that object nulls the same five fields, and it may be called only once.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class BalanceSheetsFragment$$ViewBinder<T extends BalanceSheetsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws an error naming the quoted field if the id is absent, so each of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.spn_balancesheets_announcement_type, "field 'spnBalanceSheetsAnnouncementType'");
    target.spnBalanceSheetsAnnouncementType = finder.castView(view, R.id.spn_balancesheets_announcement_type, "field 'spnBalanceSheetsAnnouncementType'");
    view = finder.findRequiredView(source, R.id.lv_balancesheets, "field 'llBalanceSheets'");
    target.llBalanceSheets = finder.castView(view, R.id.lv_balancesheets, "field 'llBalanceSheets'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
    target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
    view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
    target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  /**
   * Subclasses can override this to supply an unbinder that also clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends BalanceSheetsFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because target is cleared after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every field that bind sets, so the fragment keeps no views once the layout is gone; it
     * must stay in step with the assignments in bind.
     */
    protected void unbind(T target) {
      target.spnBalanceSheetsAnnouncementType = null;
      target.llBalanceSheets = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
