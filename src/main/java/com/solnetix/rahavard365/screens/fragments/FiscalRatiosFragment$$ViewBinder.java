/*
 * Connects FiscalRatiosFragment's five view fields to views found by id in a bound layout, and
 * returns an Unbinder that clears them again. bind must run before the fragment uses any of those
 * fields. unbind may run only once per bind, because it drops its target reference after clearing
 * the fields.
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

public class FiscalRatiosFragment$$ViewBinder<T extends FiscalRatiosFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each lookup is required: findRequiredView fails with the quoted field description if the id
    // is absent, and castView turns the found View into the field's declared type, here a Spinner.
    target.spnFiscalratiosAnnouncementType = finder.castView(finder.findRequiredView(source, R.id.spn_fiscalratios_announcement_type, "field 'spnFiscalratiosAnnouncementType'"), R.id.spn_fiscalratios_announcement_type, "field 'spnFiscalratiosAnnouncementType'");
    target.llFiscalRatios = finder.castView(finder.findRequiredView(source, R.id.lv_fiscalratios, "field 'llFiscalRatios'"), R.id.lv_fiscalratios, "field 'llFiscalRatios'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends FiscalRatiosFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target means unbind already ran, so a second call is rejected instead of passing
      // silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.spnFiscalratiosAnnouncementType = null;
      target.llFiscalRatios = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
    }
  }
}
