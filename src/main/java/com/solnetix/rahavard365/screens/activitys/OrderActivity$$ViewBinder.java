/*
 * Binds the order screen's views into the fields of an OrderActivity and clears them again. bind
 * looks up each view by resource id in the given source through the Finder, casts it to the
 * field's declared type and assigns it directly, which is why those fields cannot be private. It
 * returns an InnerUnbinder that holds the same target. Calling that unbinder's unbind nulls each
 * field that bind assigned and then drops the target, so the unbinder works only once.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.baoyz.widget.PullRefreshLayout;
import com.dd.CircularProgressButton;
import com.solnetix.rahavard365.R;

public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ViewBinder<T> {
  /**
   * Assigns the 49 view fields in a fixed order. The first view that is missing or has the wrong
   * type ends the method with an exception. Fields assigned before that point stay set, and no
   * unbinder is returned, so nothing can clear them later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before any lookup but only handed out at the end. A caller therefore
    // gets one only when every required view was found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each line follows one pattern. findRequiredView throws if the id is not in the inflated
    // layout, and castView throws if the view's class does not match the field type. The quoted
    // field description goes into both error messages. If a view's type changes in the layout, the
    // field type in OrderActivity must change with it.
    target.lblTradeSymbol = finder.castView(finder.findRequiredView(source, R.id.lbl_trade_symbol, "field 'lblTradeSymbol'"), R.id.lbl_trade_symbol, "field 'lblTradeSymbol'");
    // OrderActivity passes this Toolbar to setSupportActionBar right after binding, so the layout
    // must contain it.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.lblRealClosePrice = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price, "field 'lblRealClosePrice'"), R.id.lbl_close_price, "field 'lblRealClosePrice'");
    target.lblRealClosePriceChange = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change, "field 'lblRealClosePriceChange'"), R.id.lbl_close_price_change, "field 'lblRealClosePriceChange'");
    target.lblRealClosePriceChangePercent = finder.castView(finder.findRequiredView(source, R.id.lbl_close_price_change_percent, "field 'lblRealClosePriceChangePercent'"), R.id.lbl_close_price_change_percent, "field 'lblRealClosePriceChangePercent'");
    target.symbolStateShape = finder.castView(finder.findRequiredView(source, R.id.symbol_state_shape, "field 'symbolStateShape'"), R.id.symbol_state_shape, "field 'symbolStateShape'");
    target.lblSymbolHeaderTime = finder.castView(finder.findRequiredView(source, R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'"), R.id.lbl_symbol_header_time, "field 'lblSymbolHeaderTime'");
    target.layoutSymbol = finder.castView(finder.findRequiredView(source, R.id.layout_symbol, "field 'layoutSymbol'"), R.id.layout_symbol, "field 'layoutSymbol'");
    target.layoutBidask = finder.castView(finder.findRequiredView(source, R.id.layout_bidask, "field 'layoutBidask'"), R.id.layout_bidask, "field 'layoutBidask'");
    target.lvOrdersBid = finder.castView(finder.findRequiredView(source, R.id.lv_orders_bid, "field 'lvOrdersBid'"), R.id.lv_orders_bid, "field 'lvOrdersBid'");
    target.lvOrdersAsk = finder.castView(finder.findRequiredView(source, R.id.lv_orders_ask, "field 'lvOrdersAsk'"), R.id.lv_orders_ask, "field 'lvOrdersAsk'");
    target.bidLayout = finder.castView(finder.findRequiredView(source, R.id.layout_bid, "field 'bidLayout'"), R.id.layout_bid, "field 'bidLayout'");
    target.askLayout = finder.castView(finder.findRequiredView(source, R.id.layout_ask, "field 'askLayout'"), R.id.layout_ask, "field 'askLayout'");
    target.tvBuy = finder.castView(finder.findRequiredView(source, R.id.state_buy, "field 'tvBuy'"), R.id.state_buy, "field 'tvBuy'");
    target.tvSell = finder.castView(finder.findRequiredView(source, R.id.state_sell, "field 'tvSell'"), R.id.state_sell, "field 'tvSell'");
    target.layoutBuy = finder.castView(finder.findRequiredView(source, R.id.layout_state_buy, "field 'layoutBuy'"), R.id.layout_state_buy, "field 'layoutBuy'");
    target.layoutSell = finder.castView(finder.findRequiredView(source, R.id.layout_state_sell, "field 'layoutSell'"), R.id.layout_state_sell, "field 'layoutSell'");
    target.tvDiffBuySell = finder.castView(finder.findRequiredView(source, R.id.tv_diff_buy_sell, "field 'tvDiffBuySell'"), R.id.tv_diff_buy_sell, "field 'tvDiffBuySell'");
    target.tvWage = finder.castView(finder.findRequiredView(source, R.id.lbl_wage, "field 'tvWage'"), R.id.lbl_wage, "field 'tvWage'");
    target.tvSum = finder.castView(finder.findRequiredView(source, R.id.lbl_sum, "field 'tvSum'"), R.id.lbl_sum, "field 'tvSum'");
    target.spnOrderType = finder.castView(finder.findRequiredView(source, R.id.spn_order_type, "field 'spnOrderType'"), R.id.spn_order_type, "field 'spnOrderType'");
    target.spnBroker = finder.castView(finder.findRequiredView(source, R.id.spn_broker, "field 'spnBroker'"), R.id.spn_broker, "field 'spnBroker'");
    target.spnBank = finder.castView(finder.findRequiredView(source, R.id.spn_bank, "field 'spnBank'"), R.id.spn_bank, "field 'spnBank'");
    target.lDate = finder.castView(finder.findRequiredView(source, R.id.layout_date, "field 'lDate'"), R.id.layout_date, "field 'lDate'");
    // The validity-date field is bound to et_validity_type_2. OrderActivity's shared onClick
    // branches on that same id to open the date picker.
    target.etDate = finder.castView(finder.findRequiredView(source, R.id.et_validity_type_2, "field 'etDate'"), R.id.et_validity_type_2, "field 'etDate'");
    target.etCount = finder.castView(finder.findRequiredView(source, R.id.et_count, "field 'etCount'"), R.id.et_count, "field 'etCount'");
    target.etPrice = finder.castView(finder.findRequiredView(source, R.id.et_price, "field 'etPrice'"), R.id.et_price, "field 'etPrice'");
    target.etDisclosedQuantity = finder.castView(finder.findRequiredView(source, R.id.et_disclosed_quantity, "field 'etDisclosedQuantity'"), R.id.et_disclosed_quantity, "field 'etDisclosedQuantity'");
    target.btnUpdate = finder.castView(finder.findRequiredView(source, R.id.btn_update, "field 'btnUpdate'"), R.id.btn_update, "field 'btnUpdate'");
    target.btnSell = finder.castView(finder.findRequiredView(source, R.id.btn_sell, "field 'btnSell'"), R.id.btn_sell, "field 'btnSell'");
    target.btnBuy = finder.castView(finder.findRequiredView(source, R.id.btn_buy, "field 'btnBuy'"), R.id.btn_buy, "field 'btnBuy'");
    target.btnCancel = finder.castView(finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'"), R.id.btn_cancel, "field 'btnCancel'");
    target.tvBalance = finder.castView(finder.findRequiredView(source, R.id.remind_broker_balance, "field 'tvBalance'"), R.id.remind_broker_balance, "field 'tvBalance'");
    target.lblBalance = finder.castView(finder.findRequiredView(source, R.id.lbl_remind_broker_balance, "field 'lblBalance'"), R.id.lbl_remind_broker_balance, "field 'lblBalance'");
    target.tvPortfolio = finder.castView(finder.findRequiredView(source, R.id.portfolio_count, "field 'tvPortfolio'"), R.id.portfolio_count, "field 'tvPortfolio'");
    target.lblPortfolio = finder.castView(finder.findRequiredView(source, R.id.lbl_portfolio_count, "field 'lblPortfolio'"), R.id.lbl_portfolio_count, "field 'lblPortfolio'");
    target.imgArrow = finder.castView(finder.findRequiredView(source, R.id.img_arrow, "field 'imgArrow'"), R.id.img_arrow, "field 'imgArrow'");
    target.layoutDisClosedQuantity = finder.castView(finder.findRequiredView(source, R.id.layout_disclosed_quantity, "field 'layoutDisClosedQuantity'"), R.id.layout_disclosed_quantity, "field 'layoutDisClosedQuantity'");
    target.layoutOrderType = finder.castView(finder.findRequiredView(source, R.id.layout_order_type, "field 'layoutOrderType'"), R.id.layout_order_type, "field 'layoutOrderType'");
    target.rowUpdate = finder.castView(finder.findRequiredView(source, R.id.row_update, "field 'rowUpdate'"), R.id.row_update, "field 'rowUpdate'");
    target.loadingLayout = finder.castView(finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
    target.errorLayout = finder.castView(finder.findRequiredView(source, R.id.error_layout, "field 'errorLayout'"), R.id.error_layout, "field 'errorLayout'");
    target.lblError = finder.castView(finder.findRequiredView(source, R.id.lbl_error, "field 'lblError'"), R.id.lbl_error, "field 'lblError'");
    // The field name and the id differ here. The pull-to-refresh layout is found under
    // swipeRefreshLayout.
    target.refreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'refreshLayout'"), R.id.swipeRefreshLayout, "field 'refreshLayout'");
    target.expireSessionLayout = finder.castView(finder.findRequiredView(source, R.id.expire_session_layout, "field 'expireSessionLayout'"), R.id.expire_session_layout, "field 'expireSessionLayout'");
    // The expire-session fields are public in OrderActivity but are bound in the same way as the
    // package-private ones.
    target.txtPasswordRepeat = finder.castView(finder.findRequiredView(source, R.id.txt_password_repeat, "field 'txtPasswordRepeat'"), R.id.txt_password_repeat, "field 'txtPasswordRepeat'");
    target.txtPassword = finder.castView(finder.findRequiredView(source, R.id.txt_password, "field 'txtPassword'"), R.id.txt_password, "field 'txtPassword'");
    target.tvExpireDescription = finder.castView(finder.findRequiredView(source, R.id.tv_description, "field 'tvExpireDescription'"), R.id.tv_description, "field 'tvExpireDescription'");
    target.btnLogin = finder.castView(finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'"), R.id.btn_login, "field 'btnLogin'");
    // The target's fields are already assigned at this point, so the activity can use them as soon
    // as bind returns.
    return unbinder;
  }

  /**
   * A protected factory, so a subclass of this binder can return a subclass of InnerUnbinder that
   * clears extra fields.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind is called. The same class serves any subtype T of
   * OrderActivity.
   */
  protected static class InnerUnbinder<T extends OrderActivity> implements Unbinder {
    /**
     * Set to null after the first unbind. That null is the only record that the bindings are
     * already cleared.
     */
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Final, so the one-shot guard cannot be skipped. A second call finds target null and throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the reference is dropped, because the protected overload needs
      // the target to reach them.
      unbind(target);
      // From here on, both the unbinder and the activity's view fields hold nothing. Code in the
      // activity that still touches a view field afterwards reads null.
      target = null;
    }

    /**
     * Nulls the same 49 fields, in the same order, that bind assigns. A field added to bind must
     * also be added here, or it keeps its view after unbinding.
     */
    protected void unbind(T target) {
      target.lblTradeSymbol = null;
      target.toolbar = null;
      target.lblRealClosePrice = null;
      target.lblRealClosePriceChange = null;
      target.lblRealClosePriceChangePercent = null;
      target.symbolStateShape = null;
      target.lblSymbolHeaderTime = null;
      target.layoutSymbol = null;
      target.layoutBidask = null;
      target.lvOrdersBid = null;
      target.lvOrdersAsk = null;
      target.bidLayout = null;
      target.askLayout = null;
      target.tvBuy = null;
      target.tvSell = null;
      target.layoutBuy = null;
      target.layoutSell = null;
      target.tvDiffBuySell = null;
      target.tvWage = null;
      target.tvSum = null;
      target.spnOrderType = null;
      target.spnBroker = null;
      target.spnBank = null;
      target.lDate = null;
      target.etDate = null;
      target.etCount = null;
      target.etPrice = null;
      target.etDisclosedQuantity = null;
      target.btnUpdate = null;
      target.btnSell = null;
      target.btnBuy = null;
      target.btnCancel = null;
      target.tvBalance = null;
      target.lblBalance = null;
      target.tvPortfolio = null;
      target.lblPortfolio = null;
      target.imgArrow = null;
      target.layoutDisClosedQuantity = null;
      target.layoutOrderType = null;
      target.rowUpdate = null;
      target.loadingLayout = null;
      target.errorLayout = null;
      target.lblError = null;
      target.refreshLayout = null;
      target.expireSessionLayout = null;
      target.txtPasswordRepeat = null;
      target.txtPassword = null;
      target.tvExpireDescription = null;
      target.btnLogin = null;
    }
  }
}
