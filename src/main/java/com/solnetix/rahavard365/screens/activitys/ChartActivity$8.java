/*
 * Serves a symbol search over HTTP GET by loading the cached asset list, then the exchange
 * indexes, turning both into chart symbols and narrowing them by the decoded query, type and
 * exchange parameters. The indexes are requested only inside the asset callback, so both lists
 * exist when the symbols are built. A failure at either stage sends a response with no symbol
 * list.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.models.exchange.IndexList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Symbol;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import com.annimon.stream.Stream;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;

class ChartActivity$8 implements RequestHandler {
    final ChartActivity this$0;

    ChartActivity$8(ChartActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void handle(HttpRequest httpRequest, final HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        Map<String, String> body = HttpRequestParser.parseParams(httpRequest);
        if (httpRequest.getRequestLine().getMethod().equals("GET")) {
            final String query = URLDecoder.decode(body.get("query"), "utf-8");
            final String exchange = URLDecoder.decode(body.get("exchange"), "utf-8");
            final String type = URLDecoder.decode(body.get("type"), "utf-8");
            // The nested callbacks fill this shared list once, in the index callback, before it is
            // filtered and sent.
            final List<Symbol> symbols = new ArrayList<>();
            new AssetCache(new AssetCache.AssetCacheCallback() {
                @Override
                public void onComplete(final AssetList assetList) {
                    Rahavard365.getInstance().dbSDK.exchangeService.getExchangeIndexes(null, null, true, new ExchangeService.IndexesCallback() {
                        @Override
                        public void onComplete(IndexList indexes) {
                            // assets without an exchange and of type "2" are priced by redemption price instead of close
                            symbols.addAll(Stream.of(assetList.getData())
                                    .filter(asset -> asset.getExchange() != null || asset.getExchange() == null && !asset.getType().getId().equals("2"))
                                    .map(asset -> ChartHelpers.convertToSymbolModel(asset, "real_close")).toList());
                            // An asset with a non-null exchange passes both filters and yields one
                            // symbol per price field; an asset without one passes only one filter,
                            // picked by whether its type id is "2".
                            symbols.addAll(Stream.of(assetList.getData())
                                    .filter(asset -> asset.getExchange() != null || asset.getExchange() == null && asset.getType().getId().equals("2"))
                                    .map(asset -> ChartHelpers.convertToSymbolModel(asset, "redemption_price")).toList());
                            symbols.addAll(Stream.of(indexes.getData()).map(index -> ChartHelpers.convertToSymbolModel(index)).toList());
                            // This starts as the full list, so when every filter parameter is
                            // blank all symbols are sent.
                            List<Symbol> filteredSymbols = symbols;
                            // Each filter applies to the previous result, so the conditions
                            // combine; query "ab" with type "x" keeps only symbols that contain
                            // "ab" in symbol, name or full_name and whose type_key equals "x". The
                            // matching is case-sensitive, and a blank or whitespace-only parameter
                            // skips its filter.
                            if (!(query == null || query.trim().isEmpty())) {
                                filteredSymbols = Stream.of(filteredSymbols).filter(symbol -> symbol.symbol.contains(query) || symbol.name.contains(query) || symbol.full_name.contains(query)).toList();
                            }
                            if (!(type == null || type.trim().isEmpty())) {
                                filteredSymbols = Stream.of(filteredSymbols).filter(symbol -> symbol.type_key.equals(type)).toList();
                            }
                            if (!(exchange == null || exchange.trim().isEmpty())) {
                                filteredSymbols = Stream.of(filteredSymbols).filter(symbol -> symbol.exchange_id.equals(exchange)).toList();
                            }
                            ChartHelpers.sendEntity(httpResponse, filteredSymbols);
                        }

                        @Override
                        public void onFail(String code, String error) {
                            // Index failure sends a response with no list, discarding the assets
                            // already loaded.
                            ChartHelpers.sendEntity(httpResponse);
                        }
                    });
                }

                @Override
                public void onFail(String code, String error) {
                    ChartHelpers.sendEntity(httpResponse);
                }
            });
        }
    }
}
