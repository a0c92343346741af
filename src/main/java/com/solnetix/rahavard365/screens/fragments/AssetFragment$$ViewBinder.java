/*
 * Wires the views of an inflated asset screen into the package-private view fields of an
 * AssetFragment, and later clears them again. bind looks up every view by its resource id in the
 * given source, casts it to the type of the matching field and assigns it. It then returns an
 * InnerUnbinder that holds the same fragment. Calling unbind on that object once sets each of
 * those fields back to null, and a second call throws. The fields assigned in bind and the fields
 * cleared in InnerUnbinder.unbind must stay the same set, and every listed id must exist in the
 * source layout.
 */
package com.solnetix.rahavard365.screens.fragments;

import android.support.v4.view.ViewPager;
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
import com.view.ExpandableHeightGridView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Typed on T extends AssetFragment so a subclass of the fragment can reuse these bindings; every
 * field it touches is declared on AssetFragment itself.
 */
public class AssetFragment$$ViewBinder<T extends AssetFragment> implements ViewBinder<T> {
  /**
   * Does every lookup eagerly in one pass, in the order the fields are listed. The first missing
   * or mistyped view ends the call with an exception, so the fields before it stay assigned and
   * the ones after it are untouched. The source is whatever the Finder knows how to search, such
   * as the fragment's root view.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is built before any lookup, so a subclass overriding createUnbinder receives
    // the target up front; it is handed back only if every lookup below succeeds.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Every line follows the same pattern. findRequiredView fails with an error naming the quoted
    // field when the id is absent from the layout. castView then casts the found view to the
    // declared field type and fails with the same description if the view's class does not match.
    target.lblTradeSymbol = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_symbol, "field 'lblTradeSymbol'"), R.id.lbl_trade_symbol, "field 'lblTradeSymbol'");
    target.lblTradeName = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_name, "field 'lblTradeName'"), R.id.lbl_trade_name, "field 'lblTradeName'");
    // The pairing crosses the names here: lblRealClosePrice receives the view with id
    // lbl_close_price, so code that writes lblRealClosePrice updates that view.
    target.lblRealClosePrice = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price, "field 'lblRealClosePrice'"), R.id.lbl_close_price, "field 'lblRealClosePrice'");
    target.lblRealClosePriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change, "field 'lblRealClosePriceChange'"), R.id.lbl_close_price_change, "field 'lblRealClosePriceChange'");
    target.lblRealClosePriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change_percent, "field 'lblRealClosePriceChangePercent'"), R.id.lbl_close_price_change_percent, "field 'lblRealClosePriceChangePercent'");
    target.lblCategory = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_category, "field 'lblCategory'"), R.id.lbl_trade_category, "field 'lblCategory'");
    target.lblExchange = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_exchange, "field 'lblExchange'"), R.id.lbl_trade_exchange, "field 'lblExchange'");
    // Mirroring the real-close trio above, the three close-price fields are bound to the
    // lbl_real_close_price ids, so field name and id name disagree on the word real.
    target.lblClosePrice = finder.castView(finder.findRequiredView(source, R.id.lbl_real_close_price, "field 'lblClosePrice'"), R.id.lbl_real_close_price, "field 'lblClosePrice'");
    target.lblClosePriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_real_close_price_change, "field 'lblClosePriceChange'"), R.id.lbl_real_close_price_change, "field 'lblClosePriceChange'");
    target.lblClosePriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_real_close_price_change_percent, "field 'lblClosePriceChangePercent'"), R.id.lbl_real_close_price_change_percent, "field 'lblClosePriceChangePercent'");
    target.lblMaxTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_max_trade, "field 'lblMaxTrade'"), R.id.lbl_max_trade, "field 'lblMaxTrade'");
    target.lblMinTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_min_trade, "field 'lblMinTrade'"), R.id.lbl_min_trade, "field 'lblMinTrade'");
    target.lblOpenTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_open_trade, "field 'lblOpenTrade'"), R.id.lbl_open_trade, "field 'lblOpenTrade'");
    target.lblCountTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_count_trade, "field 'lblCountTrade'"), R.id.lbl_count_trade, "field 'lblCountTrade'");
    target.lblVolumeTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_volume_trade, "field 'lblVolumeTrade'"), R.id.lbl_volume_trade, "field 'lblVolumeTrade'");
    target.lblValueTrade = finder.castView(finder.findRequiredView(source, R.id.lbl_value_trade, "field 'lblValueTrade'"), R.id.lbl_value_trade, "field 'lblValueTrade'");
    target.lblChartAnalyse = finder.castView(finder.findRequiredView(source, R.id.lbl_chart_analyse, "field 'lblChartAnalyse'"), R.id.lbl_chart_analyse, "field 'lblChartAnalyse'");
    target.lblSymbolHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'"), R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'");
    target.lblLastTradeHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_last_trade_header_time, "field 'lblLastTradeHeaderTime'"), R.id.lbl_last_trade_header_time, "field 'lblLastTradeHeaderTime'");
    target.lblLastBidAskHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_last_bidask_header_time, "field 'lblLastBidAskHeaderTime'"), R.id.lbl_last_bidask_header_time, "field 'lblLastBidAskHeaderTime'");
    // layoutBidAsk is cast to LinearLayout; AssetFragment hides it for assets with haveNav and
    // shows it again when order data arrives.
    target.layoutBidAsk = finder.castView(finder.findRequiredView(source, R.id.layout_bidask, "field 'layoutBidAsk'"), R.id.layout_bidask, "field 'layoutBidAsk'");
    target.lblBidPrice = finder.castView(finder.findRequiredView(source, R.id.lbl_bid_price, "field 'lblBidPrice'"), R.id.lbl_bid_price, "field 'lblBidPrice'");
    target.lblBidPriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_bid_price_change, "field 'lblBidPriceChange'"), R.id.lbl_bid_price_change, "field 'lblBidPriceChange'");
    target.lblBidPriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_bid_price_change_percent, "field 'lblBidPriceChangePercent'"), R.id.lbl_bid_price_change_percent, "field 'lblBidPriceChangePercent'");
    target.lblRedemptionPrice = finder.castView(finder.findRequiredView(source, R.id.lbl_redemption_price, "field 'lblRedemptionPrice'"), R.id.lbl_redemption_price, "field 'lblRedemptionPrice'");
    target.lblRedemptionPriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_redemption_price_change, "field 'lblRedemptionPriceChange'"), R.id.lbl_redemption_price_change, "field 'lblRedemptionPriceChange'");
    target.lblRedemptionPriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_redemption_price_change_percent, "field 'lblRedemptionPriceChangePercent'"), R.id.lbl_redemption_price_change_percent, "field 'lblRedemptionPriceChangePercent'");
    target.lblStatisticalPrice = finder.castView(finder.findRequiredView(source, R.id.lbl_statistical_price, "field 'lblStatisticalPrice'"), R.id.lbl_statistical_price, "field 'lblStatisticalPrice'");
    target.lblStatisticalPriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_statistical_price_change, "field 'lblStatisticalPriceChange'"), R.id.lbl_statistical_price_change, "field 'lblStatisticalPriceChange'");
    target.lblStatisticalPriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_statistical_price_change_percent, "field 'lblStatisticalPriceChangePercent'"), R.id.lbl_statistical_price_change_percent, "field 'lblStatisticalPriceChangePercent'");
    target.lblCompanyValue = finder.castView(finder.findRequiredView(source, R.id.lbl_company_value, "field 'lblCompanyValue'"), R.id.lbl_company_value, "field 'lblCompanyValue'");
    target.lblSumCompany = finder.castView(finder.findRequiredView(source, R.id.lbl_sum_company_value, "field 'lblSumCompany'"), R.id.lbl_sum_company_value, "field 'lblSumCompany'");
    target.lblSumPersonal = finder.castView(finder.findRequiredView(source, R.id.lbl_sum_personal_value, "field 'lblSumPersonal'"), R.id.lbl_sum_personal_value, "field 'lblSumPersonal'");
    // layoutLastTrade and headerLastTrade (a RelativeLayout) are separate views, so hiding the
    // last-trade section has to hide both.
    target.layoutLastTrade = finder.castView(finder.findRequiredView(source, R.id.layout_last_trade, "field 'layoutLastTrade'"), R.id.layout_last_trade, "field 'layoutLastTrade'");
    target.headerLastTrade = finder.castView(finder.findRequiredView(source, R.id.header_last_trade, "field 'headerLastTrade'"), R.id.header_last_trade, "field 'headerLastTrade'");
    // The order, EPS, DPS and news lists are plain LinearLayout containers rather than list views;
    // AssetFragment and its adapters add child rows to them directly.
    target.lvOrdersBid = finder.castView(finder.findRequiredView(source, R.id.lv_orders_bid, "field 'lvOrdersBid'"), R.id.lv_orders_bid, "field 'lvOrdersBid'");
    target.lvOrdersAsk = finder.castView(finder.findRequiredView(source, R.id.lv_orders_ask, "field 'lvOrdersAsk'"), R.id.lv_orders_ask, "field 'lvOrdersAsk'");
    target.lvEPS = finder.castView(finder.findRequiredView(source, R.id.lv_eps, "field 'lvEPS'"), R.id.lv_eps, "field 'lvEPS'");
    target.lvDPS = finder.castView(finder.findRequiredView(source, R.id.lv_dps, "field 'lvDPS'"), R.id.lv_dps, "field 'lvDPS'");
    target.lvNews = finder.castView(finder.findRequiredView(source, R.id.lv_news, "field 'lvNews'"), R.id.lv_news, "field 'lvNews'");
    target.layoutCompany = finder.castView(finder.findRequiredView(source, R.id.layout_company_personal, "field 'layoutCompany'"), R.id.layout_company_personal, "field 'layoutCompany'");
    target.layoutNav = finder.castView(finder.findRequiredView(source, R.id.layout_nav, "field 'layoutNav'"), R.id.layout_nav, "field 'layoutNav'");
    // The id swipeRefreshLayout is cast to PullRefreshLayout, so the layout must declare that
    // widget class under this id.
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.bidLayout = finder.castView(finder.findRequiredView(source, R.id.layout_bid, "field 'bidLayout'"), R.id.layout_bid, "field 'bidLayout'");
    target.askLayout = finder.castView(finder.findRequiredView(source, R.id.layout_ask, "field 'askLayout'"), R.id.layout_ask, "field 'askLayout'");
    target.feedLayout = finder.castView(finder.findRequiredView(source, R.id.layout_feeds, "field 'feedLayout'"), R.id.layout_feeds, "field 'feedLayout'");
    target.reportLayout = finder.castView(finder.findRequiredView(source, R.id.layout_reports, "field 'reportLayout'"), R.id.layout_reports, "field 'reportLayout'");
    target.lvReports = finder.castView(finder.findRequiredView(source, R.id.lv_reports, "field 'lvReports'"), R.id.lv_reports, "field 'lvReports'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    // chartPager and indicator are resolved together because AssetFragment later hands the pager
    // to the indicator, so both ids must live in the same layout.
    target.chartPager = finder.castView(finder.findRequiredView(source, R.id.chartPager, "field 'chartPager'"), R.id.chartPager, "field 'chartPager'");
    target.indicator = finder.castView(finder.findRequiredView(source, R.id.indicator, "field 'indicator'"), R.id.indicator, "field 'indicator'");
    target.symbolStateShape = finder.castView(finder.findRequiredView(source, R.id.symbol_state_shape, "field 'symbolStateShape'"), R.id.symbol_state_shape, "field 'symbolStateShape'");
    target.symbolStateText = finder.castView(finder.findRequiredView(source, R.id.symbol_state_text, "field 'symbolStateText'"), R.id.symbol_state_text, "field 'symbolStateText'");
    target.lblMarketValue = finder.castView(finder.findRequiredView(source, R.id.lbl_market_value_value, "field 'lblMarketValue'"), R.id.lbl_market_value_value, "field 'lblMarketValue'");
    target.lblPb = finder.castView(finder.findRequiredView(source, R.id.lbl_pb_value, "field 'lblPb'"), R.id.lbl_pb_value, "field 'lblPb'");
    target.lblShareFreeFloat = finder.castView(finder.findRequiredView(source, R.id.lbl_share_free_float_value, "field 'lblShareFreeFloat'"), R.id.lbl_share_free_float_value, "field 'lblShareFreeFloat'");
    target.layoutMarketValue = finder.castView(finder.findRequiredView(source, R.id.layout_market_value, "field 'layoutMarketValue'"), R.id.layout_market_value, "field 'layoutMarketValue'");
    target.layoutPb = finder.castView(finder.findRequiredView(source, R.id.layout_pb, "field 'layoutPb'"), R.id.layout_pb, "field 'layoutPb'");
    target.layoutShareFreeFloat = finder.castView(finder.findRequiredView(source, R.id.layout_share_free_float, "field 'layoutShareFreeFloat'"), R.id.layout_share_free_float, "field 'layoutShareFreeFloat'");
    // The id spells bp while the field spells Pb; this is the shared container that AssetFragment
    // reveals whenever any of the pb, shareFreeFloat or marketValue rows is shown.
    target.layoutPbValueFreefloat = finder.castView(finder.findRequiredView(source, R.id.layout_bp_value_freefloat, "field 'layoutPbValueFreefloat'"), R.id.layout_bp_value_freefloat, "field 'layoutPbValueFreefloat'");
    // Each period binds its rank label, row layout and value label in that order; AssetFragment
    // shows the row when either label has data.
    target.lbl3monthRankValue = finder.castView(finder.findRequiredView(source, R.id.lbl_3_month_rank_value, "field 'lbl3monthRankValue'"), R.id.lbl_3_month_rank_value, "field 'lbl3monthRankValue'");
    target.layout3month = finder.castView(finder.findRequiredView(source, R.id.layout_return_and_liquidity_3_month, "field 'layout3month'"), R.id.layout_return_and_liquidity_3_month, "field 'layout3month'");
    target.lbl3monthValue = finder.castView(finder.findRequiredView(source, R.id.lbl_3_month_value, "field 'lbl3monthValue'"), R.id.lbl_3_month_value, "field 'lbl3monthValue'");
    target.lbl6monthRankValue = finder.castView(finder.findRequiredView(source, R.id.lbl_6_month_rank_value, "field 'lbl6monthRankValue'"), R.id.lbl_6_month_rank_value, "field 'lbl6monthRankValue'");
    target.layout6month = finder.castView(finder.findRequiredView(source, R.id.layout_return_and_liquidity_6_month, "field 'layout6month'"), R.id.layout_return_and_liquidity_6_month, "field 'layout6month'");
    target.lbl6monthValue = finder.castView(finder.findRequiredView(source, R.id.lbl_6_month_value, "field 'lbl6monthValue'"), R.id.lbl_6_month_value, "field 'lbl6monthValue'");
    target.lbl9monthRankValue = finder.castView(finder.findRequiredView(source, R.id.lbl_9_month_rank_value, "field 'lbl9monthRankValue'"), R.id.lbl_9_month_rank_value, "field 'lbl9monthRankValue'");
    target.layout9month = finder.castView(finder.findRequiredView(source, R.id.layout_return_and_liquidity_9_month, "field 'layout9month'"), R.id.layout_return_and_liquidity_9_month, "field 'layout9month'");
    target.lbl9monthValue = finder.castView(finder.findRequiredView(source, R.id.lbl_9_month_value, "field 'lbl9monthValue'"), R.id.lbl_9_month_value, "field 'lbl9monthValue'");
    target.lbl1yearRankValue = finder.castView(finder.findRequiredView(source, R.id.lbl_1_year_rank_value, "field 'lbl1yearRankValue'"), R.id.lbl_1_year_rank_value, "field 'lbl1yearRankValue'");
    target.layout1year = finder.castView(finder.findRequiredView(source, R.id.layout_return_and_liquidity_1_year, "field 'layout1year'"), R.id.layout_return_and_liquidity_1_year, "field 'layout1year'");
    target.lbl1yearValue = finder.castView(finder.findRequiredView(source, R.id.lbl_1_year_value, "field 'lbl1yearValue'"), R.id.lbl_1_year_value, "field 'lbl1yearValue'");
    target.layoutReturnAndLiquidity = finder.castView(finder.findRequiredView(source, R.id.layout_return_and_liquidity, "field 'layoutReturnAndLiquidity'"), R.id.layout_return_and_liquidity, "field 'layoutReturnAndLiquidity'");
    // The growth and value grid must be an ExpandableHeightGridView in the layout, since
    // AssetFragment calls its setExpanded method after setting an adapter.
    target.gridViewGrowthValue = finder.castView(finder.findRequiredView(source, R.id.grid_view_growth_value, "field 'gridViewGrowthValue'"), R.id.grid_view_growth_value, "field 'gridViewGrowthValue'");
    target.layoutGridViewGrowthValue = finder.castView(finder.findRequiredView(source, R.id.layout_growth_value, "field 'layoutGridViewGrowthValue'"), R.id.layout_growth_value, "field 'layoutGridViewGrowthValue'");
    target.lvPosts = finder.castView(finder.findRequiredView(source, R.id.lv_posts, "field 'lvPosts'"), R.id.lv_posts, "field 'lvPosts'");
    target.postLayout = finder.castView(finder.findRequiredView(source, R.id.layout_posts, "field 'postLayout'"), R.id.layout_posts, "field 'postLayout'");
    // Reached only after every assignment has succeeded; the caller can keep the result to release
    // the views later.
    return unbinder;
  }

  /**
   * Factory hook that lets a subclass binder return its own InnerUnbinder subclass to clear extra
   * fields; the base version just wraps the target.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the fragment whose fields were bound and releases them exactly once; it is static, so it
   * keeps no reference to the binder instance.
   */
  protected static class InnerUnbinder<T extends AssetFragment> implements Unbinder {
    /**
     * Non-null until the first unbind call and null afterwards, which is also how a repeated call
     * is detected.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the once-only guard and the clearing order cannot be overridden; subclasses change
     * only unbind(T).
     */
    @Override public final void unbind() {
      // A second call fails fast instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared while the reference is still held; dropping target first would pass
      // null into unbind(T) and throw on its first assignment.
      unbind(target);
      // Dropping the reference lets the fragment be collected even if this unbinder outlives it.
      target = null;
    }

    /**
     * Sets every field that bind assigned back to null, so the fragment no longer points at views
     * of a discarded layout; any field added to bind needs a matching line here. There are no null
     * checks, so it must receive a live target, which the final unbind method guarantees.
     */
    protected void unbind(T target) {
      // Kept in the same order as bind, which makes it easy to check by eye that no field is
      // skipped.
      target.lblTradeSymbol = null;
      target.lblTradeName = null;
      target.lblRealClosePrice = null;
      target.lblRealClosePriceChange = null;
      target.lblRealClosePriceChangePercent = null;
      target.lblCategory = null;
      target.lblExchange = null;
      target.lblClosePrice = null;
      target.lblClosePriceChange = null;
      target.lblClosePriceChangePercent = null;
      target.lblMaxTrade = null;
      target.lblMinTrade = null;
      target.lblOpenTrade = null;
      target.lblCountTrade = null;
      target.lblVolumeTrade = null;
      target.lblValueTrade = null;
      target.lblChartAnalyse = null;
      target.lblSymbolHeaderTime = null;
      target.lblLastTradeHeaderTime = null;
      target.lblLastBidAskHeaderTime = null;
      target.layoutBidAsk = null;
      target.lblBidPrice = null;
      target.lblBidPriceChange = null;
      target.lblBidPriceChangePercent = null;
      target.lblRedemptionPrice = null;
      target.lblRedemptionPriceChange = null;
      target.lblRedemptionPriceChangePercent = null;
      target.lblStatisticalPrice = null;
      target.lblStatisticalPriceChange = null;
      target.lblStatisticalPriceChangePercent = null;
      target.lblCompanyValue = null;
      target.lblSumCompany = null;
      target.lblSumPersonal = null;
      target.layoutLastTrade = null;
      target.headerLastTrade = null;
      target.lvOrdersBid = null;
      target.lvOrdersAsk = null;
      target.lvEPS = null;
      target.lvDPS = null;
      target.lvNews = null;
      target.layoutCompany = null;
      target.layoutNav = null;
      target.refreshLayout = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.bidLayout = null;
      target.askLayout = null;
      target.feedLayout = null;
      target.reportLayout = null;
      target.lvReports = null;
      target.lblError = null;
      target.chartPager = null;
      target.indicator = null;
      target.symbolStateShape = null;
      target.symbolStateText = null;
      target.lblMarketValue = null;
      target.lblPb = null;
      target.lblShareFreeFloat = null;
      target.layoutMarketValue = null;
      target.layoutPb = null;
      target.layoutShareFreeFloat = null;
      target.layoutPbValueFreefloat = null;
      target.lbl3monthRankValue = null;
      target.layout3month = null;
      target.lbl3monthValue = null;
      target.lbl6monthRankValue = null;
      target.layout6month = null;
      target.lbl6monthValue = null;
      target.lbl9monthRankValue = null;
      target.layout9month = null;
      target.lbl9monthValue = null;
      target.lbl1yearRankValue = null;
      target.layout1year = null;
      target.lbl1yearValue = null;
      target.layoutReturnAndLiquidity = null;
      target.gridViewGrowthValue = null;
      target.layoutGridViewGrowthValue = null;
      target.lvPosts = null;
      target.postLayout = null;
    }
  }
}
