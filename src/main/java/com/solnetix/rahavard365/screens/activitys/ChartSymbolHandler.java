/*
 * Answers symbol lookups from the embedded HTTP server. The ticker parameter is split into entity
 * type, id, price type and an optional adjustment type. Exchange assets are looked up in the
 * AssetCache list, and exchange indexes through the exchange service. Each result is converted by
 * ChartHelpers and written to the response from the asynchronous callback. A missing match is
 * answered with a null entity, and a failed load with the one-argument sendEntity.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.exchange.Asset;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.models.exchange.Index;
import com.solnetix.sdk.db_sdk.models.exchange.IndexList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Symbol;
import com.yanzhenjie.andserver.RequestHandler;
import com.yanzhenjie.andserver.util.HttpRequestParser;

import com.annimon.stream.Stream;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;

class ChartSymbolHandler implements RequestHandler {
    final ChartActivity activity;

    ChartSymbolHandler(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(HttpRequest httpRequest, final HttpResponse httpResponse, HttpContext httpContext) throws HttpException, IOException {
        Map<String, String> body = HttpRequestParser.parseParams(httpRequest);
        // Requests other than GET get no status or entity written here.
        if (httpRequest.getRequestLine().getMethod().equals("GET")) {
            // The ticker needs at least three colon-separated parts, or tickerParts[2] throws
            // ArrayIndexOutOfBoundsException. A fourth part, if present, is the adjustment type;
            // any parts beyond it are ignored.
            String[] tickerParts = URLDecoder.decode(body.get("ticker"), "utf-8").split(":");
            final String entityType = tickerParts[0];
            final String entityId = tickerParts[1];
            final String priceType = tickerParts[2];
            // Example: "exchange.asset:42:P:A" gives entityId "42", priceType "P" and adjustedType
            // "A". "exchange.asset:42:P" leaves adjustedType empty.
            final String adjustedType = tickerParts.length > 3 ? tickerParts[3] : "";
            // An unknown type returns with no reply written.
            switch (entityType) {
                case "exchange.asset":
                    // The response is written later from this callback, which is why httpResponse
                    // and the ticker parts are captured as finals.
                    new AssetCache(new AssetCache.AssetCacheCallback() {
                        @Override
                        public void onComplete(AssetList assetList) {
                            // A null list from the cache is answered the same way as a missing
                            // asset.
                            if (assetList == null) {
                                ChartHelpers.sendEntity(httpResponse, null);
                                return;
                            }
                            // The id match is exact; when no cached asset has entityId a null
                            // entity is sent.
                            Asset match = Stream.of(assetList.getData()).filter(asset -> asset.getId().equals(entityId)).findFirst().orElse(null);
                            if (match == null) {
                                ChartHelpers.sendEntity(httpResponse, null);
                                return;
                            }
                            Symbol symbol = ChartHelpers.convertToSymbolModel(match, priceType);
                            // A non-blank adjustment type is appended to the symbol's ticker after
                            // a colon, so the symbol sent back carries the same suffix as the
                            // request.
                            if (!(adjustedType == null || adjustedType.trim().isEmpty())) {
                                symbol.ticker += ":" + adjustedType;
                            }
                            ChartHelpers.sendEntity(httpResponse, symbol);
                        }

                        @Override
                        public void onFail(String code, String error) {
                            ChartHelpers.sendEntity(httpResponse);
                        }
                    });
                    return;
                case "exchange.index":
                    // The first index returned is taken as the match for entityId; an empty list
                    // sends a null entity.
                    Rahavard365.getInstance().dbSDK.exchangeService.getExchangeIndexes(entityId, null, true, new ExchangeService.IndexesCallback() {
                        @Override
                        public void onComplete(IndexList indexList) {
                            // priceType and adjustedType are not used for indexes, and a null list
                            // is handled the same as an empty one.
                            Index match = indexList != null ? Stream.of(indexList.getData()).findFirst().orElse(null) : null;
                            if (match != null) {
                                ChartHelpers.sendEntity(httpResponse, ChartHelpers.convertToSymbolModel(match));
                            } else {
                                ChartHelpers.sendEntity(httpResponse, null);
                            }
                        }

                        @Override
                        public void onFail(String code, String message) {
                            ChartHelpers.sendEntity(httpResponse);
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    }
}
