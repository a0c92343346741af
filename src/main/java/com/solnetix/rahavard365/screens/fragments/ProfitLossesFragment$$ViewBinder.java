/*
 * Binds the fragment's view fields from a view hierarchy and returns an Unbinder that clears them
 * later. bind looks up each required view by id through the Finder, casts it to the field's type
 * and assigns it to the fragment. The returned InnerUnbinder holds the fragment and nulls the same
 * five fields when unbind is called.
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

public class ProfitLossesFragment$$ViewBinder<T extends ProfitLossesFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup and keeps the target, so unbind can later
        // reach the same fields.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails when the id is absent from the source, and the quoted field name
        // goes into that failure message.
        view = finder.findRequiredView(source, R.id.spn_profitlosses_announcement_type, "field 'spnProfitLossesAnnouncementType'");
        target.spnProfitLossesAnnouncementType = finder.castView(view, R.id.spn_profitlosses_announcement_type, "field 'spnProfitLossesAnnouncementType'");
        view = finder.findRequiredView(source, R.id.lv_profitlosses, "field 'llProfitLosses'");
        target.llProfitLosses = finder.castView(view, R.id.lv_profitlosses, "field 'llProfitLosses'");
        view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
        target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
        view = finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'");
        target.errorLayout = finder.castView(view, R.id.error_layout, "field 'errorLayout'");
        view = finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'");
        target.lblError = finder.castView(view, R.id.lbl_error, "field 'lblError'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
      return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target only until the first unbind. Subclasses can override unbind(T) to clear
     * further fields.
     */
    protected static class InnerUnbinder<T extends ProfitLossesFragment> implements Unbinder {
      private T target;

      protected InnerUnbinder(T target) {
        this.target = target;
      }

      @Override public final void unbind() {
        // A second unbind finds target null and throws, so the bindings from one bind can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        unbind(target);
        target = null;
      }

      protected void unbind(T target) {
        target.spnProfitLossesAnnouncementType = null;
        target.llProfitLosses = null;
        target.loadingLayout = null;
        target.errorLayout = null;
        target.lblError = null;
      }
    }
}
