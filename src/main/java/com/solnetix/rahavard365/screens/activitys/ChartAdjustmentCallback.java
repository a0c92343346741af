/*
 * Adjusts chart bars with the adjustment factors from an exchange summary and writes them to the
 * captured HTTP response. onComplete picks the one adjustment that matches both the adjustment
 * type and the price type. It sorts that adjustment's factors by date and rewrites each bar's
 * open, high, low and close in place before sending. With an empty summary or no match, the bars
 * go out unchanged.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.solnetix.rahavard365.utils.ChartHelpers;
import com.solnetix.sdk.data_sdk.models.exchange.AdjustmentFactors;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.models.chart.AdjustmentFactorSummaryValue;
import com.solnetix.sdk.rahavard365_sdk.models.chart.Bar;

import java.util.List;

import org.apache.httpcore.HttpResponse;

class ChartAdjustmentCallback implements ExchangeService.SummaryResponseHandler {
    final ChartActivity activity;

    final String adjustedType;

    final List<Bar> bars;

    final HttpResponse response;

    final String priceType;

    ChartAdjustmentCallback(ChartActivity activity, HttpResponse response, List<Bar> bars, String adjustedType, String priceType) {
        this.activity = activity;
        this.response = response;
        this.bars = bars;
        this.adjustedType = adjustedType;
        this.priceType = priceType;
    }

    @Override
    public void onComplete(SummaryList summary) {
        if (summary.getResult().size() < 1) {
            ChartHelpers.sendEntity(this.response, this.bars);
            return;
        }
        // findSingle is empty when nothing matches and throws IllegalStateException when more than
        // one adjustment matches. An adjustment with a null price type fits any priceType.
        Optional<AdjustmentFactors.Adjustment> adjustmentsOptional = Stream.of(summary.getResult().get(0).getAdjustmentFactors().getAdjustments()).filter(ajd ->
                ajd.getType().equals(adjustedType) && (ajd.getPriceType() == null || ajd.getPriceType().equals(priceType))).findSingle();
        if (!adjustmentsOptional.isPresent()) {
            ChartHelpers.sendEntity(this.response, this.bars);
            return;
        }
        Stream<AdjustmentFactors.Adjustment.Factors> factors = Stream.of(adjustmentsOptional.get().getFactors());
        // The sort matters because the loop below keeps the first qualifying factor by list
        // position, so an unsorted list could pick a later-dated factor than the nearest one.
        List<AdjustmentFactors.Adjustment.Factors> allFactors = factors
                .sortBy(AdjustmentFactors.Adjustment.Factors::getDate).toList();
        List<AdjustmentFactorSummaryValue> sortedFactors = Stream.of(allFactors)
                .map(ChartHelpers::ConvertToModel).toList();

        for (Bar bar : this.bars) {
            // first factor (by date) that is not earlier than the bar
            Optional<AdjustmentFactorSummaryValue> factor = Stream.of(sortedFactors).filter(v -> {
                return bar.time.compareTo(v.epouchDateTime) <= 0;
            }).findFirst();
            // Example: factors are dated D1 < D2. A bar before D1 takes D1's factor, a bar between
            // them takes D2's, and a bar after D2 finds none and stays as it is. With coefficient
            // 0.5 and constant 0, an open of 1000 becomes 500.
            if (factor.isPresent()) {
                bar.open = bar.open
                        .multiply(factor.get().coefficient)
                        .add(factor.get().constant);
                bar.high = bar.high.multiply(factor.get().coefficient)
                        .add(factor.get().constant);
                bar.low = bar.low
                        .multiply(factor.get().coefficient)
                        .add(factor.get().constant);
                bar.close = bar.close
                        .multiply(factor.get().coefficient)
                        .add(factor.get().constant);
            }
        }
        ChartHelpers.sendEntity(this.response, this.bars);
    }

    @Override
    public void onFail(String code, String message) {
        ChartHelpers.sendEntity(this.response);
    }
}
