/*
 * Binds the view fields of IndexActivity to views in its inflated layout, and later clears them.
 * bind finds each view by resource id through the Finder, casts it to the field's declared type
 * and assigns it. It then returns an InnerUnbinder that holds the target until unbind sets every
 * one of those fields back to null. The assignments in bind and the nulling in
 * InnerUnbinder.unbind cover the same fields and must stay in step. A field added to bind but not
 * to unbind keeps its view after unbinding.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.hollowsoft.library.fontdroid.Button;
import com.solnetix.rahavard365.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * The type parameter accepts IndexActivity or any subclass, so the same binder can fill the
 * inherited fields of a subclass.
 */
public class IndexActivity$$ViewBinder<T extends IndexActivity> implements ViewBinder<T> {
  /**
   * source is the object the Finder searches, which is the activity itself when it calls
   * ButterKnife.bind(this). The unbinder is created before any field is assigned. If a required
   * view is missing, findRequiredView throws and the rest of the assignments are skipped, while
   * the fields already assigned stay set.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each line follows one pattern. findRequiredView fails when the id is absent from source, and
    // castView fails when the view cannot be assigned to the field's type. Both use the "field
    // '…'" text to name the field in the error.
    target.lblTradeSymbol = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_symbol, "field 'lblTradeSymbol'"), R.id.lbl_trade_symbol, "field 'lblTradeSymbol'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.lblTradeName = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_name, "field 'lblTradeName'"), R.id.lbl_trade_name, "field 'lblTradeName'");
    // lblRealClosePrice takes lbl_close_price, while lblClosePrice on the line below takes
    // lbl_real_close_price. This pairing of field to id is the one in effect, whatever the names
    // suggest.
    target.lblRealClosePrice = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price, "field 'lblRealClosePrice'"), R.id.lbl_close_price, "field 'lblRealClosePrice'");
    target.lblRealClosePriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change, "field 'lblRealClosePriceChange'"), R.id.lbl_close_price_change, "field 'lblRealClosePriceChange'");
    target.lblRealClosePriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change_percent, "field 'lblRealClosePriceChangePercent'"), R.id.lbl_close_price_change_percent, "field 'lblRealClosePriceChangePercent'");
    target.lblExchange = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_exchange, "field 'lblExchange'"), R.id.lbl_trade_exchange, "field 'lblExchange'");
    target.lblClosePrice = finder.castView(finder.findRequiredView(source, R.id.lbl_real_close_price, "field 'lblClosePrice'"), R.id.lbl_real_close_price, "field 'lblClosePrice'");
    target.lblClosePriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_real_close_price_change, "field 'lblClosePriceChange'"), R.id.lbl_real_close_price_change, "field 'lblClosePriceChange'");
    target.lblClosePriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_real_close_price_change_percent, "field 'lblClosePriceChangePercent'"), R.id.lbl_real_close_price_change_percent, "field 'lblClosePriceChangePercent'");
    target.lblMaxTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_max_trade, "field 'lblMaxTrade'"), R.id.lbl_max_trade, "field 'lblMaxTrade'");
    target.lblMinTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_min_trade, "field 'lblMinTrade'"), R.id.lbl_min_trade, "field 'lblMinTrade'");
    target.lblOpenTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_open_trade, "field 'lblOpenTrade'"), R.id.lbl_open_trade, "field 'lblOpenTrade'");
    target.layoutCountTrade = finder.castView(finder.findRequiredView(source, R.id.layout_count_trade, "field 'layoutCountTrade'"), R.id.layout_count_trade, "field 'layoutCountTrade'");
    target.layoutVolumeTrade = finder.castView(finder.findRequiredView(source, R.id.layout_volume_trade, "field 'layoutVolumeTrade'"), R.id.layout_volume_trade, "field 'layoutVolumeTrade'");
    target.layoutValueTrade = finder.castView(finder.findRequiredView(source, R.id.layout_value_trade, "field 'layoutValueTrade'"), R.id.layout_value_trade, "field 'layoutValueTrade'");
    target.lblSymbolHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'"), R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'");
    target.lblLastTradeHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_last_trade_header_time, "field 'lblLastTradeHeaderTime'"), R.id.lbl_last_trade_header_time, "field 'lblLastTradeHeaderTime'");
    target.lblLastHeader = finder.castView(finder.findRequiredView(source, R.id.lbl_last_trade_header, "field 'lblLastHeader'"), R.id.lbl_last_trade_header, "field 'lblLastHeader'");
    // btnGoSocial is declared as a TextView in the activity, so castView only needs the view to be
    // assignable to TextView.
    target.btnGoSocial = finder.castView(finder.findRequiredView(source, R.id.btn_go_social, "field 'btnGoSocial'"), R.id.btn_go_social, "field 'btnGoSocial'");
    target.lblEnd = finder.castView(finder.findRequiredView(source, R.id.lbl_end, "field 'lblEnd'"), R.id.lbl_end, "field 'lblEnd'");
    // lblChartAnalyse is cast to the fontdroid Button type imported above, not to
    // android.widget.Button.
    target.lblChartAnalyse = finder.castView(finder.findRequiredView(source, R.id.lbl_chart_analyse, "field 'lblChartAnalyse'"), R.id.lbl_chart_analyse, "field 'lblChartAnalyse'");
    target.lvNews = finder.castView(finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'"), R.id.lv_news, "field 'lvNews'");
    // The refreshLayout field is bound to the swipeRefreshLayout id and cast to PullRefreshLayout,
    // so the view in the layout must be of that type.
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.bidaskLayout = finder.castView(finder.findRequiredView(source, R.id.layout_bidask, "field 'bidaskLayout'"), R.id.layout_bidask, "field 'bidaskLayout'");
    target.feedLayout = finder.castView(finder.findRequiredView(source, R.id.layout_feeds, "field 'feedLayout'"), R.id.layout_feeds, "field 'feedLayout'");
    target.reportLayout = finder.castView(finder.findRequiredView(source, R.id.layout_reports, "field 'reportLayout'"), R.id.layout_reports, "field 'reportLayout'");
    target.lvReports = finder.castView(finder.findRequiredView(source, R.id.lv_reports, "field 'lvReports'"), R.id.lv_reports, "field 'lvReports'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    target.chartPager = finder.castView(finder.findRequiredView(source, R.id.chartPager, "field 'chartPager'"), R.id.chartPager, "field 'chartPager'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    return unbinder;
  }

  /**
   * This is a protected hook. A subclass binder can override it to return its own InnerUnbinder
   * subclass, which can then clear extra fields as well.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps the bound target between bind and unbind so that the unbinder can clear the target's
   * fields later.
   */
  protected static class InnerUnbinder<T extends IndexActivity> implements Unbinder {
    /**
     * A non-null value means the bindings are still live. It is set to null after the first
     * unbind.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * The method is final, so subclasses cannot bypass the guard. A second call throws
     * IllegalStateException. The fields are cleared first, and only then is the target reference
     * dropped.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Subclasses may override this to clear more fields and should also call this version. Setting
     * every bound field to null means the activity no longer holds any view from the layout.
     */
    protected void unbind(T target) {
      target.lblTradeSymbol = null;
      target.toolbar = null;
      target.lblTradeName = null;
      target.lblRealClosePrice = null;
      target.lblRealClosePriceChange = null;
      target.lblRealClosePriceChangePercent = null;
      target.lblExchange = null;
      target.lblClosePrice = null;
      target.lblClosePriceChange = null;
      target.lblClosePriceChangePercent = null;
      target.lblMaxTrade = null;
      target.lblMinTrade = null;
      target.lblOpenTrade = null;
      target.layoutCountTrade = null;
      target.layoutVolumeTrade = null;
      target.layoutValueTrade = null;
      target.lblSymbolHeaderTime = null;
      target.lblLastTradeHeaderTime = null;
      target.lblLastHeader = null;
      target.btnGoSocial = null;
      target.lblEnd = null;
      target.lblChartAnalyse = null;
      target.lvNews = null;
      target.refreshLayout = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.bidaskLayout = null;
      target.feedLayout = null;
      target.reportLayout = null;
      target.lvReports = null;
      target.lblError = null;
      target.chartPager = null;
      target.indicator = null;
    }
  }
}
