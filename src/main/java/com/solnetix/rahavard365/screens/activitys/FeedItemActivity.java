/*
 * Shows one news feed item passed in through Intent extras and lets the user share it as plain
 * text. When the item names a related entity, it also loads a price summary for that symbol into a
 * tappable panel. onCreate binds the views and fills the feed labels. It then hides the loading
 * view when the id or type extra is missing, calls getSymbol directly for an index, or, for other
 * types, first searches the asset list through AssetCache to map the entity to an asset. The id
 * and type fields are shared by the asset callback, getSymbol's caller and the panel's click
 * listener, so a click opens whatever id and type the lookup left behind.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.models.exchange.TradeD;
import com.solnetix.sdk.data_sdk.models.exchange.ValueD;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;

import java.math.BigDecimal;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class FeedItemActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these view fields. They stay null until that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lbl_feed_title)
    TextView lblFeedTitle;
    @BindView(R.id.lbl_feed_body)
    TextView lblFeedBody;
    @BindView(R.id.lbl_feed_time)
    TextView lblFeedTime;
    @BindView(R.id.lbl_feed_source)
    TextView lblFeedSource;
    @BindView(R.id.lbl_trade_symbol)
    TextView lblTradeSymbol;
    @BindView(R.id.lbl_trade_name)
    TextView lblTradeName;
    @BindView(R.id.lbl_close_price)
    TextView lblClosePrice;
    @BindView(R.id.lbl_close_price_change)
    TextView lblClosePriceChange;
    @BindView(R.id.lbl_close_price_change_percent)
    TextView lblClosePriceChangePercent;
    @BindView(R.id.lbl_symbol_header_time)
    TextView lblSymbolHeaderTime;
    @BindView(R.id.layout_symbol)
    RelativeLayout layoutSymbol;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    /**
     * These start from the "id" and "type" extras. A successful asset lookup replaces them with
     * the asset's id and "exchange.asset".
     */
    String id = null;
    String type = null;

    /**
     * These are kept from the extras because the share handler in onClick rebuilds its text from
     * them.
     */
    private String feedTitle, feedBody, feedTime, feedSource, feedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before any layout is inflated.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setDisplayOptions with a single flag replaces all other display options, so the custom
        // view below supplies the title. Home-as-up is turned back on separately further down.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = getLayoutInflater();
        final View mActionBarView = mInflater.inflate(R.layout.actionbar_main, null);

        TextView title = (TextView) mActionBarView.findViewById(R.id.lbl_title);
        title.setText("خبر");

        // The share button is routed to this activity's onClick. The symbol panel gets its own
        // listener, so onClick handles only sharing.
        mActionBarView.findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        mActionBarView.findViewById(R.id.btn_share).setOnClickListener(this);

        getSupportActionBar().setCustomView(mActionBarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing extra yields null here.
        feedTitle = getIntent().getStringExtra("title");
        feedBody = getIntent().getStringExtra("body");
        feedTime = getIntent().getStringExtra("date_time");
        feedSource = getIntent().getStringExtra("source");
        feedId = getIntent().getStringExtra("feedId");
        // Title, body and source are shown as received. For the time, feedTime is split into
        // Persian year, month and day strings, which ConvertDate turns back into a Gregorian
        // LocalDate. That date is compared with the device's current date to choose between the
        // Time part and the DateWithout13 part.
        lblFeedTitle.setText(feedTitle);
        lblFeedBody.setText(feedBody);
        lblFeedSource.setText(feedSource);
        // Show only the time for today's feeds, otherwise the date
        if (new DateTime().toLocalDate().compareTo(
                new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(feedTime).get(DateType.Year)),
                        Integer.parseInt(DateFormat.toPersainDate(feedTime).get(DateType.Month)),
                        Integer.parseInt(DateFormat.toPersainDate(feedTime).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0)
            lblFeedTime.setText(DateFormat.toPersainDate(feedTime).get(DateType.Time));
        else

            lblFeedTime.setText(DateFormat.toPersainDate(feedTime).get(DateType.DateWithout13));

        // The related entity's id. For non-index types the asset callback may later overwrite this
        // field with an asset id.
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");

        // Without both extras there is nothing to look up. Only the loading view is hidden, and no
        // request is made.
        if (id == null || type == null) {
            loadingLayout.setVisibility(View.GONE);
        } else {
            // Only "exchange.index" uses the given id directly. Any other type is first matched
            // against the cached asset list.
            if (!type.equals("exchange.index")) {
                // View changes in this callback go through runOnUiThread because the callback may
                // arrive on another thread.
                new AssetCache(new AssetCache.AssetCacheCallback() {
                    // Counts failures for this one callback instance, starting at zero.
                    public int errorCount = 0;

                    @Override
                    public void onComplete(AssetList response) {
                        // Keeps assets whose entity exists and whose entity type and id both equal
                        // the extras. Only the first match is used.
                        final List<Asset> list = Stream.of(response.getData())
                                .filter(value -> value.getEntity() != null && value.getEntity().getMeta().getType().equals(type) && value.getEntity().getId().equals(id))
                                .toList();
                        if (list.size() > 0) {
                            // Overwrites the shared fields so that the panel's click opens
                            // AssetActivity with the asset id instead of the entity id. For
                            // example, type "x" and id "5" matched to an asset with id "A" become
                            // "exchange.asset" and "A".
                            type = "exchange.asset";
                            id = list.get(0).getId();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Passing the matched asset lets getSymbol show its symbol and
                                    // name before the summary request returns.
                                    getSymbol(id, type, list.get(0));
                                }
                            });
                        } else
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // No asset matches this entity, so the panel and the loading
                                    // view are both hidden.
                                    layoutSymbol.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        // On the first failure errorCount becomes 1, which is below 2, so getAsset
                        // is called again. On a second failure it becomes 2 and the panel is
                        // hidden.
                        errorCount++;
                        // Retry loading the assets once before hiding the symbol
                        if (errorCount < 2) {
                            Rahavard365.getInstance().getAsset();
                        } else
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    layoutSymbol.setVisibility(View.GONE);
                                    loadingLayout.setVisibility(View.GONE);
                                }
                            });
                    }
                });
            } else {
                // An index needs no asset lookup, so there is no Asset to pre-fill the labels and
                // null is passed.
                getSymbol(id, type, null);
            }
        }
        // id and type are read when the panel is clicked, not when the listener is created, so the
        // values rewritten by the asset callback are the ones sent.
        layoutSymbol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), AssetActivity.class);
                // An "exchange.index" type opens IndexActivity. Every other type keeps
                // AssetActivity.
                if (type.equals("exchange.index"))
                    intent = new Intent(getBaseContext(), IndexActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home button, shown as up by setDisplayHomeAsUpEnabled in onCreate, behaves like
            // the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getApplicationContext() == null) {
            Intent intent = new Intent(FeedItemActivity.this, MainActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the activities
            // above it are finished, including this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the text from the title, a blank line, the body with the source in parentheses,
        // the Persian date and time, a link ending in feedId, and fixed footer lines. The subject
        // is left empty.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        String titleDate = DateFormat.toPersainDate(feedTime).get(DateType.DateWithout13);
        String titleTime = DateFormat.toPersainDate(feedTime).get(DateType.Time);
        String shareText = feedTitle + "\n\n" + feedBody + " (" + feedSource + ")" + "\n\n" + (titleDate + " " + titleTime) + "\n" + "https://news.example/feed/items/" + feedId + "\n\n" + "ره\u200cآورد ۳۶۵ – بر فراز بورس" + "\n" + "@newschannel";
        share.putExtra(Intent.EXTRA_SUBJECT, "");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        // The chooser lets the user pick the target app. Its title comes from the share_content
        // string resource.
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_content)));
    }

    /**
     * A non-null asset fills the symbol label at once, using trade symbol or, when that is null,
     * short name, and fills the name label. The summary is then requested with the key type + ":"
     * + id, for example "exchange.asset" and "A" give "exchange.asset:A".
     */
    void getSymbol(String id, String type, Asset asset) {
        if (asset != null) {
            lblTradeSymbol.setText(asset.getTrade_symbol() != null? asset.getTrade_symbol():asset.getShort_name());
            lblTradeName.setText(asset.getName());
        }
        Rahavard365.getInstance().dataSDK.exchangeService.getSummary(type + ":" + id, "entity", "trade_d,value_d", null, 1, new ExchangeService.SummaryResponseHandler() {
            @Override
            public void onComplete(final SummaryList response) {
                // With no result, the panel is shown but keeps whatever labels the asset pre-fill
                // or the layout already set.
                if (response.getResult().size() == 0) {
                    layoutSymbol.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    // In the trade_d branch, an unchanged value keeps the label's current color.
                    Integer riseColor = Color.parseColor("#286B28");
                    Integer fallColor = Color.parseColor("#A40C1A");
                    // Only the first result is used. Its entity overwrites any symbol and name set
                    // from the asset, with the same short-name fallback.
                    lblTradeSymbol.setText(response.getResult().get(0).getEntity().getTrade_symbol() != null ? response.getResult().get(0).getEntity().getTrade_symbol() : response.getResult().get(0).getEntity().getShort_name());
                    lblTradeName.setText(response.getResult().get(0).getEntity().getName());
                    // The device's current date decides whether the header shows a time or a date.
                    org.joda.time.LocalDate now = new DateTime().toLocalDate();
                    ValueD valueD = response.getResult().get(0).getValueD();
                    TradeD tradeD = response.getResult().get(0).getTrade_d();

                    // The result's type picks the source of the price fields. A type other than
                    // value_d or trade_d fills no price labels, but the panel is still shown
                    // below.
                    if (response.getResult().get(0).getType().equals("value_d")) {


                        String dateTime = valueD.getEnd_date_time();

                        // In this branch a null close value leaves the label untouched, whereas
                        // the trade_d branch clears it to an empty string.
                        if (valueD.getClose_value() != null)
                            lblClosePrice.setText(CurrencyUtils.format(valueD.getClose_value()));
                        if (valueD.getClose_value_change() != null) {
                            lblClosePriceChange.setText(CurrencyUtils.format(valueD.getClose_value_change()));
                            lblClosePriceChangePercent.setText(CurrencyUtils.percentFormat(valueD.getClose_value_change_percent()));

                            // BigDecimal.compareTo ignores scale, so 0.00 counts as zero. A zero
                            // change matches neither branch and keeps the current color, while
                            // negative uses the red resource and positive the green one.
                            if (valueD.getClose_value_change().compareTo(BigDecimal.ZERO) == -1) {
                                lblClosePriceChange.setTextColor(getResources().getColor(R.color.red));
                                lblClosePriceChangePercent.setTextColor(getResources().getColor(R.color.red));

                            } else if (valueD.getClose_value_change().compareTo(BigDecimal.ZERO) == 1) {
                                lblClosePriceChange.setTextColor(getResources().getColor(R.color.green));
                                lblClosePriceChangePercent.setTextColor(getResources().getColor(R.color.green));
                            }
                        }
                        // Same date test as the feed time, applied to the summary's end date time.
                        if (now.compareTo(
                                new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Year)),
                                        Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Month)),
                                        Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0)
                            lblSymbolHeaderTime.setText(DateFormat.toPersainDate(dateTime).get(DateType.Time));
                        else
                            lblSymbolHeaderTime.setText(DateFormat.toPersainDate(dateTime).get(DateType.DateWithout13));
                    } else if (response.getResult().get(0).getType().equals("trade_d")) {
                        String dateTime = tradeD.getEnd_date_time();

                        // Real close price takes priority, then close price, and otherwise the
                        // label is cleared. For example, a null real price with a close price of
                        // 1500 shows 1500 formatted.
                        if (tradeD.getReal_close_price() != null)
                            lblClosePrice.setText(CurrencyUtils.format(tradeD.getReal_close_price()));
                        else if (tradeD.getClose_price() != null) {
                            lblClosePrice.setText(CurrencyUtils.format(tradeD.getClose_price()));

                        } else
                            lblClosePrice.setText("");

                        // The change follows the same real-then-plain order. Positive uses
                        // riseColor and negative fallColor, so for example -20 shows in fallColor.
                        if (tradeD.getReal_close_price_change() != null) {
                            lblClosePriceChange.setText(CurrencyUtils.format(tradeD.getReal_close_price_change()));
                            lblClosePriceChange.setTextColor((tradeD.getReal_close_price_change().compareTo(BigDecimal.ZERO) == 1) ? riseColor : (tradeD.getReal_close_price_change().compareTo(BigDecimal.ZERO) == -1) ? fallColor : lblClosePriceChange.getCurrentTextColor());
                        } else if (tradeD.getClose_price_change() != null) {
                            lblClosePriceChange.setText(CurrencyUtils.format(tradeD.getClose_price_change()));
                            lblClosePriceChange.setTextColor((tradeD.getClose_price_change().compareTo(BigDecimal.ZERO) == 1) ? riseColor : (tradeD.getClose_price_change().compareTo(BigDecimal.ZERO) == -1) ? fallColor : lblClosePriceChange.getCurrentTextColor());
                        } else {
                            lblClosePriceChange.setText("");
                        }

                        // The percent label follows the same real-then-plain order and the same
                        // color rule as the change label.
                        if (tradeD.getReal_close_price_change_percent() != null) {
                            lblClosePriceChangePercent.setText(CurrencyUtils.percentFormat(tradeD.getReal_close_price_change_percent()));
                            lblClosePriceChangePercent.setTextColor((tradeD.getReal_close_price_change_percent().compareTo(BigDecimal.ZERO) == 1) ? riseColor : (tradeD.getReal_close_price_change_percent().compareTo(BigDecimal.ZERO) == -1) ? fallColor : lblClosePriceChangePercent.getCurrentTextColor());
                        } else if (tradeD.getClose_price_change_percent() != null) {
                            lblClosePriceChangePercent.setText(CurrencyUtils.percentFormat(tradeD.getClose_price_change_percent()));
                            lblClosePriceChangePercent.setTextColor((tradeD.getClose_price_change_percent().compareTo(BigDecimal.ZERO) == 1) ? riseColor : (tradeD.getClose_price_change_percent().compareTo(BigDecimal.ZERO) == -1) ? fallColor : lblClosePriceChangePercent.getCurrentTextColor());
                        } else {
                            lblClosePriceChangePercent.setText("");
                        }

                        if (now.compareTo(
                                new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Year)),
                                        Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Month)),
                                        Integer.parseInt(DateFormat.toPersainDate(dateTime).get(DateType.Day))).toGregorianDate().toLocalDate()) == 0)
                            lblSymbolHeaderTime.setText(DateFormat.toPersainDate(dateTime).get(DateType.Time));
                        else
                            lblSymbolHeaderTime.setText(DateFormat.toPersainDate(dateTime).get(DateType.DateWithout13));
                    }


                    // Reached after either branch, so the panel is shown even when some labels
                    // were cleared.
                    layoutSymbol.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFail(final String errorCode, final String errorMessage) {

                // A failed summary request hides both the panel and the loading view.
                layoutSymbol.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }
}
