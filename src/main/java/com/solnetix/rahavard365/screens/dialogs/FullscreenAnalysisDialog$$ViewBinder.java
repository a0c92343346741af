/*
 * Binds FullscreenAnalysisDialog's image field to the view img_fullscreen_analysis and returns an
 * unbinder that clears that field.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class FullscreenAnalysisDialog$$ViewBinder<T extends FullscreenAnalysisDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding fails with an error naming 'imageView' if the dialog's content has no view with that
    // id.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.img_fullscreen_analysis, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.img_fullscreen_analysis, "field 'imageView'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FullscreenAnalysisDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The unbinder works once: after the first call target is null, and any further call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Override point for subclasses that bind more fields.
     */
    protected void unbind(T target) {
      target.imageView = null;
    }
  }
}
