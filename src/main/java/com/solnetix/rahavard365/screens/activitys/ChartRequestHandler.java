/*
 * Serves GET requests for the chart configuration by building a ChartConfig with default entries
 * and then chaining two asynchronous lookups. Exchanges are fetched first, then asset types
 * through ChartAssetTypeCallback, which writes the response. A failure in either lookup still
 * moves on to the next step, so the config is sent with whatever was gathered. Requests with any
 * other method get no handling here.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.sdk.db_sdk.models.exchange.ExchangeList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartConfig;
import com.solnetix.sdk.rahavard365_sdk.models.chart.ChartExchange;
import com.solnetix.sdk.rahavard365_sdk.models.chart.SymbolType;
import com.yanzhenjie.andserver.RequestHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.httpcore.HttpException;
import org.apache.httpcore.HttpRequest;
import org.apache.httpcore.HttpResponse;
import org.apache.httpcore.protocol.HttpContext;

class ChartRequestHandler implements RequestHandler {
    final ChartActivity activity;

    ChartRequestHandler(ChartActivity activity) {
        this.activity=activity;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws HttpException, IOException {
        String method = request.getRequestLine().getMethod();
        if (method.equals("GET")) {
            ChartConfig config=new ChartConfig();
            config.exchanges=new ArrayList<>();
            // An entry with an empty id and the label "all" heads the exchange list, ahead of any
            // fetched exchanges.
            config.exchanges.add(new ChartExchange("","همه",null));
            config.symbolsTypes=new ArrayList<>();
            // Two fixed symbol types come before the fetched asset types: an "all" entry with an
            // empty value, and the index entry.
            config.symbolsTypes.addAll(Arrays.asList(new SymbolType[]{
                    new SymbolType("همه",""),
                    new SymbolType("شاخص","exchange.index")
            }));
            // Minute counts from "1" to "120" are mixed with day, week, month and multi-month
            // codes.
            config.supportedResolutions=new String[]{"1","5","10","15","30","45","60","120","D","W","M","3M","6M","12M"};
            config.supportsMarks=true;
            Rahavard365.getInstance().dbSDK.exchangeService.getExchanges(null,true,new ExchangeService.ExchangeCallback() {
                @Override
                public void onComplete(ExchangeList data) {
                    List<ChartExchange> exchanges=Stream.of(data.getData()).map(exchange -> {
                        return new ChartExchange(String.valueOf(exchange.getId()),exchange.getTitle(),exchange.getTitle());
                    }).distinct().collect(Collectors.toList());
                    config.exchanges.addAll(exchanges);
                    getAssetType(config,response);
                }

                @Override
                public void onFail(String code, String message) {
                    getAssetType(config,response);
                }
            });
        }
    }

    /**
     * Second step of the chain; the response is handed on so the callback can write it once the
     * asset types arrive or fail.
     */
    final void getAssetType(ChartConfig config,HttpResponse response){
        Rahavard365.getInstance().dbSDK.exchangeService.getAssetTypes(null,true,new ChartAssetTypeCallback(this,config,response));
    }
}
