/*
 * Shows one exchange asset, identified by the "id" intent extra, with tabbed pages, buy and sell
 * buttons, and alert and favorite buttons in a custom action bar. onResume starts a Timer that
 * runs receiveData on the UI thread again and again. Each run fetches the asset and writes its
 * details into this activity's own intent extras, which initViewPager passes to the pager adapter.
 * The pager is built once, on the first result that sets assetTypeId, and onPause cancels the
 * timer. Favorite handling is a chain of callbacks: getAccountList finds the "favorites" list and
 * then checks, adds or deletes. The check, add and delete steps share state through
 * myListItemsSize and assetListItems.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.github.ivbaranov.mfb.MaterialFavoriteButton;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.adapters.AssetPagerAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.models.stock.Category;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListItemsAdd;
import com.solnetix.sdk.rahavard365_sdk.models.lists.Lists;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItemsList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsList;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.solnetix.sdk.rahavard365_sdk.service.ListsService;
import com.melnykov.fab.FloatingActionButton;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AssetActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;

    @BindView(R.id.btn_buy_order)
    FloatingActionButton btnBuyOrder;
    @BindView(R.id.btn_sell_order)
    FloatingActionButton btnSellOrder;

    @BindView(R.id.asset_tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.asset_pager)
    ViewPager pager;

    private AssetPagerAdapter pagerAdapter;
    /**
     * A new Timer is created on each onResume that has an "id" extra, and onPause cancels it.
     */
    private Timer myTimer;

    private TextView lblTitle;
    private ImageView btnClock;
    private MaterialFavoriteButton btnFav;
    /**
     * Holds this asset's entry in the favorites list, and delete needs its id. It stays null until
     * a check finds the entry or an add returns one.
     */
    private ListsItems assetListItems;
    /**
     * A value of -1 means the favorites item count is not known yet. getAccountListItem sets the
     * real count, and addAccountListItem reads it to enforce the license limit.
     */
    private int myListItemsSize = -1;
    private String assetMetaType;
    private String tradeSymbolName;
    private String assetId;
    private String companyId;
    private String assetTypeId;
    /**
     * This flag is assigned only true, in receiveData, and only when the asset's exchange id is
     * "1" or "2".
     */
    private boolean validForAddOrder = false;
    private boolean haveBrokerAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate and setContentView, so it comes before any layout in
        // this activity is inflated.
        Rahavard365.getInstance().setLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // With only DISPLAY_SHOW_CUSTOM set, the action bar shows the custom view installed
        // further down instead of its own title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View actionBarView = getLayoutInflater().inflate(R.layout.actionbar_companies_list, null);
        lblTitle = (TextView) actionBarView.findViewById(R.id.lbl_title);
        actionBarView.findViewById(R.id.btn_save).setVisibility(View.GONE);
        btnClock = (ImageView) actionBarView.findViewById(R.id.btn_clock);
        btnFav = (MaterialFavoriteButton) actionBarView.findViewById(R.id.btn_fav);
        btnFav.setVisibility(View.VISIBLE);
        btnClock.setVisibility(View.VISIBLE);
        // assetId is read once here. receiveData, the favorite actions and the trading intents all
        // use this value.
        assetId = getIntent().getStringExtra("id");

        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current state chooses the action: a favorite is deleted, otherwise
                // the asset is added. Either way the favorites list is looked up first.
                if (btnFav.isFavorite())
                    getAccountList(assetId, "delete", false);
                else
                    getAccountList(assetId, "add", false);
            }
        });
        getSupportActionBar().setCustomView(actionBarView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

     }

    /**
     * Stays true until initViewPager runs. It limits the title update and the pager creation to
     * the first usable result, so later timer refreshes do not rebuild the adapter.
     */
    private boolean forFirstCall = true;

    private void initViewPager() {
        forFirstCall = false;
        // Precondition: assetTypeId must be non-null, and the only caller checks this. The last
        // argument is true when the type id is "1" or "7".
        pagerAdapter = new AssetPagerAdapter(getSupportFragmentManager(), getIntent().getExtras(), assetTypeId.equals("1") || assetTypeId.equals("7"));
        pager.setAdapter(pagerAdapter);
        // ViewPager clamps an index past the end to the last page. With fewer than 11 pages this
        // therefore selects the last one. An offscreen limit of 10 keeps up to ten pages on each
        // side alive.
        pager.setCurrentItem(10);
        pager.setOffscreenPageLimit(10);
        // Devices above API 18 get web_Yekan, and older ones get iran_sans. Both fonts are bold.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
            tabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf"), Typeface.BOLD);
        else
            tabs.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/iran_sans.ttf"), Typeface.BOLD);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        tabs.setTextSize((int) getResources().getDimension(R.dimen.font_size));
        tabs.setViewPager(pager);
    }

    public void goToTabPosts(){
        // Precondition: initViewPager has already run, because these methods read
        // pager.getAdapter(). With more than 10 pages the posts tab is index 7, so a count of 11
        // selects 7 and a count of 3 selects 1.
        pager.setCurrentItem(pager.getAdapter().getCount() > 10 ? 7 : 1);
    }

    public void goToTabReports(){
        // The reports tab (8) and the feeds tab (9) are used only with more than 10 pages. With
        // fewer pages these calls do nothing.
        if (pager.getAdapter().getCount() > 10)
            pager.setCurrentItem(8);
    }

    public void goToTabFeeds(){
        if (pager.getAdapter().getCount() > 10)
            pager.setCurrentItem(9);
    }

    private void receiveData() {
        // Each timer refresh also re-checks the favorite state and the favorites item count.
        getAccountList(assetId, "check", false);
        Rahavard365.getInstance().dbSDK.exchangeService.getExchangeAssets(assetId, "categories.parent", null, null, new ExchangeService.AssetsCallback() {
            @Override
            public void onComplete(AssetList assetList) {
                // On an empty result no asset field is updated, but companyId and id are still
                // written below. The pager setup waits for a result that sets assetTypeId.
                if (assetList.getData().size() > 0) {
                    Asset asset = assetList.getData().get(0);
                    // If the asset has no stock or no company, companyId becomes null, and that
                    // null is still written to the extras below.
                    companyId = (asset.getStock() != null && asset.getStock().getCompany() != null ? asset.getStock().getCompany().getId() : null);
                    getIntent().putExtra("type", asset.getMeta().getType());
                    // Falls back to the short name when there is no trade symbol.
                    tradeSymbolName = (asset.getTrade_symbol() != null ? asset.getTrade_symbol() : asset.getShort_name());
                    // The entity's meta type is preferred over the asset's own meta type.
                    assetMetaType = (asset.getEntity() != null ? asset.getEntity().getMeta().getType() : asset.getMeta().getType());
                    getIntent().putExtra("entityType", assetMetaType);
                    getIntent().putExtra("id", assetId);
                    if (asset.getEntity() != null)
                        getIntent().putExtra("entityId", asset.getEntity().getId());
                    if (asset.getCategories() != null && asset.getCategories().size() > 0) {
                        boolean isExchangeCategory = false;
                        // The outer loop stops after the first category whose parent chain has a
                        // link to id "1". Example: for the chain A → B → C where C has id "1", the
                        // walk reaches B, sees C as B's parent, and stores B's id. This is the
                        // category directly under id "1".
                        for (int i = 0; (!isExchangeCategory && i < asset.getCategories().size()); i++) {
                            Category parent = asset.getCategories().get(i);
                            // walk up the chain looking for a category whose parent has id "1"
                            while (parent.getParent() != null) {
                                if (parent.getParent().getId().equals("1")) {
                                    getIntent().putExtra("categoryParentId", parent.getId());
                                    isExchangeCategory = true;
                                }
                                parent = parent.getParent();
                            }
                        }
                        // This fallback runs when no chain reached id "1". haveParent carries over
                        // between categories. After any category had a parent, each later category
                        // writes its root (or itself, if it has no parent), so the last one wins.
                        if (!isExchangeCategory) {
                            boolean haveParent = false;
                            for (int i = 0; i < asset.getCategories().size(); i++) {
                                Category category = asset.getCategories().get(i);
                                while (category.getParent() != null) {
                                    category = category.getParent();
                                    haveParent = true;
                                }
                                if (haveParent && category.getParent() == null)
                                    getIntent().putExtra("categoryParentId", category.getId());
                            }
                            // If no category had a parent, the id goes under "categoryId" instead.
                            // Every category is parentless here, so the last category's id is what
                            // remains.
                            if (!haveParent)
                                for (int i = 0; i < asset.getCategories().size(); i++) {
                                    Category category = asset.getCategories().get(i);
                                    if (category.getParent() == null)
                                        getIntent().putExtra("categoryId", category.getId());
                                }
                        }
                    }
                    // The title is set only before the pager exists. After that, onBackPressed and
                    // setTitle manage it.
                    if (forFirstCall)
                        lblTitle.setText(tradeSymbolName);
                    // The pager setup below waits for this value, so a result without a type keeps
                    // retrying on each refresh.
                    assetTypeId = asset.getType().getId();
                    if (asset.getExchange() != null && (asset.getExchange().getId().equals("1") || asset.getExchange().getId().equals("2"))) {
                        validForAddOrder = true;
                        // This checks only whether the preference key exists, not its value. It is
                        // re-read on each refresh of an asset on exchange "1" or "2".
                        haveBrokerAccount = (Rahavard365.getInstance().getPreferences().contains("wasBrokerAccount"));
                    }
                    // Button visibility is recomputed from both flags on every successful,
                    // non-empty refresh.
                    checkDisplayTradingButtons();
                }
                getIntent().putExtra("companyId", companyId);
                getIntent().putExtra("id", assetId);

                if (forFirstCall && assetTypeId != null)
                    initViewPager();

                // The clock button has no listener until the first response arrives. The listener
                // reads the fields when clicked, and each refresh replaces the previous listener.
                btnClock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AssetActivity.this, AddAlertActivity.class);
                        intent.putExtra("fromEntity", true);
                        intent.putExtra("entity_id", companyId);
                        intent.putExtra("name", tradeSymbolName);
                        intent.putExtra("type", assetMetaType);
                        intent.putExtra("asset_id", assetId);
                        startActivity(intent);
                    }
                });

                // Both overlays are hidden after any successful response, including an empty one.
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFail(String errorCode, String errorDesc) {
                // On failure the error text is shown, and loadingLayout is left as it is.
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(AssetActivity.this, errorCode));
            }
        });
    }

    /**
     * When no account is stored, the account id falls back to the literal text "null". Only the
     * first list of type "favorites" is used. If no such list exists, or the command is unknown,
     * nothing happens, and failures are ignored.
     */
    private void getAccountList(final String assetId, final String command, final boolean isSync) {
        final String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", "null");
        Rahavard365.getInstance().rahavardSDK.listsService.getAccountList(accountId, isSync, new ListsService.AccountListResponseHandler() {
            @Override
            public void onComplete(ListsList listsList) {
                List<Lists> listsList1 = listsList.getList();
                for (int i = 0; i < listsList1.size(); i++)
                    if (listsList1.get(i).getType().equals("favorites")) {
                        final String accountListID = listsList1.get(i).getId();
                        switch (command) {
                            case "check":
                                getAccountListItem(assetId, accountListID, isSync);
                                break;
                            case "add":
                                addAccountListItem(assetId, accountListID, isSync);
                                break;
                            case "delete":
                                deleteAccountListItem(accountListID, isSync);
                                break;
                        }
                        break;
                    }
            }

            @Override
            public void onFail(String errorCode, String errorDesc) {

            }
        });
    }

    private void addAccountListItem(final String assetId, final String accountListID, final boolean isSync) {
        final String accountId = Rahavard365.getInstance().getPreferences().getString("account.id", "null");
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(accountId, isSync, new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList licenseList) {
                // The license value must parse as an integer, otherwise parseInt throws. Example:
                // with allowed 5, a count of 4 adds the asset and a count of 5 opens the limit
                // dialog. A count of -1 only runs a check, so the add is not made on that tap.
                int allowed = Integer.parseInt(LicenseHelper.getWatchListParam(licenseList).getValue());
                if (myListItemsSize != -1 && allowed > myListItemsSize) {
                    Rahavard365.getInstance().rahavardSDK.listsService.addListItem(accountListID, assetId, "exchange.asset", isSync, new ListsService.AddAccountListResponseHandler() {
                        @Override
                        public void onComplete(ListItemsAdd listItemsAdd) {
                            // Keeps the new entry so a later delete can use its id.
                            assetListItems = listItemsAdd.getData();
                            btnFavSetFavorite(true);
                            // Once the add has completed, refresh the item count and the favorite state.
                            getAccountList(assetId, "check", false);
                        }

                        @Override
                        public void onFail(String errorCode, String errorDesc) {

                        }
                    });
                } else if (myListItemsSize == -1)
                    getAccountList(assetId, "check", false);
                else {
                    Intent intent = new Intent(AssetActivity.this, WatchListLimitDialog.class);
                    intent.putExtra("fromFavoritesList", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String errorCode, String errorDesc) {

            }
        });
    }

    private void deleteAccountListItem(String accountListID, boolean isSync) {
        // When no entry is known yet, for example before any check finds one, the delete request
        // is not sent.
        if (assetListItems != null)
            Rahavard365.getInstance().rahavardSDK.listsService.deleteListItem(accountListID, assetListItems.getId(), isSync, new ListsService.EditAccountListResponseHandler() {
                @Override
                public void onComplete(String o) {
                    btnFavSetFavorite(false);
                }

                @Override
                public void onFail(String errorCode, String errorDesc) {

                }
            });
    }

    private void getAccountListItem(final String assetId, String accountListID, boolean isSync) {
        Rahavard365.getInstance().rahavardSDK.listsService.getListItems(accountListID, isSync, new ListsService.ListItemsResponseHandler() {
            @Override
            public void onComplete(ListsItemsList listsItemsList) {
                List<ListsItems> listsItems = listsItemsList.getList();
                // The size counts every item in the list, including entities that are not exchange
                // assets. This count is what the license limit is compared against.
                myListItemsSize = listsItems.size();
                for (int i = 0; i < listsItems.size(); i++)
                    if (listsItems.get(i).getEntity().getId().equals(assetId) && listsItems.get(i).getEntity().getMeta().getType().equals("exchange.asset")) {
                        assetListItems = listsItems.get(i);
                        btnFavSetFavorite(true);
                        return;
                    }
                // With no match the button is cleared, and assetListItems keeps its earlier value.
                btnFavSetFavorite(false);
            }

            @Override
            public void onFail(String errorCode, String errorDesc) {

            }
        });
    }

    private void btnFavSetFavorite(final boolean isFavorite) {
        // Posting through runOnUiThread keeps the view change on the UI thread, whichever thread
        // the callback runs on. The second argument false sets the state without animation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnFav.setFavorite(isFavorite, false);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer cannot be restarted after cancel, which is why onResume creates a new one.
        if (myTimer != null)
            myTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        // Buy and sell differ only in orderSide, 1 for buy and 2 for sell. Without a broker
        // account, an eligible asset opens AddBrokerAccountActivity instead. An ineligible asset
        // ignores the click.
        switch (v.getId()) {
            case R.id.btn_buy_order:
                if (validForAddOrder && haveBrokerAccount) {
                    Intent intent = new Intent(AssetActivity.this, OrderActivity.class);
                    intent.putExtra("name", tradeSymbolName);
                    intent.putExtra("id", assetId);
                    intent.putExtra("type", "exchange.asset");
                    intent.putExtra("fromAsset", true);
                    intent.putExtra("orderSide", 1);
                    startActivity(intent);
                } else if (validForAddOrder) {
                    Intent intent = new Intent(AssetActivity.this, AddBrokerAccountActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.btn_sell_order:
                if (validForAddOrder && haveBrokerAccount) {
                    Intent intent = new Intent(AssetActivity.this, OrderActivity.class);
                    intent.putExtra("name", tradeSymbolName);
                    intent.putExtra("id", assetId);
                    intent.putExtra("type", "exchange.asset");
                    intent.putExtra("fromAsset", true);
                    intent.putExtra("orderSide", 2);
                    startActivity(intent);
                } else if (validForAddOrder) {
                    Intent intent = new Intent(AssetActivity.this, AddBrokerAccountActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    private void checkDisplayTradingButtons() {
        // Both buttons are hidden first and shown again only when both flags hold.
        btnBuyOrder.setVisibility(View.GONE);
        btnSellOrder.setVisibility(View.GONE);
        if (validForAddOrder && haveBrokerAccount) {
            btnBuyOrder.setVisibility(View.VISIBLE);
            btnSellOrder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up arrow goes through onBackPressed, so an open fragment is popped before the
        // activity closes.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When there is no application context, the user is sent to MainActivity with
        // FLAG_ACTIVITY_CLEAR_TOP instead of polling.
        if (getApplicationContext() == null) {
            Intent intent = new Intent(AssetActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            if (getIntent().getStringExtra("id") != null) {
                myTimer = new Timer();

                // The first run starts immediately, and later runs follow at the app's timer
                // interval. The task runs on the Timer's thread, so it switches to the UI thread
                // because receiveData touches views.
                myTimer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                receiveData();
                            }
                        });
                    }
                }, 0, Rahavard365.getInstance().getTimerInterval());
            }

        }

    }

    @Override
    public void onBackPressed() {
        // With fragments on the back stack, the activity's header is restored before the top
        // fragment is popped: the symbol title, the clock and favorite buttons, and the trading
        // buttons according to their flags.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
            super.onBackPressed();
        else {
            if (!lblTitle.getText().toString().equals(tradeSymbolName))
                lblTitle.setText(tradeSymbolName);
            btnClock.setVisibility(View.VISIBLE);
            btnFav.setVisibility(View.VISIBLE);
            checkDisplayTradingButtons();
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Takes a String, so it overloads rather than overrides Activity.setTitle. It changes only the
     * custom label, and onBackPressed puts the symbol back.
     */
    public void setTitle(String title) {
        lblTitle.setText(title);
    }
}
