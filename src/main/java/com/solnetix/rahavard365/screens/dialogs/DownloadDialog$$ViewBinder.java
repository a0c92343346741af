/*
 * Connects DownloadDialog's three store image buttons and its cancel text view to the views
 * btn_coffee, btn_google, btn_mabna and btn_cancel. It returns an unbinder that nulls all four
 * fields when released.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class DownloadDialog$$ViewBinder<T extends DownloadDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each findRequiredView call stops binding with an error naming the quoted field if that id is
    // missing, so the content must hold all four views.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.btn_coffee, "field 'coffee'");
    target.coffee = finder.castView(view, R.id.btn_coffee, "field 'coffee'");
    view = finder.findRequiredView(source, R.id.btn_google, "field 'google'");
    target.google = finder.castView(view, R.id.btn_google, "field 'google'");
    view = finder.findRequiredView(source, R.id.btn_mabna, "field 'mabna'");
    target.mabna = finder.castView(view, R.id.btn_mabna, "field 'mabna'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.btn_cancel, "field 'cancel'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends DownloadDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind call fails here because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses can override this hook to clear more fields.
     */
    protected void unbind(T target) {
      target.coffee = null;
      target.google = null;
      target.mabna = null;
      target.cancel = null;
    }
  }
}
