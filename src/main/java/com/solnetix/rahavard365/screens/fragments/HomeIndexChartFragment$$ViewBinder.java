/*
 * Connects the views of a HomeIndexChartFragment layout to that fragment's fields and sends clicks
 * on the chart area to its onChartClick method. bind looks up each view by id in the source, casts
 * it to the field's type and assigns it. It then keeps the click view on an InnerUnbinder so the
 * listener can be removed later. The returned unbinder clears the seven view fields and the
 * listener, and it may be used only once.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.LineChart;
import com.solnetix.rahavard365.R;

public class HomeIndexChartFragment$$ViewBinder<T extends HomeIndexChartFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created first because the click view found below is stored on it during
        // binding.
        InnerUnbinder<T> unbinder = createUnbinder(target);
      // Each description string names the field or method that the id serves, so a missing id
      // gives a readable error instead of a silent null.
      target.lineChartView = finder.castView(finder.findRequiredView(source, R.id.linechart, "field 'lineChartView'"), R.id.linechart, "field 'lineChartView'");
      target.lblIndexTitle = finder.castView(finder.findRequiredView(source, R.id.lbl_index_title, "field 'lblIndexTitle'"), R.id.lbl_index_title, "field 'lblIndexTitle'");
      target.lblCloseValue = finder.castView(finder.findRequiredView(source, R.id.lbl_close_value, "field 'lblCloseValue'"), R.id.lbl_close_value, "field 'lblCloseValue'");
      target.lblCloseValueChange = finder.castView(finder.findRequiredView(source, R.id.lbl_close_value_change, "field 'lblCloseValueChange'"), R.id.lbl_close_value_change, "field 'lblCloseValueChange'");
      target.lblCloseValueChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_close_value_change_percent, "field 'lblCloseValueChangePercent'"), R.id.lbl_close_value_change_percent, "field 'lblCloseValueChangePercent'");
      target.lblHeaderTitle = finder.castView(finder.findRequiredView(source, R.id.lbl_header_title, "field 'lblHeaderTitle'"), R.id.lbl_header_title, "field 'lblHeaderTitle'");
      target.lblHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_header_time, "field 'lblHeaderTime'"), R.id.lbl_header_time, "field 'lblHeaderTime'");
      // The click view lives on the unbinder rather than the target, because the target has no
      // field for it and unbind needs it to detach the listener.
      unbinder.chartClickView = finder.findRequiredView(source, R.id.onChartClick, "method 'onChartClick'");
      // The debouncing listener keeps a quick double tap from calling onChartClick twice.
      unbinder.chartClickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onChartClick(view);
        }
      });
      return unbinder;
  }

  /**
   * A subclass can override this factory to return its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind runs; a null target marks the bindings as already cleared.
   */
  protected static class InnerUnbinder<T extends HomeIndexChartFragment> implements Unbinder {
    private T target;

    View chartClickView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call fails here instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lineChartView = null;
      target.lblIndexTitle = null;
      target.lblCloseValue = null;
      target.lblCloseValueChange = null;
      target.lblCloseValueChangePercent = null;
      target.lblHeaderTitle = null;
      target.lblHeaderTime = null;
      chartClickView.setOnClickListener(null);
    }
  }
}
