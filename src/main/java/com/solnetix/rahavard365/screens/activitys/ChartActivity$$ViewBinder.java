/*
 * Binds ChartActivity's wvChart field to the required web_view_chart view and returns an Unbinder
 * that later clears it. bind looks the view up through the Finder, casts it and stores it on the
 * target. unbind nulls the field and then drops its target reference, so each Unbinder can be used
 * only once.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class ChartActivity$$ViewBinder<T extends ChartActivity> implements ViewBinder<T> {

    protected static class InnerUnbinder<T extends ChartActivity> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        public final void unbind() {
            // A second unbind call throws here instead of clearing fields again.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Subclasses can override this to clear more fields; it runs while target is still held.
         */
        protected void unbind(T target) {
            target.wvChart = null;
        }
    }

    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before the lookup and keeps the same target that receives the
        // view.
        InnerUnbinder<T> innerUnbinder = createUnbinder(target);
        // The field description is passed so that a missing or wrongly typed view can be reported
        // by name.
        target.wvChart = finder.castView(finder.findRequiredView(source, R.id.web_view_chart, "field 'wvChart'"), R.id.web_view_chart, "field 'wvChart'");
        return innerUnbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }
}
