/*
 * Binds ContentFragment's lv_contents view to its lvContents field through ButterKnife and returns
 * an Unbinder that nulls that field. The unbinder holds the target until unbind and throws
 * IllegalStateException on a second call.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class ContentFragment$$ViewBinder<T extends com.solnetix.rahavard365.screens.fragments.ContentFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.lv_contents, "field 'lvContents'");
    // castView turns the found View into the field's GridView type, naming the field in its error
    // if the cast fails.
    target.lvContents = finder.castView(view, R.id.lv_contents, "field 'lvContents'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.solnetix.rahavard365.screens.fragments.ContentFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is dropped after the first unbind, so this check turns a repeat call into an
      // exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvContents = null;
    }
  }
}
