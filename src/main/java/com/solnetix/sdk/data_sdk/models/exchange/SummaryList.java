/*
 * Holds a list of Summary records, each keeping its payload as an unparsed Gson JsonElement
 * alongside a type string and an entity. Typed getters parse that same element on demand into one
 * of many model classes. Each call creates a fresh Gson and a new object, so nothing is cached or
 * shared between calls. Nothing connects type to a getter; the caller must pick the getter whose
 * class matches the payload's shape. Wrapper inner classes add one level of nesting for fund,
 * bond, option and mortgage-loan payloads.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.solnetix.sdk.db_sdk.models.bond.Bond;
import com.solnetix.sdk.db_sdk.models.exchange.Eps;
import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.exchange.Instrument;
import com.solnetix.sdk.db_sdk.models.fund.Fund;
import com.solnetix.sdk.db_sdk.models.mortgageLoan.MortgageLoan;
import com.solnetix.sdk.db_sdk.models.option.Contract;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChange;
import com.solnetix.sdk.db_sdk.models.stock.Dps;
import com.solnetix.sdk.db_sdk.models.stock.PE;
import com.solnetix.sdk.rahavard365_sdk.models.lists.ListsItems;

import java.util.List;

public class SummaryList {

    /**
     * Filled from the data key. getResult reads it and setData replaces it; both hand over the
     * list reference itself, with no copy.
     */
    private List<Summary> data;

    public List<Summary> getResult() {
        return data;
    }

    public void setData(List<Summary> data) {
        this.data = data;
    }

    /**
     * Gson leaves value as a raw JsonElement tree, so conversion to a concrete class waits until
     * the caller chooses a getter.
     */
    public static class Summary {

        private ListsItems.Entity entity;
        private JsonElement value;
        /**
         * The type string is only stored and returned; no getter here reads it, so matching type
         * to the right getter is left to the caller.
         */
        private String type;

        /**
         * Every getter below follows this pattern: a new Gson parses value into the named class. A
         * null value returns null. A JSON array or primitive where an object is expected throws
         * JsonSyntaxException. Unknown keys are dropped and missing ones leave fields null.
         * Repeated calls reparse and return distinct objects.
         */
        public Info getInfo() {
            Gson gson = new Gson();
            return gson.fromJson(value, Info.class);
        }

        public ListsItems.Entity getEntity() {
            return entity;
        }

        public String getType() {
            return type;
        }

        public TopCompanyEnterVolumesD getTopCompanyEnterVolumesD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopCompanyEnterVolumesD.class);
        }

        public TopCompanyExitVolumesD getTopCompanyExitVolumesD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopCompanyExitVolumesD.class);
        }

        public CapitalChange getCapitalLast() {
            Gson gson = new Gson();
            return gson.fromJson(value, CapitalChange.class);
        }

        public AdjustmentFactors getAdjustmentFactors() {
            Gson gson = new Gson();
            return gson.fromJson(value, AdjustmentFactors.class);
        }

        public Eps.EpsItems getEps_last() {
            Gson gson = new Gson();
            return gson.fromJson(value, Eps.EpsItems.class);
        }

        public PE.PEList getPe_last() {
            Gson gson = new Gson();
            return gson.fromJson(value, PE.PEList.class);
        }

        public Instrument getInstrument() {
            Gson gson = new Gson();
            return gson.fromJson(value, Instrument.class);
        }

        /**
         * The wrapper classes expect the payload to hold the object under a named key, such as
         * {"fund":{...}}. A bare fund object parses to a GetFund whose getFund() returns null,
         * unless that object itself has a fund key.
         */
        public class GetFund {
            private Fund fund;

            public Fund getFund() {
                return fund;
            }
        }

        public class GetBond {
            private Bond bond;

            public Bond getBond() {
                return bond;
            }
        }

        public class GetOption {
            private Contract contract;

            public Contract getContract() {
                return contract;
            }
        }

        public class GetMortgage_loan {
            private MortgageLoan mortgage_loan;

            public MortgageLoan getMortgage_loan() {
                return mortgage_loan;
            }
        }

        /**
         * Returns the wrapper, not the Fund, so call getFund() on the result to reach the inner
         * object. The same applies to getBond, getOption and getMortgage_loan.
         */
        public GetFund getFund() {
            Gson gson = new Gson();
            return gson.fromJson(value, GetFund.class);
        }

        public GetBond getBond() {
            Gson gson = new Gson();
            return gson.fromJson(value, GetBond.class);
        }

        public GetOption getOption() {
            Gson gson = new Gson();
            return gson.fromJson(value, GetOption.class);
        }

        public GetMortgage_loan getMortgage_loan() {
            Gson gson = new Gson();
            return gson.fromJson(value, GetMortgage_loan.class);
        }

        public Exchange getExchange() {
            Gson gson = new Gson();
            return gson.fromJson(value, Exchange.class);
        }

        public TopVolumeD getTopVolumesD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopVolumeD.class);
        }

        public TopValueD getTopValuesD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopValueD.class);
        }

        /**
         * Because any object parses without error, the wrong getter fails silently. For example, a
         * TradeD-shaped payload read with getPb fills value and date_time, whose names match, and
         * leaves fiscal_year null.
         */
        public Pb getPb() {
            Gson gson = new Gson();
            return gson.fromJson(value, Pb.class);
        }

        /**
         * Despite its name, this getter parses into MarketValue; the raw JsonElement itself has no
         * getter.
         */
        public MarketValue getValue() {
            Gson gson = new Gson();
            return gson.fromJson(value, MarketValue.class);
        }

        public FreeFloat getFreeFloat() {
            Gson gson = new Gson();
            return gson.fromJson(value, FreeFloat.class);
        }

        public Return getReturn() {
            Gson gson = new Gson();
            return gson.fromJson(value, Return.class);
        }

        public Liquidity getLiquidity() {
            Gson gson = new Gson();
            return gson.fromJson(value, Liquidity.class);
        }

        public GrowthValue getGrowthValue() {
            Gson gson = new Gson();
            return gson.fromJson(value, GrowthValue.class);
        }

        public TopAskVolumeD getTopAskVolumesD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopAskVolumeD.class);
        }

        public TopPositiveInstrumentEffectD getTopPositiveInstrumentEffectD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopPositiveInstrumentEffectD.class);
        }

        public TopNegativeInstrumentEffectD getTopNegativeInstrumentEffectD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopNegativeInstrumentEffectD.class);
        }

        public TopBidVolumeD getTopBidVolumesD() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopBidVolumeD.class);
        }

        public ValueD getValueD() {
            Gson gson = new Gson();
            return gson.fromJson(value, ValueD.class);
        }

        public ValueTickD getValueTickD() {
            Gson gson = new Gson();
            return gson.fromJson(value, ValueTickD.class);
        }

        /**
         * Parses into TopItems.Stock, so value must carry a company key, as in {"company":{...}}.
         */
        public TopItems.Stock getStock() {
            Gson gson = new Gson();
            return gson.fromJson(value, TopItems.Stock.class);
        }

        public TradeD getTrade_d() {
            Gson gson = new Gson();
            return gson.fromJson(value, TradeD.class);
        }
        /**
         * Parses a BidaskD; its orders list becomes Order objects in the same pass.
         */
        public BidaskD getBidask_d() {
            Gson gson = new Gson();
            return gson.fromJson(value, BidaskD.class);
        }

        /**
         * Defined inside Summary rather than as a separate model; getInstrumentStateLast reads the
         * state and description keys into it.
         */
        public class InstrumentStateLast {

            private String state;
            private String description;

            public String getState() {
                return state;
            }

            public String getDescription() {
                return description;
            }

        }

        public InstrumentStateLast getInstrumentStateLast() {
            Gson gson = new Gson();
            return gson.fromJson(value, InstrumentStateLast.class);
        }

        public Dps getDps() {
            Gson gson = new Gson();
            return gson.fromJson(value, Dps.class);
        }
    }

}
