/*
 * Runs a screen for placing a buy or sell order for one instrument, or for editing an order passed
 * in the intent as JSON. onCreate wires the listeners and calls getBrokers. The broker response
 * picks a broker, which loads that broker's bank accounts. The bank response first fills the form
 * from the intent order, once, and then calls fillSymbolDetails, which fetches the quote, market
 * state, order book, price and volume limits, and portfolio count. A Timer started in onResume
 * reruns getBrokers on the UI thread at the app's interval, so this whole chain refreshes until
 * onPause cancels it. Count, price, side, broker and instrument are pushed into a
 * TradingWageHelper, which reports the fee and total through a Wage callback. The submit buttons
 * validate the form and then post or edit the order.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.dd.CircularProgressButton;
import com.google.gson.Gson;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.screens.adapters.BankAccountAdapter;
import com.solnetix.rahavard365.screens.adapters.BrokerAccountAdapter;
import com.solnetix.rahavard365.screens.adapters.OrderValidityTypeAdapter;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DataSetter;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.TradingWageHelper;
import com.solnetix.sdk.data_sdk.models.exchange.BidaskD;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.trading.Balances;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BankAccount;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BankAccounts;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccount;
import com.solnetix.sdk.rahavard365_sdk.models.trading.BrokerAccounts;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Order;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.Orders;
import com.solnetix.sdk.rahavard365_sdk.models.trading.orders.SingleOrder;
import com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios.Portfolio;
import com.solnetix.sdk.rahavard365_sdk.models.trading.portfolios.Portfolios;
import com.solnetix.sdk.rahavard365_sdk.service.TradingService;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    /**
     * The binder generated for this class, in the same package, assigns these annotated fields
     * directly. For that reason they are package-private or public and never private.
     */
    @BindView(R.id.lbl_trade_symbol)
    TextView lblTradeSymbol;
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @BindView(R.id.lbl_close_price)
    TextView lblRealClosePrice;
    @BindView(R.id.lbl_close_price_change)
    TextView lblRealClosePriceChange;
    @BindView(R.id.lbl_close_price_change_percent)
    TextView lblRealClosePriceChangePercent;
    /**
     * Its background is set to the green or red state drawable from the instrument_state_last part
     * of the summary.
     */
    @BindView(R.id.symbol_state_shape)
    RelativeLayout symbolStateShape;
    @BindView(R.id.lbl_symbol_header_time)
    TextView lblSymbolHeaderTime;


    @BindView(R.id.layout_symbol)
    RelativeLayout layoutSymbol;
    @BindView(R.id.layout_bidask)
    RelativeLayout layoutBidask;
    /**
     * Both book tables are cleared and rebuilt on each summary response. Each is padded with blank
     * rows to at least five.
     */
    @BindView(R.id.lv_orders_bid)
    TableLayout lvOrdersBid;
    @BindView(R.id.lv_orders_ask)
    TableLayout lvOrdersAsk;
    @BindView(R.id.layout_bid)
    LinearLayout bidLayout;
    @BindView(R.id.layout_ask)
    LinearLayout askLayout;

    /**
     * The buy and sell labels act as a two-way toggle. Clicking one sets side, restyles both
     * labels and reshapes the bank list.
     */
    @BindView(R.id.state_buy)
    TextView tvBuy;
    @BindView(R.id.state_sell)
    TextView tvSell;
    @BindView(R.id.layout_state_buy)
    LinearLayout layoutBuy;
    @BindView(R.id.layout_state_sell)
    LinearLayout layoutSell;
    @BindView(R.id.tv_diff_buy_sell)
    TextView tvDiffBuySell;

    /**
     * getWage sets these two labels to zero. The Wage callback then overwrites them.
     */
    @BindView(R.id.lbl_wage)
    TextView tvWage;
    @BindView(R.id.lbl_sum)
    TextView tvSum;
    @BindView(R.id.spn_order_type)
    Spinner spnOrderType;
    @BindView(R.id.spn_broker)
    Spinner spnBroker;
    @BindView(R.id.spn_bank)
    Spinner spnBank;
    /**
     * Shown only while the order-type spinner is at position 1, the only validity type that needs
     * a date.
     */
    @BindView(R.id.layout_date)
    TableRow lDate;
    /**
     * The validityDateWatcher keeps this field in yyyy/mm/dd form. onClick strips the mask before
     * the value is sent.
     */
    @BindView(R.id.et_validity_type_2)
    EditText etDate;
    @BindView(R.id.et_count)
    EditText etCount;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_disclosed_quantity)
    EditText etDisclosedQuantity;

    /**
     * All three submit buttons switch to spinning and unclickable together when any one of them is
     * pressed. buttonSetVisible resets them.
     */
    @BindView(R.id.btn_update)
    CircularProgressButton btnUpdate;
    @BindView(R.id.btn_sell)
    CircularProgressButton btnSell;
    @BindView(R.id.btn_buy)
    CircularProgressButton btnBuy;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @BindView(R.id.remind_broker_balance)
    TextView tvBalance;
    @BindView(R.id.lbl_remind_broker_balance)
    TextView lblBalance;
    @BindView(R.id.portfolio_count)
    TextView tvPortfolio;
    @BindView(R.id.lbl_portfolio_count)
    TextView lblPortfolio;

    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.layout_disclosed_quantity)
    TableRow layoutDisClosedQuantity;
    @BindView(R.id.layout_order_type)
    TableRow layoutOrderType;
    @BindView(R.id.row_update)
    LinearLayout rowUpdate;

    /**
     * Shown after a symbol search returns. fillSymbolDetails hides it once a non-empty summary has
     * loaded.
     */
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    /**
     * These two views come from the custom action-bar layout inflated in onCreate, not from the
     * binder.
     */
    private TextView lblTitle;
    private ImageView btnSearchSymbol;
    /**
     * Backs the bank spinner's adapter. Index 0 is an empty BankAccount, which stands for no bank
     * account. For a sell order the list is cut down to that single entry.
     */
    private List<BankAccount> bankAccountList = new ArrayList<>();
    /**
     * Holds the full bank list from the last response, so that switching back to buy can restore
     * what the sell side removed.
     */
    private List<BankAccount> bankAccountListCopy = new ArrayList<>();
    /**
     * Becomes true once the intent order has been applied. After that it stops the form from being
     * refilled, and the side toggles leave the button visibility alone.
     */
    private boolean forUpdate = false;
    /**
     * entityId, entityName and entityType identify the symbol and build the summary query.
     * instrumentId comes from the summary and is sent with each order. brokerAccountId follows the
     * broker spinner.
     */
    private String entityId, entityName, entityType, instrumentId, brokerAccountId;
    private Timer timer;
    private BrokerAccountAdapter adapterBroker;
    private BankAccountAdapter adapterBank;
    private OrderValidityTypeAdapter adapterOrderType;
    private DatePickerDialog datePickerDialog;
    /**
     * Both are parsed from the intent's "order" and "summary" JSON extras in getBankAccounts.
     * fillForUpdate reads both of them.
     */
    private Order order;
    private SummaryList.Summary summary;

    /**
     * side is "1" for buy and "2" for sell. This string goes to the wage helper and to postOrder.
     * count and price mirror the two edit texts.
     */
    private String count, price, side = "1";
    /**
     * Created with the activity and used as "today", the earliest date the picker allows.
     */
    private PersianCalendar persianCalendar = new PersianCalendar();
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;

    /**
     * Adapter positions map straight to entries here, so the spinner position gives the broker
     * account id.
     */
    private List<BrokerAccount> brokerAccountList = new ArrayList<>();

    @BindView(R.id.expire_session_layout)
    public LinearLayout expireSessionLayout;
    @BindView(R.id.txt_password_repeat)
    public com.hollowsoft.library.fontdroid.EditText txtPasswordRepeat;
    @BindView(R.id.txt_password)
    public com.hollowsoft.library.fontdroid.EditText txtPassword;
    @BindView(R.id.tv_description)
    public TextView tvExpireDescription;
    @BindView(R.id.btn_login)
    public CircularProgressButton btnLogin;

    private TradingWageHelper.Wage wage;
    /**
     * This default instance is replaced in onCreate by one built with the activity. Any setter
     * called before that would be lost.
     */
    private TradingWageHelper tradingWageHelper = new TradingWageHelper();

    /**
     * Kept in a field so the date field's formatter can be referred to after it is attached.
     */
    private TextWatcher validityDateWatcher;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind. bind throws if any annotated view is
        // missing from activity_order.
        setContentView(R.layout.activity_order);

        ButterKnife.bind(this);


        // This uses the toolbar field, which is null until bind has run.
        setSupportActionBar(toolbar);
        tradingWageHelper =new TradingWageHelper(OrderActivity.this);

        // One listener handles clicks for the buttons, the side toggles, the search icon and the
        // date field, and branches on the view id.
        btnUpdate.setOnClickListener(this);
        btnSell.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        // Devices above API 18 get one bundled font asset, and older ones get another, for all
        // three submit buttons.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            btnUpdate.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"));
            btnSell.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"));
            btnBuy.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"));
        } else {
            btnUpdate.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/iran_sans.ttf"));
            btnSell.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/iran_sans.ttf"));
            btnBuy.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/iran_sans.ttf"));
        }


        tvBuy.setOnClickListener(this);
        tvSell.setOnClickListener(this);

        // In edit mode the picker is built in fillForUpdate from the order's date. Until then it
        // is null, and a tap on the date field does nothing.
        if (getIntent().getStringExtra("order") == null) {
            datePickerDialog = DatePickerDialog.newInstance(this, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay(), "web_Yekan.otf");
            datePickerDialog.setMinDate(persianCalendar);
        }

        // onTextChanged also fires for setText. So filling the form for an edit, or tapping a
        // price or volume in the book, updates count and the fee here as well.
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OrderActivity.this.count=s.toString();
                tradingWageHelper.setCount(OrderActivity.this.count);
                getWage();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                OrderActivity.this.price=s.toString();
                tradingWageHelper.setPrice(OrderActivity.this.price);
                getWage();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // new BigDecimal throws on a non-numeric string, so the helper must report the fee and sum
        // as plain numbers.
        wage=new TradingWageHelper.Wage() {
            @Override
            public void calculatedWage(String wage) {

                tvWage.setText(CurrencyUtils.format(new BigDecimal(wage)));
            }

            @Override
            public void calculateSum(String sum) {
                tvSum.setText(CurrencyUtils.format(new BigDecimal(sum)));
            }

            // A failed fee calculation shows zero for both the fee and the total instead of
            // leaving old values.
            @Override
            public void onFail(String code, String message) {
                tvWage.setText(CurrencyUtils.format(BigDecimal.ZERO));
                tvSum.setText(CurrencyUtils.format(BigDecimal.ZERO));
            }
        };
        tradingWageHelper.setIWage(wage);
        // A pull reruns the whole broker, bank and summary chain. The indicator is stopped in the
        // summary callback or in one of the failure handlers.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBrokers();
            }
        });
        etDate.setOnClickListener(this);


        //add custom view to actionbar
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.actionbar_order, null);
        lblTitle = (TextView) view.findViewById(R.id.lbl_title);
        btnSearchSymbol = (ImageView) view.findViewById(R.id.btn_search);
        // The title is a fixed literal. fillForUpdate replaces it in edit mode, and
        // fillSymbolDetails replaces it only while it equals the select_symbol resource.
        lblTitle.setText("\u062f\u0633\u062a\u0648\u0631");
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Reformats whatever is typed into a yyyy/mm/dd mask padded with underscores. It rejects
        // dates with month or day out of range and dates before today.
        validityDateWatcher = new TextWatcher() {
            // The last text this watcher wrote. Because its own setText fires onTextChanged again,
            // this comparison is what stops endless recursion.
            private String current = "";
            // Eight underscores, one for each digit slot of yyyymmdd.
            private String ddmmyyyy = "________";
            private Calendar cal = Calendar.getInstance();

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (!s.toString().equals(current)) {
                    // Persian digits become ASCII and only digits survive, so slashes and mask
                    // underscores drop out before the digits are counted.
                    String clean = CurrencyUtils.toEnglish(s.toString()).replaceAll("[^\\d]", "");
                    String cleanC = CurrencyUtils.toEnglish(current).replaceAll("[^\\d]", "");

                    int cl = clean.length();
                    // The cursor starts after the last digit. It moves one further at 4 digits and
                    // again at 6, so it gains 2 at most. It is clamped to 0..length before use.
                    int sel = cl;
                    // Example: 5 digits gives cl 5. The loop runs once, for i=4, so sel becomes 6,
                    // just after "yyyy/m".
                    for (int i = 4; i <= cl && i < 8; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC))
                        sel--;

                    // Pads the digits to eight slots. For example, "1403" becomes "1403____" and
                    // is later shown as "1403/__/__".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int year = Integer.parseInt(clean.substring(0, 4));
                        // Digit positions are fixed. Characters 0 to 3 are the year, 4 and 5 the
                        // month, and 6 and 7 the day.
                        int mon = Integer.parseInt(clean.substring(4, 6));
                        int day = Integer.parseInt(clean.substring(6, 8));

                        // A month above 12 is clamped to 12 rather than rejected.
                        if (mon > 12) mon = 12;

                        cal.set(Calendar.MONTH, mon - 1);

                        // A day above 31 resets the whole field to the blank mask.
                        if (mon > 12 || day > 31) {
                            clean = ddmmyyyy;
                        } else if (new DateTime().toLocalDate().compareTo(new ConvertDate(year, mon, day).toGregorianDate().toLocalDate())>0){

                            clean=ddmmyyyy;
                        } else {

                            cal.set(Calendar.YEAR, year);

                            // The year keeps its four digits, and month and day are zero-padded.
                            // Year 1403, month 5 and day 7 give "14030507".
                            clean = String.format("%02d%02d%02d", year,
                                    mon, day);
                        }
                    }

                    // "14030507" becomes "1403/05/07", and a blank mask becomes "____/__/__".
                    clean = String.format("%s/%s/%s", clean.substring(0, 4),
                            clean.substring(4, 6),
                            clean.substring(6, 8));

                    sel = sel < 0 ? 0 : sel;
                    // current is updated before setText. The nested callback then sees equal text
                    // and returns at once.
                    current = clean;
                    etDate.setText(current);
                    // The selection is capped at the formatted length of 10.
                    etDate.setSelection(sel < current.length() ? sel : current.length());
                }
            }
        };

        etDate.addTextChangedListener(validityDateWatcher);
        btnSearchSymbol.setOnClickListener(this);

        // The view's tag holds the toggle state. A null or 0 tag means collapsed, so the first tap
        // expands the advanced rows and flips the arrow.
        imgArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() == null)
                    v.setTag(0);
                if ((int) v.getTag() == 0) {
                    v.setTag(1);
                    imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_up));
                    setLayoutAdvanceVisibility(View.VISIBLE);
                } else {
                    v.setTag(0);
                    imgArrow.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                    setLayoutAdvanceVisibility(View.GONE);
                }
            }
        });

        // Starts the load chain. onResume's timer has a zero delay, so it calls getBrokers again
        // right away.
        getBrokers();
        // An orderSide of 1 selects buy. A missing extra falls back to 2 and selects sell. Any
        // other value selects neither. performClick sends the click through onClick, so the side,
        // styles, fee and bank list all update.
        if (getIntent().getIntExtra("orderSide", -1) == 1) {
            tvBuy.performClick();
        } else if (getIntent().getIntExtra("orderSide", 2) == 2) {
            tvSell.performClick();
        }

        // The spinner reports its initial position 0 once it has an adapter. That hides the date
        // row until position 1 is chosen.
        spnOrderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    lDate.setVisibility(View.VISIBLE);
                } else {
                    lDate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner position plus 1 is sent as the validity type id, and fillForUpdate maps an
        // id back with id minus 1.
        adapterOrderType = new OrderValidityTypeAdapter(this, Arrays.asList(getResources().getStringArray(R.array.order_type_array)));
        spnOrderType.setAdapter(adapterOrderType);
    }

    /**
     * Needs order and summary, both parsed from the intent. Callers set forUpdate to true first,
     * so the side clicks below leave the buttons alone, and this method sets the button visibility
     * itself. It switches the screen into edit mode: the symbol search is hidden, cancel is shown,
     * and the side is locked.
     */
    private void fillForUpdate() {
        if (order == null) return;

        // The trade symbol is used as the name when present, otherwise the short title.
        entityName = summary.getInfo().getTrade_symbol() != null ? summary.getInfo().getTrade_symbol() : summary.getInfo().getShort_title();
        btnSearchSymbol.setVisibility(View.GONE);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(this);
        lblTitle.setText("\u062a\u063a\u06cc\u06cc\u0631 \u062f\u0633\u062a\u0648\u0631");
        // The price and count watchers already push these values. The direct helper calls repeat
        // them, and each getWage zeroes the display and asks for a new fee.
        etPrice.setText(order.getPrice().toString());
        tradingWageHelper.setPrice(order.getPrice().toString());
        getWage();
        etCount.setText(order.getQuantity().toString());
        tradingWageHelper.setCount(order.getQuantity().toString());
        getWage();
        if (order.getDisclosed_quantity()!=null){
            etDisclosedQuantity.setText(order.getDisclosed_quantity().toString());
        }

       // A side id of "1" selects buy. Any other id selects sell.
       if (order.getSide().getId().equals("1")) {
            tvBuy.performClick();
        } else {
            tvSell.performClick();
        }

        // The side cannot change while editing. editOrder is also sent a null side.
        tvBuy.setClickable(false);
        tvSell.setClickable(false);
        btnSell.setVisibility(View.GONE);
        btnBuy.setVisibility(View.GONE);
        btnUpdate.setVisibility(View.VISIBLE);

        if (order.getValidityType() != null) {

            // For example, validity type id "2" selects position 1, and the spinner listener then
            // shows the date row. parseInt throws on a non-numeric id.
            spnOrderType.setSelection(Integer.parseInt(order.getValidityType().getId()) - 1);
        } else {
            spnOrderType.setSelection(0);
        }
        if (order.getValidityDate() != null) {
            String validityDate = order.getValidityDate();
            // The picker's month is zero-based, hence the minus 1. onDateSet adds it back.
            etDate.setText(DateFormat.toPersainDate(validityDate).get(DateType.Date));
            datePickerDialog = DatePickerDialog.newInstance(this,
                    Integer.parseInt(DateFormat.toPersainDate(validityDate).get(DateType.Year)),
                    Integer.parseInt(DateFormat.toPersainDate(validityDate).get(DateType.Month)) - 1,
                    Integer.parseInt(DateFormat.toPersainDate(validityDate).get(DateType.Day)),
                    "web_Yekan.otf");
        } else {
            datePickerDialog = DatePickerDialog.newInstance(this, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(), persianCalendar.getPersianDay(), "web_Yekan.otf");

        }
        // In both branches the picker cannot go before today.
        datePickerDialog.setMinDate(persianCalendar);

        if (order.getBankAccount() != null) {
            // The search starts at 1 to skip the placeholder entry. If no account matches, the
            // spinner's selection is left unchanged.
            for (int i = 1; i < bankAccountList.size(); i++) {
                if (order.getBankAccount().getId().equals(bankAccountList.get(i).getId())) {
                    spnBank.setSelection(i);
                    break;
                }
            }
        }

        // The entity comes from the summary. fillSymbolDetails, which runs next, overrides these
        // fields only when the intent carries id or type extras.
        entityId = summary.getEntity().getId();
        entityType = summary.getEntity().getMeta().getType();
    }


    /**
     * Loads the bank accounts for the current brokerAccountId. On success it rebuilds both bank
     * lists and then drives the edit fill and the symbol refresh.
     */
    private void getBankAccounts() {
        Rahavard365.getInstance().rahavardSDK.tradingService.getBankAccounts(brokerAccountId,"bank", new TradingService.BankAccountsHandler(this) {
            @Override
            public void onComplete(BankAccounts bankAccounts) {
                if (bankAccountList == null) {
                    bankAccountList = new ArrayList<BankAccount>();
                }
                bankAccountList.clear();

                if (bankAccountListCopy == null) {
                    bankAccountListCopy = new ArrayList<BankAccount>();
                }
                bankAccountListCopy.clear();

                // The response list is changed in place: the empty placeholder goes in at index 0,
                // and both lists get the same entries.
                List<BankAccount> tempList = bankAccounts.getData();
                tempList.add(0, new BankAccount());
                bankAccountList.addAll(tempList);
                bankAccountListCopy.addAll(tempList);
                // The side is applied before the listener is attached, so a sell order drops
                // everything but the placeholder straight away.
                checkBankSpinner();
                // The listener is replaced on every response. Only the placeholder position
                // fetches and shows the broker's balance. A real bank account clears the balance
                // and hides its label, with INVISIBLE keeping the layout space.
                spnBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (position==0) {
                            Rahavard365.getInstance().rahavardSDK.tradingService.getBalances(brokerAccountId, new TradingService.BalancesHandler(OrderActivity.this) {
                                @Override
                                public void onComplete(Balances balances) {

                                    // An empty balance list leaves the previous balance text on
                                    // screen.
                                    if (balances.getData().size()>0) {
                                        tvBalance.setText(CurrencyUtils.format(balances.getData().get(0).getBalance().longValue()));
                                        lblBalance.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public boolean onFail(String code, String message) {
                                    super.onFail(code, message);
                                    return false;

                                }
                            });
                        }else{
                            tvBalance.setText("");
                            lblBalance.setVisibility(View.INVISIBLE);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // An out-of-range selection, such as one left over from a longer list, goes back
                // to the placeholder without animation.
                if (spnBank.getCount() > 0) {
                    if (spnBank.getSelectedItemPosition() < 0 || spnBank.getSelectedItemPosition() >= spnBank.getCount()) {
                        spnBank.setSelection(0, false);
                    }
                }
                // The form is filled from the intent's order only once, after the bank accounts of
                // the order's own broker have loaded. forUpdate stays true afterwards, so the
                // periodic reloads don't refill the form over the user's edits.
                if (getIntent().hasExtra("order") && !forUpdate) {
                    // The order's bank account can only be matched once the banks of the order's
                    // own broker are in the list.
                    order = new Gson().fromJson(getIntent().getStringExtra("order"), Order.class);
                    summary = new Gson().fromJson(getIntent().getStringExtra("summary"), SummaryList.Summary.class);
                    // The broker spinner's selection is not changed here. The return skips the
                    // fill and the symbol refresh, and the repeated request fills the form once it
                    // arrives.
                    if (!order.getBrokerAccount().getId().equals(brokerAccountId)) {
                        brokerAccountId = order.getBrokerAccount().getId();
                        getBankAccounts();
                        return;
                    }
                    forUpdate = true;
                    fillForUpdate();
                }
                // Runs after each bank response that is not redirected above, so each timer tick
                // also refreshes the quote and the book.
                if (getIntent() != null) {
                    fillSymbolDetails(getIntent());
                }
            }


            // The refresh indicator always stops. The error panel appears only when the base
            // handler returns true, and returning false passes nothing further.
            @Override
            public boolean onFail(String faCode, String message) {
                refreshLayout.setRefreshing(false);
                if (super.onFail(faCode, message)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(OrderActivity.this,faCode));
                }
                return false;
            }
        });


    }

    /**
     * The account id comes from stored preferences and can be null. Each call replaces the broker
     * list in place and then either reloads the banks directly or leaves that to the spinner
     * listener.
     */
    public void getBrokers() {
        String accountId= Rahavard365.getInstance().getPreferences().getString("account.id",null);
        Rahavard365.getInstance().rahavardSDK.tradingService.getBrokerAccounts(accountId,"broker", new TradingService.BrokerAccountsHandler(this) {
            @Override
            public void onComplete(BrokerAccounts brokerAccounts) {
                // The list is refilled in place because the existing adapter holds this same list
                // object.
                brokerAccountList.clear();
                brokerAccountList.addAll(brokerAccounts.getData());

                // Choosing a broker sets brokerAccountId, passes it to the fee helper, recomputes
                // the fee and reloads that broker's banks.
                spnBroker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        brokerAccountId = brokerAccountList.get(position).getId();
                        tradingWageHelper.setBrokerAccountId(brokerAccountId);
                        getWage();
                        getBankAccounts();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                // The adapter is created only on the first response. Later responses just notify
                // it.
                if (spnBroker.getAdapter() == null) {

                    adapterBroker = new BrokerAccountAdapter(OrderActivity.this, brokerAccountList);
                    spnBroker.setAdapter(adapterBroker);
                } else {
                    adapterBroker.notifyDataSetChanged();
                }

                // && binds tighter than ||. The test is: id set AND (count <= 0 OR selection
                // within range). On the first load the id is null, so position 0 is selected and
                // the listener loads the banks. On later ticks the id is set, so the banks reload
                // directly.
                if (brokerAccountId!=null && !brokerAccountId.isEmpty()
                        && (spnBroker.getCount() <= 0
                        || spnBroker.getSelectedItemPosition() >= 0 && spnBroker.getSelectedItemPosition() < spnBroker.getCount())) {
                    getBankAccounts();
                }else{
                    spnBroker.setSelection(0, false);
                }
            }

            @Override
            public boolean onFail(String faCode, String message) {
                refreshLayout.setRefreshing(false);
                if (super.onFail(faCode, message)) {
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(OrderActivity.this,faCode));
                }
                return false;
            }
        });

    }

    /**
     * For every click, the date text loses its slashes and underscores, and Persian digits become
     * ASCII. "1403/05/07" gives "14030507", and the blank mask "____/__/__" gives "".
     */
    @Override
    public void onClick(View v) {
        String validityDate= CurrencyUtils.toEnglish(etDate.getText().toString().replaceAll("/", "").replaceAll("_", ""));
        // For sell, buy is unstyled, side becomes "2", the fee is recomputed and the bank list is
        // cut to the placeholder.
        if (v.getId()==R.id.state_sell){
            tvBuy.setBackgroundResource(R.drawable.non_textview);
            tvBuy.setTextColor(getResources().getColor(R.color.gray));
            layoutBuy.setBackgroundColor(getResources().getColor(R.color.white));

            tvSell.setTextColor(getResources().getColor(R.color.white));
            tvSell.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_red));
            layoutSell.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            // In edit mode only the update button stays visible, so the side toggles do not touch
            // the buttons.
            if (!forUpdate) {
                btnSell.setVisibility(View.VISIBLE);
                btnBuy.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
            }
            side = "2";
            tradingWageHelper.setActionType(side);
            getWage();
            checkBankSpinner();

        }else if (v.getId()==R.id.state_buy){
            tvSell.setBackgroundResource(R.drawable.non_textview);
            tvSell.setTextColor(getResources().getColor(R.color.gray));
            layoutSell.setBackgroundColor(getResources().getColor(R.color.white));

            tvBuy.setTextColor(getResources().getColor(R.color.white));
            tvBuy.setBackgroundDrawable(getResources().getDrawable(R.drawable.dark_blue));
            layoutBuy.setBackgroundColor(getResources().getColor(android.R.color.transparent));

            if (!forUpdate) {
                btnSell.setVisibility(View.GONE);
                btnBuy.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }
            side = "1";
            checkBankSpinner();
            tradingWageHelper.setActionType(side);
            getWage();
        }else if (v.getId()==R.id.btn_update || v.getId()==R.id.btn_sell ||  v.getId()==R.id.btn_buy){
            btnUpdate.setIndeterminateProgressMode(true);
            btnUpdate.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            btnUpdate.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
            btnUpdate.setClickable(false);

            btnSell.setIndeterminateProgressMode(true);
            btnSell.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            btnSell.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
            btnSell.setClickable(false);

            btnBuy.setIndeterminateProgressMode(true);
            btnBuy.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
            btnBuy.setProgress(CircularProgressButton.INDETERMINATE_STATE_PROGRESS);
            btnBuy.setClickable(false);

            // Entity id, count and price must be non-empty. A date is required only for order type
            // position 1, where the blank mask yields "" and fails the check.
            if (!checkValid(entityId) || !checkValid(String.valueOf(etCount.getText())) || !checkValid(String.valueOf(etPrice.getText())) || spnOrderType.getSelectedItemPosition()==1 && !checkValid(String.valueOf(validityDate))) {
                ErrHandler.show(OrderActivity.this, getString(R.string.pleaseInsertCompleteInformation));
                buttonSetVisible();
                return;
            }

            // The placeholder at position 0 sends no bank account.
            String bankAccount = null;
            if (spnBank.getSelectedItemPosition() > 0){
                bankAccount = bankAccountList.get(spnBank.getSelectedItemPosition()).getId();
            }

            if (forUpdate) {
                // Only an order whose state id is "40" is sent for editing. Any other state shows
                // the not_editable_state message.
                if (order.getState().getId().equals("40")) {
                    // Empty price or count is sent as "0". The validity type is the spinner
                    // position plus 1.
                    Rahavard365.getInstance().rahavardSDK.tradingService.editOrder(order.getId(), brokerAccountId, bankAccount,etDisclosedQuantity.getText().toString(), null, instrumentId,getZeroFromEmptyString(String.valueOf(etPrice.getText())), getZeroFromEmptyString(String.valueOf(etCount.getText())), String.valueOf(spnOrderType.getSelectedItemPosition()+1), validityDate, new TradingService.EditOrderHandler(OrderActivity.this) {
                                @Override
                                public void onComplete(final SingleOrder singleOrder) {
                                    // Asks for the single newest order, sorted by -date_time. The
                                    // edit counts as checked only if that order's base id equals
                                    // the edited order's id.
                                    Rahavard365.getInstance().rahavardSDK.tradingService.getOrders(Rahavard365.getInstance().getPreferences().getString("account.id",null), null, "-date_time", null, null, null, 1, new TradingService.OrdersHandler(OrderActivity.this) {
                                        @Override
                                        public void onComplete(Orders orders) {
                                            if (orders!=null && orders.getData()!=null && orders.getData().size()>0 && orders.getData().get(0).getBase()!=null && orders.getData().get(0).getBase().getId().equals(singleOrder.getData().getId())) {
                                                Order order = orders.getData().get(0);

                                                // A state id of "-1" shows the order's status text
                                                // and re-enables the buttons. Any other state closes
                                                // the screen.
                                                if (order.getState().getId().equals("-1")) {
                                                    ErrHandler.show(OrderActivity.this, order.getStatus_text());
                                                    buttonSetVisible();
                                                }else{
                                                    finish();
                                                }
                                            }else{
                                                // When the newest order is not the edited one, the
                                                // buttons come back and the screen stays open.
                                                buttonSetVisible();
                                            }
                                        }

                                        @Override
                                        public boolean onFail(String faCode, String message) {
                                            if (super.onFail(faCode, message)){
                                                buttonSetVisible();
                                            }
                                            return false;
                                        }
                                    });

                                }

                                @Override
                                public boolean onFail(String faCode, String message) {
                                    if (super.onFail(faCode, message)) {
                                        errorLayout.setVisibility(View.VISIBLE);
                                        lblError.setText(ErrHandler.getMessage(OrderActivity.this,faCode));
                                        buttonSetVisible();
                                    }
                                    return false;
                                }
                            }
                    );
                } else {
                    ErrHandler.show(this, getString(R.string.not_editable_state));
                    buttonSetVisible();

                }
            } else {
                Rahavard365.getInstance().rahavardSDK.tradingService.postOrder(brokerAccountId, bankAccount,etDisclosedQuantity.getText().toString(), side, instrumentId, getZeroFromEmptyString(String.valueOf(etPrice.getText())), getZeroFromEmptyString((String.valueOf(etCount.getText()))), String.valueOf(spnOrderType.getSelectedItemPosition()+1), validityDate, new TradingService.PostOrderHandler(OrderActivity.this) {
                    @Override
                    public void onComplete(SingleOrder singleOrder) {
                        // The new order's state decides the outcome. Any state other than "-1"
                        // closes the screen, and "-1" shows the status text.
                        if (!singleOrder.getData().getState().getId().equals("-1")) {
                            finish();
                        } else {
                            ErrHandler.show(OrderActivity.this, singleOrder.getData().getStatus_text());
                            buttonSetVisible();

                        }
                    }

                    @Override
                    public boolean onFail(String faCode, String message) {
                        if (super.onFail(faCode, message)) {
                            errorLayout.setVisibility(View.VISIBLE);
                            lblError.setText(ErrHandler.getMessage(OrderActivity.this,faCode));
                            buttonSetVisible();

                        }
                        return false;
                    }
                });
            }
        }else if (v.getId()==R.id.btn_search){
            // Opens the entity list with request code 1. onActivityResult takes the chosen symbol
            // from the result intent.
            Intent intent=new Intent(this,EntitiesListActivity.class);
            intent.putExtra("fromTrade",true);
            intent.putExtra("backToOrder",true);
            startActivityForResult(intent, 1);

        }else if (v.getId()==R.id.btn_cancel){

            finish();

        }else if (v.getId()==R.id.et_validity_type_2){
            // The picker is null in edit mode until fillForUpdate has built it, so an early tap
            // does nothing.
            if (datePickerDialog != null)
                datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
        }
    }

    /**
     * The adapter holds bankAccountList itself. For buy the list is refilled from the copy. For
     * sell everything after index 0 is removed. For example, [placeholder, A, B] becomes
     * [placeholder] for sell and back to [placeholder, A, B] for buy.
     */
    private void checkBankSpinner() {
        if (side.equals("1")) { // buyOrder
            bankAccountList.clear();
            bankAccountList.addAll(bankAccountListCopy);
            if (adapterBank == null) {
                adapterBank = new BankAccountAdapter(OrderActivity.this, bankAccountList);
                spnBank.setAdapter(adapterBank);
            } else {
                adapterBank.notifyDataSetChanged();
            }
        } else if (side.equals("2")) {
            if (bankAccountList.size() > 1) {
                // The loop removes from the end down to index 1, so the indices still to be
                // removed stay valid.
                for (int i = bankAccountList.size() - 1; i > 0; i--) {
                    bankAccountList.remove(i);
                }
            }
            if (adapterBank == null) {
                adapterBank = new BankAccountAdapter(OrderActivity.this, bankAccountList);
                spnBank.setAdapter(adapterBank);
            } else {
                adapterBank.notifyDataSetChanged();
            }
        }
    }

    /**
     * True only for a non-null, non-empty string. Whitespace counts as valid.
     */
    boolean checkValid(String data) {
        return !(data == null || data.isEmpty() || data.length() < 1);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A symbol was picked. In create mode the form is cleared first. The result intent then
        // replaces the activity's intent, so fillSymbolDetails reads the new id, name and type,
        // and the chain reloads.
        if (requestCode==1 && resultCode==RESULT_OK){
            loadingLayout.setVisibility(View.VISIBLE);
            if (!forUpdate) {
                etCount.setText("");
                etPrice.setText("");
                // Clearing fires the date watcher, which writes the blank mask "____/__/__" back
                // into the field.
                etDate.setText("");
                etDisclosedQuantity.setText("");

                if (spnBank.getAdapter()!=null && spnBank.getAdapter().getCount()>0) {
                    spnBank.setSelection(0);
                }
                if (spnOrderType.getAdapter()!=null && spnOrderType.getAdapter().getCount()>0) {
                    spnOrderType.setSelection(0);
                }
            }
            setIntent(data);
            getBrokers();
        }

        // Request code 2 keeps the current intent and only shows the loading panel and reloads.
        if (requestCode==2 && resultCode==RESULT_OK){
            loadingLayout.setVisibility(View.VISIBLE);
            setIntent(getIntent());
            getBrokers();
        }
    }

    /**
     * Intent extras override the entity fields only when present, so a refresh without them keeps
     * the current symbol. The summary is requested only when both name and id are known, while the
     * portfolio request always runs.
     */
    private void fillSymbolDetails(final Intent intent) {
        String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", null);

        if (intent.getStringExtra("id") != null) {
            entityId = intent.getStringExtra("id");

        }
        if(intent.getStringExtra("name")!=null){
            entityName = intent.getStringExtra("name");
        }
        if (intent.getStringExtra("type")!=null){
            entityType=intent.getStringExtra("type");
        }

        if (entityName!=null){
            layoutSymbol.setVisibility(View.VISIBLE);
        }else{
            layoutSymbol.setVisibility(View.GONE);
        }
        if (entityName != null && entityId != null) {

            // The summary is requested for the key type:id, with the instrument, last state, daily
            // trade and bid/ask parts.
            Rahavard365.getInstance().dataSDK.exchangeService.getSummary(entityType + ":" + entityId,
                    "entity,entity.categories.parent,entity.exchange",
                    "instrument,instrument_state_last,trade_d,bidask_d",
                    null, 0, new ExchangeService.SummaryResponseHandler() {
                        @Override
                        public void onComplete(SummaryList summaryList) {

                            // An empty result returns before any view is touched.
                            if (summaryList.getResult().size() == 0)
                                return;

                            ListsItems.Entity entity = summaryList.getResult().get(0).getEntity();

                            // Each element carries one part, and getType selects how it is shown.
                            for (int i = 0; i < summaryList.getResult().size(); i++) {
                                SummaryList.Summary summary = summaryList.getResult().get(i);
                                if (summary.getType().equals("instrument_state_last")) {
                                    // Only the state "open" gives the green shape. Every other
                                    // state gives red.
                                    if (summary.getInstrumentStateLast().getState().equals("open")) {
                                        symbolStateShape.setBackgroundDrawable(getResources().getDrawable(R.drawable.symbol_state_shape_green));

                                    } else {
                                        symbolStateShape.setBackgroundDrawable(getResources().getDrawable(R.drawable.symbol_state_shape_red));

                                    }
                                }

                                if (summary.getType().equals("trade_d")) {
                                    TradeD trade_d = summary.getTrade_d();
                                    // The real close price is preferred, with the plain close
                                    // price as the fallback.
                                    if (trade_d.getReal_close_price() != null) {
                                        lblRealClosePrice.setText(CurrencyUtils.format(trade_d.getReal_close_price()));
                                    } else {
                                        lblRealClosePrice.setText(CurrencyUtils.format(trade_d.getClose_price()));
                                    }
                                    DataSetter.setTextViewUsingToFarsi(lblRealClosePriceChange, trade_d.getReal_close_price_change(), trade_d.getClose_price_change(), "", 0);
                                    DataSetter.setTextViewUsingPercentFormat(lblRealClosePriceChangePercent, trade_d.getReal_close_price_change_percent(), trade_d.getClose_price_change_percent(), "", 0);

                                    LocalDate today = new DateTime().toLocalDate();

                                    String date = trade_d.getEnd_date_time();
                                    // The end date is read as a Persian date, converted to
                                    // Gregorian and compared with today. Today shows the time with
                                    // seconds, and any other day shows the date.
                                    ConvertDate convertDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(date).get(DateType.Year)), Integer.parseInt(DateFormat.toPersainDate(date).get(DateType.Month)), Integer.parseInt(DateFormat.toPersainDate(date).get(DateType.Day)));
                                    LocalDate gregorianTradeD = convertDate.toGregorianDate().toLocalDate();

                                    int compare = today.compareTo(gregorianTradeD);
                                    if (compare == 0) {
                                        lblSymbolHeaderTime.setText(DateFormat.toPersainDate(date).get(DateType.TimeWithSecond));
                                    } else {
                                        lblSymbolHeaderTime.setText(DateFormat.toPersainDate(date).get(DateType.DateWithout13));
                                    }
                                }

                                if (summary.getType().equals("bidask_d")) {

                                    // Both tables are built from the same rows. The header
                                    // difference uses only the first row: bid 1000 and ask 1010
                                    // show 10.
                                    if (summary.getBidask_d().getOrders().size() > 0) {
                                        BidaskD bidaskD = summary.getBidask_d();

                                        createTableBid(bidaskD.getOrders());
                                        createTableAsk(bidaskD.getOrders());

                                        if (bidLayout.getVisibility() == View.GONE)
                                            bidLayout.setVisibility(View.VISIBLE);
                                        if (askLayout.getVisibility() == View.GONE)
                                            askLayout.setVisibility(View.VISIBLE);


                                        if ((bidaskD.getOrders().get(0).getBid_price() != null) && (bidaskD.getOrders().get(0).getAsk_price() != null)) {
                                            tvDiffBuySell.setText(CurrencyUtils.format(bidaskD.getOrders().get(0).getBid_price().subtract(bidaskD.getOrders().get(0).getAsk_price()).abs()));
                                            tvDiffBuySell.setVisibility(View.VISIBLE);
                                        } else {
                                            tvDiffBuySell.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                if (summary.getType().equals("instrument")) {
                                    Instrument instrument = summary.getInstrument();
                                    // Kept for postOrder and editOrder. Orders are sent without an
                                    // instrument until a summary has loaded.
                                    instrumentId = instrument.getId();

                                    // The "min - max" price range is shown as the hint when the
                                    // field is not focused, and kept in the tag so the focus
                                    // listener can restore it. Losing focus also pushes the price
                                    // to the fee helper.
                                    if (instrument.getMinPricePermit() != null) {
                                        String priceInfo = CurrencyUtils.format(instrument.getMinPricePermit()) + " - " + CurrencyUtils.format(instrument.getMaxPricePermit());
                                        if (!etPrice.isFocused()) {
                                            etPrice.setHint(priceInfo);
                                        }
                                        etPrice.setTag(priceInfo);
                                        etPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View v, boolean hasFocus) {
                                                if (hasFocus) {
                                                    etPrice.setHint("");
                                                } else {
                                                    etPrice.setHint(etPrice.getTag().toString());
                                                    price=etPrice.getText().toString();
                                                    tradingWageHelper.setPrice(OrderActivity.this.price);
                                                    getWage();
                                                }
                                            }
                                        });
                                    }

                                    // The same pattern for the allowed volume range and the count
                                    // field.
                                    if (instrument.getMinimum_volume_permit() != null) {
                                        String volumeInfo = CurrencyUtils.format(instrument.getMinimum_volume_permit().longValue()) + " - " + CurrencyUtils.format(instrument.getMaximum_volume_permit());
                                        if (!etCount.isFocused()) {
                                            etCount.setHint(volumeInfo);
                                        }
                                        etCount.setTag(volumeInfo);
                                        etCount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                                            @Override
                                            public void onFocusChange(View v, boolean hasFocus) {
                                                if (hasFocus) {
                                                    etCount.setHint("");
                                                } else {
                                                    etCount.setHint(etCount.getTag().toString());
                                                    count=etCount.getText().toString();
                                                    tradingWageHelper.setCount(OrderActivity.this.count);
                                                    getWage();
                                                }
                                            }
                                        });
                                    }

                                    // The fee is recomputed only when the instrument changes, so
                                    // the timer's refreshes do not keep resetting it.
                                    if (!instrument.getId().equals(tradingWageHelper.getInstrumentId())){

                                        tradingWageHelper.setInstrumentId(instrument.getId());
                                        getWage();
                                    }
                                }
                            }


                            // The trade symbol is used when present, otherwise the short name. The
                            // action-bar title is replaced only while it still shows the
                            // select_symbol prompt.
                            String title = entity.getShort_name();
                            if (entity.getTrade_symbol() != null)
                                title = entity.getTrade_symbol();

                            if (lblTitle.getText().equals(getResources().getString(R.string.select_symbol)))
                                lblTitle.setText(title);
                            lblTradeSymbol.setText(title);

                            refreshLayout.setRefreshing(false);

                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail(String faCode, String message) {
                            refreshLayout.setRefreshing(false);
                            errorLayout.setVisibility(View.VISIBLE);
                            lblError.setText(ErrHandler.getMessage(OrderActivity.this,faCode));
                        }
                    });

        }

        // Looks through the portfolio for the current entity and shows its count. With no match
        // the text becomes zero, and the label's visibility is left as it was.
        Rahavard365.getInstance().rahavardSDK.tradingService.getPortfolios(accountId, null, null, "-count", null, null, 0, new TradingService.GetPortfoliosHandler(OrderActivity.this) {
            @Override
            public void onComplete(Portfolios portfolios) {
                for (Portfolio portfolio : portfolios.getData()) {
                    if (portfolio.getAsset().getId().equals(entityId)) {
                        lblPortfolio.setVisibility(View.VISIBLE);
                        tvPortfolio.setVisibility(View.VISIBLE);
                        tvPortfolio.setText(CurrencyUtils.format(portfolio.getCount().longValue()));
                        return;
                    }
                }
                tvPortfolio.setText(CurrencyUtils.format(0.0F));

            }

            @Override
            public boolean onFail(String faCode, String message) {
                super.onFail(faCode, message);
                return false;
            }
        });
    }

    /**
     * Rows are built only for entries with an ask price. Only the entry at index 0 is highlighted,
     * so if that entry has no ask price, no row is highlighted. The table is then padded with
     * blank rows up to five, and more than five rows get no padding.
     */
    private void createTableAsk(List<com.solnetix.sdk.data_sdk.models.exchange.Order> data) {
        lvOrdersAsk.removeAllViews();
        TableRow tableRow;
        LayoutInflater inflater = LayoutInflater.from(this);
        int loop = 0;
        for (int i = 0; i < data.size(); i++) {
            com.solnetix.sdk.data_sdk.models.exchange.Order rowData = data.get(i);
            if (rowData.getAsk_price() != null) {
                loop++;
                tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);
                TextView tvVolume = (TextView) tableRow.findViewById(R.id.lbl_center);
                TextView tvCount = (TextView) tableRow.findViewById(R.id.lbl_right);
                TextView tvPrice = (TextView) tableRow.findViewById(R.id.lbl_left);
                tvPrice.setTextColor(getResources().getColor(R.color.black));
                tvCount.setTextColor(getResources().getColor(R.color.black));
                tvVolume.setTextColor(getResources().getColor(R.color.black));

                if (i==0){
                    tvPrice.setTextColor(getResources().getColor(R.color.dark_blue));
                    tvCount.setTextColor(getResources().getColor(R.color.dark_blue));
                    tvVolume.setTextColor(getResources().getColor(R.color.dark_blue));
                    tvPrice.setTypeface(tvCount.getTypeface(), Typeface.BOLD);
                }
                // Tapping the price copies it into the price field, rounded up to a whole number
                // as plain text: 1234.2 gives "1235". Tapping the volume copies it into the count
                // field.
                tvPrice.setTag(rowData.getAsk_price().setScale(0, BigDecimal.ROUND_UP).toPlainString());
                tvPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPrice.setText((String) v.getTag());
                    }
                });

                tvVolume.setTag(rowData.getAsk_volume() + "");
                tvVolume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etCount.setText((String) v.getTag());
                    }
                });


                tvPrice.setText(CurrencyUtils.format(rowData.getAsk_price()));
                tvVolume.setText(CurrencyUtils.format(rowData.getAsk_volume().longValue()));
                tvCount.setText(CurrencyUtils.format(rowData.getAsk_count().longValue()));

                lvOrdersAsk.addView(tableRow);
            }
        }
        for (int i = 0; i < 5 - loop; i++) {
            tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);
            lvOrdersAsk.addView(tableRow);
        }
    }

    /**
     * Mirrors createTableAsk for bids. The price sits in the right column and the count in the
     * left, and the top entry is highlighted in red.
     */
    private void createTableBid(List<com.solnetix.sdk.data_sdk.models.exchange.Order> data) {
        lvOrdersBid.removeAllViews();
        TableRow tableRow;
        LayoutInflater inflater = LayoutInflater.from(this);
        int loop = 0;
        for (int i = 0; i < data.size(); i++) {
            com.solnetix.sdk.data_sdk.models.exchange.Order rowData = data.get(i);
            if (rowData.getBid_price() != null) {
                loop++;
                tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);
                TextView tvVolume = (TextView) tableRow.findViewById(R.id.lbl_center);
                TextView tvPrice = (TextView) tableRow.findViewById(R.id.lbl_right);
                TextView tvCount = (TextView) tableRow.findViewById(R.id.lbl_left);
                tvCount.setTextColor(getResources().getColor(R.color.black));
                tvPrice.setTextColor(getResources().getColor(R.color.black));
                tvVolume.setTextColor(getResources().getColor(R.color.black));

                if (i==0){
                    tvCount.setTextColor(getResources().getColor(R.color.dark_red));
                    tvPrice.setTextColor(getResources().getColor(R.color.dark_red));
                    tvVolume.setTextColor(getResources().getColor(R.color.dark_red));
                    tvPrice.setTypeface(tvPrice.getTypeface(), Typeface.BOLD);
                }
                // Rounded up in the same way as the ask price before being copied into the price
                // field on a tap.
                tvPrice.setTag(rowData.getBid_price().setScale(0, BigDecimal.ROUND_UP).toPlainString());
                tvPrice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPrice.setText((String) v.getTag());
                    }
                });

                tvVolume.setTag(rowData.getBid_volume() + "");
                tvVolume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etCount.setText((String) v.getTag());
                    }
                });


                tvPrice.setText(CurrencyUtils.format(rowData.getBid_price()));
                tvVolume.setText(CurrencyUtils.format(rowData.getBid_volume().longValue()));
                tvCount.setText(CurrencyUtils.format(rowData.getBid_count().longValue()));

                lvOrdersBid.addView(tableRow);
            }
        }
        for (int i = 0; i < 5 - loop; i++) {
            tableRow = (TableRow) inflater.inflate(R.layout.row_order_bidask, null);
            lvOrdersBid.addView(tableRow);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh timer restarts on each resume. setTimer cancels any earlier timer first, so
        // only one runs.
        setTimer();
    }

    private void setTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // The first run has no delay. Each tick is posted to the UI thread because getBrokers
        // touches views. Timer rejects a non-positive period, so the app's interval must be above
        // zero.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getBrokers();
                    }
                });
            }
        }, 0, Rahavard365.getInstance().getTimerInterval());
    }

    @Override
    protected void onPause() {
        // The cancelled Timer stays in the field. setTimer replaces it on the next resume.
        if (timer != null)
            timer.cancel();
        super.onPause();
    }

    /**
     * Only the empty string becomes "0". Any other text, including spaces, is returned unchanged.
     */
    private String getZeroFromEmptyString(String data) {
        if (data.isEmpty())
            return "0";
        return data;
    }

    /**
     * The display shows zero until the helper answers through the Wage callback. A failed
     * calculation also leaves zero.
     */
    private void getWage() {
        tvWage.setText(CurrencyUtils.format(0.0F));
        tvSum.setText(CurrencyUtils.format(0.0F));
        tradingWageHelper.getWage();

    }

    /**
     * Expanding or collapsing only changes visibility. Disclosed quantity is still sent even when
     * its row is hidden, and the date row follows only when order type position 1 is selected.
     */
    private void setLayoutAdvanceVisibility(int visibility) {
        layoutOrderType.setVisibility(visibility);
        layoutDisClosedQuantity.setVisibility(visibility);

        if (spnOrderType.getSelectedItemPosition() == 1) {
            lDate.setVisibility(visibility);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based. Year 1403, month 4 and day 7 give "14030507". The date
        // watcher then formats and checks it as "1403/05/07".
        monthOfYear++;
        String date = "";
        date += year + "";
        date += monthOfYear > 9 ? monthOfYear : "0" + monthOfYear;
        date += "" + (dayOfMonth > 9 ? dayOfMonth : "0" + dayOfMonth);

        etDate.setText(date);
    }

    /**
     * Returns all three submit buttons to idle and clickable. Their visibility is left as it was.
     */
    private void buttonSetVisible(){
        btnUpdate.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
        btnUpdate.setIndeterminateProgressMode(false);
        btnSell.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
        btnSell.setIndeterminateProgressMode(false);
        btnBuy.setProgress(CircularProgressButton.IDLE_STATE_PROGRESS);
        btnBuy.setIndeterminateProgressMode(false);

        btnBuy.setClickable(true);
        btnSell.setClickable(true);
        btnUpdate.setClickable(true);
    }
}
