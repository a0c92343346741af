/*
 * Fills the three view fields of WatchListLimitDialog from its layout when binding runs, and
 * clears them again on unbind. bind looks up each id in the source, casts it to the field's type,
 * and returns an InnerUnbinder that keeps the target. findRequiredView fails when an id is absent
 * from the layout.
 */
package com.solnetix.rahavard365.screens.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.hollowsoft.library.fontdroid.Button;
import com.solnetix.rahavard365.R;

public class WatchListLimitDialog$$ViewBinder<T extends WatchListLimitDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);


    target.tvBuy  = finder.castView(finder.findRequiredView(source, R.id.lbl_buy_text, "field 'tvBuy'"), R.id.lbl_buy_text, "field 'tvBuy'");
    target.btnBuy = finder.castView(finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'"), R.id.btn_buy, "field 'btnBuy'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.lbl_watchlist_title, "field 'tvTitle'"), R.id.lbl_watchlist_title, "field 'tvTitle'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends WatchListLimitDialog> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Clearing works only once: target is nulled after the first call, so a second call throws.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls each bound field so the dialog stops holding its views.
     */
    protected void unbind(T target) {
      target.tvBuy = null;
      target.btnBuy = null;
      target.tvTitle = null;
    }
  }
}
