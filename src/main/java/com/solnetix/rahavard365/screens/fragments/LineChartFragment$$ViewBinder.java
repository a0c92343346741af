/*
 * Binds the single chart view of a LineChartFragment layout to its lineChartView field. bind finds
 * the view by id, casts it to LineChart and returns an InnerUnbinder holding the target. unbind
 * nulls that field and drops the target.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.LineChart;
import com.solnetix.rahavard365.R;

public class LineChartFragment$$ViewBinder<T extends LineChartFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
      target.lineChartView = finder.castView(finder.findRequiredView(source, R.id.linechart, "field 'lineChartView'"), R.id.linechart, "field 'lineChartView'");
      return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends LineChartFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws IllegalStateException, because the first one already nulled the
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lineChartView = null;
    }
  }
}
