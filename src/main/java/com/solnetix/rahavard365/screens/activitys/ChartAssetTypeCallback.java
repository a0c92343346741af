/*
 * Finishes a chart configuration request. On success, each returned asset type is appended to the
 * config's symbol types, and the config is then written to the held HTTP response. On failure, the
 * config is written as it stands. It runs after ChartRequestHandler has filled in the exchanges.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.db_sdk.models.exchange.AssetTypeList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartAssetType;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartConfig;
import com.solnetix.sdk.rahavard365_sdk.models.chart.SymbolType;

import org.apache.httpcore.HttpResponse;

class ChartAssetTypeCallback implements ExchangeService.AssetTypeCallback {
    final HttpResponse response;
    final ChartConfig config;
    final ChartRequestHandler handler;

    ChartAssetTypeCallback(ChartRequestHandler handler, ChartConfig config, HttpResponse response) {
        this.handler=handler;
        this.config=config;
        this.response=response;
    }

    @Override
    public void onComplete(AssetTypeList data) {
        // Each item passes through a ChartAssetType only to carry its id and title, so an id of 7
        // becomes the value "exchange.assettype:7".
        Stream.of(data.getData()).map(assetType->{
            return new ChartAssetType(assetType.id,assetType.title);
        }).forEach(assetType -> {
            config.symbolsTypes.add(new SymbolType(assetType.title,"exchange.assettype:"+assetType.id));
        });
        ChartHelpers.sendEntity(response,config);
    }

    @Override
    public void onFail(String errorMessage, String code) {
        // Failure still answers the request, with whatever exchanges and default symbol types were
        // already gathered.
        ChartHelpers.sendEntity(response,config);
    }
}
