/*
 * Shows a searchable, pull-to-refresh list of market entities (assets, indexes or companies). When
 * opened for a favourite list, it lets the user tick entries and save them back to that list.
 * onCreate reads four mode flags from intent extras, and these decide both the action-bar layout
 * and which branch of getCompanies loads data. Loading runs getAccountList, then optionally
 * getAccountListItem to fill listsItems, then getCompanies, whose callbacks fill the shared
 * entities list, sort it and wrap it in a fresh EntitiesListAdapter. The search box filters that
 * adapter, and the save button reads the ticked entries back from it, checks them against the
 * account's license limit and sends them through ListsService.
 */
package com.solnetix.rahavard365.screens.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.baoyz.widget.PullRefreshLayout;
import com.solnetix.rahavard365.R;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.models.IEntity;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.screens.adapters.EntitiesListAdapter;
import com.solnetix.rahavard365.screens.dialogs.WatchListLimitDialog;
import com.solnetix.rahavard365.utils.Convertor;
import com.solnetix.rahavard365.utils.ErrHandler;
import com.solnetix.rahavard365.utils.Rahavard365Helper;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.models.exchange.Index;
import com.solnetix.sdk.db_sdk.models.exchange.IndexList;
import com.solnetix.sdk.db_sdk.models.stock.Company;
import com.solnetix.sdk.db_sdk.models.stock.CompanyList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.services.StockService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItemsList;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;
import com.solnetix.sdk.rahavard365_sdk.service.ListsService;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EntitiesListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lv_companies)
    ListView lvCompanies;
    @BindView(R.id.loading_layout)
    RelativeLayout loadingLayout;
    @BindView(R.id.swipeRefreshLayout)
    PullRefreshLayout refreshLayout;
    @BindView(R.id.txt_search)
    EditText txtSearch;
    @BindView(R.id.error_layout)
    RelativeLayout errorLayout;
    @BindView(R.id.lbl_error)
    TextView lblError;
    /**
     * Replaced by a new instance each time a load succeeds and null until the first one does,
     * which is why the search watcher and saveFavoriteList check it.
     */
    EntitiesListAdapter adapter;
    /**
     * Shared by every load path: getCompanies clears it, a callback fills and sorts it, and the
     * same list object is then passed to the new adapter.
     */
    List<IEntity> entities = new ArrayList<>();
    /**
     * Id from the "listId" extra, used as the target of EditAccountList on save; null when the
     * screen was opened without that extra.
     */
    private String favListID;
    /**
     * Items already in the favourite list; getAssetForDashboard ticks each entity whose type and
     * id match one of them. It stays empty without a listId.
     */
    private List<ListsItems> listsItems = new ArrayList<>();
    /**
     * getCompanies tests these flags in order, so fromDashboardActivity wins over fromTrade, and
     * in the inner branch fromAddConditionActivity wins over fromTrade. backToOrder is only passed
     * through to the adapter.
     */
    boolean fromDashboardActivity = false, fromAddConditionActivity = false, fromTrade = false,backToOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromTrade = getIntent().getBooleanExtra("fromTrade", false);
        backToOrder = getIntent().getBooleanExtra("backToOrder", false);
        fromDashboardActivity = getIntent().getBooleanExtra("fromDashBoardActivity", false);
        // True only when the "alert" extra is exactly "Index", "Company" or "Asset"; the null test
        // comes first, so a missing extra gives false instead of a NullPointerException.
        // getCompanies reads the same extra again to choose what to load.
        fromAddConditionActivity = getIntent().getStringExtra("alert") != null &&
                (getIntent().getStringExtra("alert").equals("Index") || getIntent().getStringExtra("alert").equals("Company") ||
                        getIntent().getStringExtra("alert").equals("Asset")) ? true : false;


        setContentView(R.layout.activity_companies);
        // Must follow setContentView, because the binder finds the views in the inflated layout;
        // setSupportActionBar then needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Setting only DISPLAY_SHOW_CUSTOM clears the other display options, including the up
        // arrow, which is turned back on below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Inflated with a null parent because it becomes the action bar's custom view, not a child
        // of this layout.
        View view = getLayoutInflater().inflate(R.layout.actionbar_companies_list, null);
        (view.findViewById(R.id.btn_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveFavoriteList(view);
            }
        });
        // The save button is needed only when editing a favourite list, so the dashboard search
        // and the alert and trade pickers hide it and change the title. INVISIBLE keeps its space
        // in the bar.
        if (fromDashboardActivity) {
            ((com.hollowsoft.library.fontdroid.TextView) view.findViewById(R.id.lbl_title)).setText(" جستجو نماد ");
            (view.findViewById(R.id.btn_save)).setVisibility(View.INVISIBLE);
        } else if (fromAddConditionActivity||fromTrade) {
            (view.findViewById(R.id.btn_save)).setVisibility(View.INVISIBLE);
            ((com.hollowsoft.library.fontdroid.TextView) view.findViewById(R.id.lbl_title)).setText(" انتخاب نماد ");
        }
        getSupportActionBar().setCustomView(view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A pull detaches the adapter before getCompanies empties and refills entities. listsItems
        // is not fetched again, so ticks come from the copy loaded at start.
        refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                lvCompanies.setAdapter(null);
                getCompanies();
            }
        });
        // Starts the first load.
        getAccountList();
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Jumps back to the top before each edit, so the filtered results are seen from
                // their start.
                lvCompanies.setSelectionAfterHeaderView();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Typing before the first load finishes does nothing because adapter is still
                // null. Android's Filter.filter does its work asynchronously.
                if (adapter != null) {
                    adapter.getFilter().filter(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    /**
     * Saves the ticked entries as the favourite list. The button stays unclickable for the whole
     * round trip and is restored in every completion path, so repeated taps cannot send
     * overlapping requests. With no adapter yet there is nothing to save.
     */
    private void saveFavoriteList(View view) {
        view.setClickable(false);
        if (adapter == null) {
            view.setClickable(true);
            return;
        }
        // A missing preference key yields the literal string "null", which is sent as the account
        // id.
        String account = Rahavard365.getInstance().getPreferences().getString("account.id", "null");
        Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(account, new LicenseSrevice.AccountLicenseHandler() {
            @Override
            public void onComplete(LicenseList data) {
                // list and entityType are filled in step, so index i of each describes the same
                // entity; only entries in the adapter's getFilteredData result are read.
                List<String> list = new ArrayList<>();
                List<String> entityType = new ArrayList<>();
                List<IEntity> filteredData = adapter.getFilteredData();
                for (int i = 0; i < filteredData.size(); i++) {
                    if (filteredData.get(i).isFav()) {
                        list.add(filteredData.get(i).getId());
                        entityType.add(filteredData.get(i).getMeta().getType());
                    }
                }
                // The license's watch-list parameter gives the largest allowed number of
                // favourites, and Integer.parseInt throws NumberFormatException if it is not a
                // decimal integer. Example: with a limit of 10, ten ticked entries are saved,
                // while eleven open WatchListLimitDialog.
                int count = Integer.parseInt(LicenseHelper.getWatchListParam(data).getValue());
                if (list.size() < 0 || list.size() > count) {
                    view.setClickable(true);
                    // Only the dialog is shown on this path; nothing is sent to the server.
                    Intent intent = new Intent(EntitiesListActivity.this, WatchListLimitDialog.class);
                    intent.putExtra("fromEntitiesList", true);
                    startActivity(intent);
                } else {
                    // Convertor.getEntitiesRegex folds the paired id and type lists into the one
                    // string sent to EditAccountList with favListID.
                    String regex = Convertor.getEntitiesRegex(list, entityType);

                    // Disabled as well as unclickable while the edit runs; both success and
                    // failure restore both flags.
                    view.setEnabled(false);
                    Rahavard365.getInstance().rahavardSDK.listsService.EditAccountList(favListID, regex, new ListsService.EditAccountListResponseHandler() {
                        @Override
                        public void onComplete(String result) {
                            view.setEnabled(true);
                            view.setClickable(true);

                            // On success the screen closes and returns to whatever opened it.
                            onBackPressed();
                        }

                        @Override
                        public void onFail(String message, String type) {
                            view.setEnabled(true);
                            view.setClickable(true);

                            ErrHandler.showMessage(getApplicationContext(), message);
                        }
                    });
                }
            }

            @Override
            public void onFail(String message, String type) {
                // A failed license lookup restores the button and shows the message; no list edit
                // is attempted.
                view.setEnabled(true);
                view.setClickable(true);

                ErrHandler.showMessage(getApplicationContext(), message);
            }
        });


    }

    /**
     * Sets the load order. With a "listId" extra, the list's items are loaded first, because
     * getAssetForDashboard needs listsItems to tick favourites. Without one, entities load at
     * once, and in the list-editing path every fav flag ends up false.
     */
    private void getAccountList() {
        if (getIntent().getStringExtra("listId") != null) {
            favListID = getIntent().getStringExtra("listId");
            getAccountListItem();
        } else {
            getCompanies();
        }

    }

    /**
     * Copies the list's items into a fresh listsItems, and only then calls getCompanies. On
     * failure it shows the error view with a message looked up from the code, and no entities are
     * loaded.
     */
    private void getAccountListItem() {
        Rahavard365.getInstance().rahavardSDK.listsService.getListItems(favListID, new ListsService.ListItemsResponseHandler() {
            @Override
            public void onComplete(ListsItemsList listItemList) {
                listsItems = new ArrayList<>();
                for (int i = 0; i < listItemList.getList().size(); i++) {
                    listsItems.add(listItemList.getList().get(i));
                }
                getCompanies();
            }

            @Override
            public void onFail(String code, String message) {
                errorLayout.setVisibility(View.VISIBLE);
                lblError.setText(ErrHandler.getMessage(getApplicationContext(), code));
            }
        });
    }

    /**
     * Clears entities so a reload does not append duplicates, then loads by mode. The dashboard,
     * or list editing (neither trade nor alert), reads the asset cache and continues in
     * getAssetForDashboard. Trade alone shows filtered assets, and an alert loads companies,
     * assets or indexes according to the "alert" extra. Example: with fromTrade and
     * fromAddConditionActivity both true, the trade branch is skipped and the alert extra decides.
     */
    private void getCompanies() {
        entities.clear();
        if (fromDashboardActivity || (!fromTrade && !fromAddConditionActivity)) {
            new AssetCache(new AssetCache.AssetCacheCallback() {
                // Counts failures of this callback only; each load creates a new callback, so the
                // count restarts at zero.
                private int errorCount = 0;

                @Override
                public void onComplete(AssetList assetList) {
                    // runOnUiThread runs the block at once when already on the main thread and
                    // posts it otherwise, so entities and the views change only there.
                    runOnUiThread(() -> {
                        // A null or empty asset list changes nothing, leaving the loading and
                        // error views as they are.
                        if (assetList != null && assetList.getData() != null && assetList.getData().size() > 0) {
                            getAssetForDashboard(assetList);
                        }
                    });
                }

                @Override
                public void onFail(String code, String message) {
                    // Each failure calls Rahavard365.getAsset, but the error view appears only
                    // from the second failure on. Example: the first failure sets errorCount to 1
                    // and shows nothing; the second sets it to 2, shows the error and stops both
                    // spinners.
                    errorCount++;

                    Rahavard365.getInstance().getAsset();
                    runOnUiThread(() -> {
                        if (errorCount >= 2) {
                            errorLayout.setVisibility(View.VISIBLE);
                            lblError.setText(ErrHandler.getMessage(getApplicationContext(), code));
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    });


                }
            });
        } else if (fromTrade || fromAddConditionActivity) {
            if (fromTrade && !fromAddConditionActivity) {
                new AssetCache(new AssetCache.AssetCacheCallback() {
                    private int errorCount = 0;

                    @Override
                    public void onComplete(AssetList assetList) {
                        runOnUiThread(() -> {
                            if (assetList != null && assetList.getData() != null && assetList.getData().size() > 0) {
                                // keep only assets listed on exchanges "1" and "2"
                                List<Asset> collect = Stream.of(assetList.getData())
                                        .filter((asset) -> ((asset.getExchange() != null) && (asset.getExchange().getId().equals("1")))
                                                || asset.getExchange() != null && asset.getExchange().getId().equals("2"))
                                        .toList();

                                // Added right after the clear in getCompanies, so entities holds
                                // just these filtered assets.
                                entities.addAll(collect);

                                // Orders display names with String.compareTo, i.e. by UTF-16 code
                                // unit, while the other load paths use a Persian Collator;
                                // String.valueOf turns a null name into "null".
                                Collections.sort(entities, new Comparator<IEntity>() {
                                    @Override
                                    public int compare(IEntity o1, IEntity o2) {
                                        return String.valueOf(Rahavard365Helper.getDisplayName(o1))
                                                .compareTo(String.valueOf(Rahavard365Helper.getDisplayName(o2)));
                                    }
                                });
                                // A new adapter replaces any earlier one and receives the shared
                                // entities list along with all four mode flags.
                                adapter = new EntitiesListAdapter(EntitiesListActivity.this,
                                        entities,
                                        fromDashboardActivity,
                                        fromAddConditionActivity, fromTrade, backToOrder);
                                lvCompanies.setAdapter(adapter);
                                // Every success path ends the same way: hide the error and loading
                                // views and stop the pull-to-refresh spinner.
                                errorLayout.setVisibility(View.GONE);
                                loadingLayout.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);

                            }
                        });
                    }

                    @Override
                    public void onFail(String code, String message) {
                        errorCount++;

                        Rahavard365.getInstance().getAsset();
                        runOnUiThread(() -> {
                            // Same two-failure rule as the dashboard callback.
                            if (errorCount >= 2) {
                                errorLayout.setVisibility(View.VISIBLE);
                                lblError.setText(ErrHandler.getMessage(EntitiesListActivity.this, code));
                                loadingLayout.setVisibility(View.GONE);
                                refreshLayout.setRefreshing(false);
                            }
                        });
                    }
                });
            } else if (fromAddConditionActivity) {

                // The extra is non-null here, because fromAddConditionActivity is true only when
                // it matched one of the three names.
                if (getIntent().getStringExtra("alert").equals("Company")) {
                    // Fetched straight from the stock service, without the asset cache or its
                    // failure count, so a single failure shows the error at once.
                    Rahavard365.getInstance().dbSDK.stockService.getStockCompanies(null, "exchange", new StockService.StockCompaniesCallback() {
                        @Override
                        public void onComplete(CompanyList companies) {
                            for (Company company : companies.getData()) {
                                entities.add(company);
                            }
                            Collections.sort(entities, new Comparator<IEntity>() {
                                @Override
                                public int compare(IEntity o1, IEntity o2) {
                                    // A Collator for the "fa" locale orders names by Persian
                                    // alphabet rules rather than raw code units; a new instance is
                                    // fetched for every comparison.
                                    Collator persianCollator = Collator.getInstance(new Locale("fa"));

                                    return persianCollator.compare(String.valueOf(Rahavard365Helper.getDisplayName(o1)), String.valueOf(Rahavard365Helper.getDisplayName(o2)));
                                }
                            });
                            adapter = new EntitiesListAdapter(EntitiesListActivity.this, entities,
                                    fromDashboardActivity,
                                    fromAddConditionActivity, fromTrade, backToOrder);
                            lvCompanies.setAdapter(adapter);
                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            errorLayout.setVisibility(View.VISIBLE);
                            lblError.setText(ErrHandler.getMessage(EntitiesListActivity.this, code));
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    });
                } else if (getIntent().getStringExtra("alert").equals("Asset")) {
                    // Assets for an alert use the same cache and two-failure rule, but
                    // getAssetForAlert keeps every asset.
                    new AssetCache(new AssetCache.AssetCacheCallback() {
                        private int errorCount = 0;

                        @Override
                        public void onComplete(AssetList assetList) {
                            runOnUiThread(() -> {
                                if (assetList != null && assetList.getData() != null && assetList.getData().size() > 0) {
                                    getAssetForAlert(assetList);
                                }
                            });
                        }

                        @Override
                        public void onFail(String code, String message) {
                            errorCount++;

                            Rahavard365.getInstance().getAsset();
                            runOnUiThread(() -> {
                                if (errorCount >= 2) {
                                    errorLayout.setVisibility(View.VISIBLE);
                                    lblError.setText(ErrHandler.getMessage(getApplicationContext(), code));
                                    loadingLayout.setVisibility(View.GONE);
                                    refreshLayout.setRefreshing(false);
                                }
                            });
                        }
                    });
                } else if (getIntent().getStringExtra("alert").equals("Index")) {

                    // Indexes come straight from the exchange service, so one failure shows the
                    // error at once.
                    Rahavard365.getInstance().dbSDK.exchangeService.getExchangeIndexes(null, "exchange", new ExchangeService.IndexesCallback() {
                        @Override
                        public void onComplete(IndexList indexList) {
                            for (Index index : indexList.getData()) {
                                entities.add(index);
                            }
                            Collections.sort(entities, new Comparator<IEntity>() {
                                @Override
                                public int compare(IEntity o1, IEntity o2) {
                                    Collator persianCollator = Collator.getInstance(new Locale("fa"));

                                    return persianCollator.compare(String.valueOf(Rahavard365Helper.getDisplayName(o1)), String.valueOf(Rahavard365Helper.getDisplayName(o2)));
                                }
                            });
                            adapter = new EntitiesListAdapter(EntitiesListActivity.this, entities,
                                    fromDashboardActivity,
                                    fromAddConditionActivity, fromTrade, backToOrder);
                            lvCompanies.setAdapter(adapter);
                            errorLayout.setVisibility(View.GONE);
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFail(String code, String message) {
                            errorLayout.setVisibility(View.VISIBLE);
                            lblError.setText(ErrHandler.getMessage(EntitiesListActivity.this, code));
                            loadingLayout.setVisibility(View.GONE);
                            refreshLayout.setRefreshing(false);
                        }
                    });

                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate acts like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returns to the top of the list on resume, but only once a load has attached an adapter.
        if (lvCompanies != null && lvCompanies.getAdapter() != null)
            lvCompanies.setSelectionAfterHeaderView();
        if (getApplicationContext() == null) {
            Intent intent = new Intent(EntitiesListActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds the cached assets, then either merges in indexes for the dashboard search or ticks
     * favourites for list editing. It is reached from runOnUiThread, and the list-editing branch
     * touches views directly.
     */
    final void getAssetForDashboard(AssetList assetList) {
        for (Asset asset : assetList.getData()) {
            // The asset whose id is "1" is left out here; getAssetForAlert keeps it.
            if (!asset.getId().equals("1")) {
                entities.add(asset);
            }
        }
        if (fromDashboardActivity) {
            // The dashboard list mixes assets and indexes, so it is sorted and shown only after
            // the index request returns; until then the added assets are not visible.
            Rahavard365.getInstance().dbSDK.exchangeService.getExchangeIndexes(null, "exchange", new ExchangeService.IndexesCallback() {
                @Override
                public void onComplete(IndexList indexList) {
                    for (Index index : indexList.getData()) {
                        entities.add(index);
                    }
                    Collections.sort(entities, new Comparator<IEntity>() {
                        @Override
                        public int compare(IEntity o1, IEntity o2) {
                            Collator persianCollator = Collator.getInstance(new Locale("fa"));

                            return persianCollator.compare(String.valueOf(Rahavard365Helper.getDisplayName(o1)), String.valueOf(Rahavard365Helper.getDisplayName(o2)));
                        }
                    });
                    adapter = new EntitiesListAdapter(EntitiesListActivity.this, entities,
                            fromDashboardActivity,
                            fromAddConditionActivity, fromTrade, backToOrder);
                    lvCompanies.setAdapter(adapter);
                    errorLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void onFail(String code, String message) {
                    errorLayout.setVisibility(View.VISIBLE);
                    lblError.setText(ErrHandler.getMessage(getApplicationContext(), code));
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            for (int i = 0; i < entities.size(); i++) {
                // the assets are AssetCache's own objects, still ticked from an earlier visit
                entities.get(i).setFav(false);
                // A match needs both the meta type and the id to agree, so equal ids of different
                // types are not confused. Every entity is checked against every list item.
                for (int j = 0; j < listsItems.size(); j++) {
                    if (entities.get(i).getMeta().getType().equals(listsItems.get(j).getEntity().getMeta().getType())
                            && entities.get(i).getId().equals(listsItems.get(j).getEntity().getId())) {
                        entities.get(i).setFav(true);
                    }
                }
            }
            // First pass: order by Persian name.
            Collections.sort(entities, new Comparator<IEntity>() {
                @Override
                public int compare(IEntity o1, IEntity o2) {
                    Collator persianCollator = Collator.getInstance(new Locale("fa"));

                    return persianCollator.compare(String.valueOf(Rahavard365Helper.getDisplayName(o1)), String.valueOf(Rahavard365Helper.getDisplayName(o2)));
                }
            });
            // favourites first, keeping the name order within each group
            Collections.sort(entities, new Comparator<IEntity>() {
                @Override
                public int compare(IEntity o1, IEntity o2) {
                    // String.valueOf(boolean) gives "true" or "false", and "true" sorts after
                    // "false", so comparing o2's text with o1's reverses that order. Example: o1
                    // ticked and o2 not gives "false".compareTo("true") < 0, so o1 comes first.
                    // Collections.sort is stable, which preserves the earlier name order within
                    // each group.
                    return String.valueOf(o2.isFav()).compareTo(String.valueOf(o1.isFav()));
                }
            });
            adapter = new EntitiesListAdapter(getApplicationContext(), entities,
                    fromDashboardActivity,
                    fromAddConditionActivity, fromTrade, backToOrder);
            lvCompanies.setAdapter(adapter);
            refreshLayout.setRefreshing(false);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike getAssetForDashboard, keeps every asset, including id "1", and ticks nothing; it then
     * sorts by Persian name and shows the list.
     */
    final void getAssetForAlert(AssetList assetList) {
        for (Asset asset : assetList.getData()) {
            entities.add(asset);
        }
        Collections.sort(entities, new Comparator<IEntity>() {
            @Override
            public int compare(IEntity o1, IEntity o2) {
                Collator persianCollator = Collator.getInstance(new Locale("fa"));

                return persianCollator.compare(String.valueOf(Rahavard365Helper.getDisplayName(o1)), String.valueOf(Rahavard365Helper.getDisplayName(o2)));
            }
        });
        adapter = new EntitiesListAdapter(EntitiesListActivity.this, entities,
                fromDashboardActivity,
                fromAddConditionActivity, fromTrade, backToOrder);
        lvCompanies.setAdapter(adapter);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }
}
