/*
 * Finds thirteen views by id in a source and assigns them to the matching fields of a
 * FeedItemActivity, then returns an unbinder that later sets those same fields back to null. bind
 * makes the unbinder first through createUnbinder. It then resolves each view with
 * findRequiredView and casts it to the field's type with castView. The unbinder keeps the target
 * until unbind runs, and unbind may run only once.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.solnetix.rahavard365.R;

public class FeedItemActivity$$ViewBinder<T extends FeedItemActivity> implements ViewBinder<T> {
  /**
   * The returned unbinder clears exactly the fields assigned here, so a field added to one list
   * must also be added to the other.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each assignment follows the same pattern: the id is looked up in source, and the quoted
    // field description is used in the error raised when no view has that id or the view has the
    // wrong type.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.lblFeedTitle = finder.castView(finder.findRequiredView(source, R.id.lbl_feed_title, "field 'lblFeedTitle'"), R.id.lbl_feed_title, "field 'lblFeedTitle'");
    target.lblFeedBody = finder.castView(finder.findRequiredView(source, R.id.lbl_feed_body, "field 'lblFeedBody'"), R.id.lbl_feed_body, "field 'lblFeedBody'");
    target.lblFeedTime = finder.castView(finder.findRequiredView(source, R.id.lbl_feed_time, "field 'lblFeedTime'"), R.id.lbl_feed_time, "field 'lblFeedTime'");
    target.lblFeedSource = finder.castView(finder.findRequiredView(source, R.id.lbl_feed_source, "field 'lblFeedSource'"), R.id.lbl_feed_source, "field 'lblFeedSource'");
    target.lblTradeSymbol = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_symbol, "field 'lblTradeSymbol'"), R.id.lbl_trade_symbol, "field 'lblTradeSymbol'");
    target.lblTradeName = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_name, "field 'lblTradeName'"), R.id.lbl_trade_name, "field 'lblTradeName'");
    target.lblClosePrice = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price, "field 'lblClosePrice'"), R.id.lbl_close_price, "field 'lblClosePrice'");
    target.lblClosePriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change, "field 'lblClosePriceChange'"), R.id.lbl_close_price_change, "field 'lblClosePriceChange'");
    target.lblClosePriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change_percent, "field 'lblClosePriceChangePercent'"), R.id.lbl_close_price_change_percent, "field 'lblClosePriceChangePercent'");
    target.lblSymbolHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'"), R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'");
    target.layoutSymbol = finder.castView(finder.findRequiredView(source, R.id.layout_symbol, "field 'layoutSymbol'"), R.id.layout_symbol, "field 'layoutSymbol'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    return unbinder;
  }

  /**
   * This is a protected hook, so a subclass can return its own InnerUnbinder subclass that also
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the bound activity only until unbinding. After that the activity is no longer reachable
   * through this object.
   */
  protected static class InnerUnbinder<T extends FeedItemActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * A second call finds target already null and throws. A single unbind therefore clears the
     * fields once and then drops the reference.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * These must be the same thirteen fields that bind assigns.
     */
    protected void unbind(T target) {
      target.toolbar = null;
      target.lblFeedTitle = null;
      target.lblFeedBody = null;
      target.lblFeedTime = null;
      target.lblFeedSource = null;
      target.lblTradeSymbol = null;
      target.lblTradeName = null;
      target.lblClosePrice = null;
      target.lblClosePriceChange = null;
      target.lblClosePriceChangePercent = null;
      target.lblSymbolHeaderTime = null;
      target.layoutSymbol = null;
      target.loadingLayout = null;
    }
  }
}
