/*
 * Wraps a Gson JsonArray as an annimon-stream Consumer, so each String a stream passes to accept
 * is appended to that same array.
 */
package com.solnetix.rahavard365.screens.activitys;

import com.annimon.stream.function.Consumer;
import com.google.gson.JsonArray;

final /* synthetic */ class ChartActivity$$Lambda$1 implements Consumer {
    private final JsonArray arg$1;

    private ChartActivity$$Lambda$1(JsonArray jsonArray) {
        this.arg$1 = jsonArray;
    }

    public static Consumer lambdaFactory$(JsonArray jsonArray) {
        return new ChartActivity$$Lambda$1(jsonArray);
    }

    @Override // com.annimon.stream.function.Consumer
    public void accept(Object obj) {
        // An element that is not a String throws ClassCastException here.
        this.arg$1.add((String) obj);
    }
}
