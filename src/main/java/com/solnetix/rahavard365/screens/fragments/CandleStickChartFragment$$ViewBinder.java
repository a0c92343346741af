/*
 * Connects the candle-chart fragment's fields to the views of its inflated layout and releases
 * them again. bind looks up twelve views by id through the Finder, casts each to the type of the
 * matching field and stores it on the target, then returns an InnerUnbinder that holds the target.
 * Calling unbind on that object sets the same twelve fields to null and drops the target, so the
 * unbinder can be used only once.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.solnetix.rahavard365.R;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class CandleStickChartFragment$$ViewBinder<T extends com.solnetix.rahavard365.screens.fragments.CandleStickChartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup and is returned only after every field is set, so
    // a failed lookup means no unbinder reaches the caller.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is absent; the quoted field
    // name is used only to describe the failure, and castView uses it too if the view has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.candelchart, "field 'candleChart'");
    target.candleChart = finder.castView(view, R.id.candelchart, "field 'candleChart'");
    view = finder.findRequiredView(source, R.id.spn_interval, "field 'spnInterval'");
    target.spnInterval = finder.castView(view, R.id.spn_interval, "field 'spnInterval'");
    view = finder.findRequiredView(source, R.id.spn_period, "field 'spnPeriod'");
    target.spnPeriod = finder.castView(view, R.id.spn_period, "field 'spnPeriod'");
    view = finder.findRequiredView(source, R.id.spn_type, "field 'spnType'");
    target.spnType = finder.castView(view, R.id.spn_type, "field 'spnType'");
    view = finder.findRequiredView(source, R.id.layout_chart_top, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layout_chart_top, "field 'layoutTop'");
    view = finder.findRequiredView(source, R.id.layout_chart_bottom, "field 'layoutSettings'");
    target.layoutSettings = finder.castView(view, R.id.layout_chart_bottom, "field 'layoutSettings'");
    view = finder.findRequiredView(source, R.id.progressBar_chart, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBar_chart, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'relativeLayoutType'");
    target.relativeLayoutType = finder.castView(view, R.id.relativeLayout, "field 'relativeLayoutType'");
    view = finder.findRequiredView(source, R.id.relativeLayout2, "field 'relativeLayoutTotal'");
    target.relativeLayoutTotal = finder.castView(view, R.id.relativeLayout2, "field 'relativeLayoutTotal'");
    view = finder.findRequiredView(source, R.id.relativeLayout3, "field 'relativeLayoutPeriod'");
    target.relativeLayoutPeriod = finder.castView(view, R.id.relativeLayout3, "field 'relativeLayoutPeriod'");
    view = finder.findRequiredView(source, R.id.spn_chart_type, "field 'spnChartType'");
    target.spnChartType = finder.castView(view, R.id.spn_chart_type, "field 'spnChartType'");
    view = finder.findRequiredView(source, R.id.spn_real_close, "field 'spnRealClose'");
    target.spnRealClose = finder.castView(view, R.id.spn_real_close, "field 'spnRealClose'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply its own InnerUnbinder, for example one that
   * overrides unbind(T) to clear extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps a reference to the bound fragment until unbind() is called; a null target marks the
   * bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.fragments.CandleStickChartFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws instead of passing silently, because the target was set to null
      // by the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears exactly the fields that bind set, so the fragment stops holding the views after
     * unbinding.
     */
    protected void unbind(T target) {
      target.candleChart = null;
      target.spnInterval = null;
      target.spnPeriod = null;
      target.spnType = null;
      target.layoutTop = null;
      target.layoutSettings = null;
      target.progressBar = null;
      target.relativeLayoutType = null;
      target.relativeLayoutTotal = null;
      target.relativeLayoutPeriod = null;
      target.spnChartType = null;
      target.spnRealClose = null;
    }
  }
}
