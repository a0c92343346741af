/*
 * Models a Gson-populated list of adjustments, each with a type, a title, a price type and a list
 * of dated factors holding a constant and a coefficient. Gson fills fields by reflection from JSON
 * keys of the same name, so any missing key leaves its field null, including the lists.
 */
package com.solnetix.sdk.data_sdk.models.exchange;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

public class AdjustmentFactors {

    private List<Adjustment> adjustments;

    public List<Adjustment> getAdjustments() {
        return adjustments;
    }

    public static class Adjustment {

        private String type;
        private String title;

        /**
         * The JSON key is price_type while the Java field uses camel case, so this annotation
         * keeps the two bound together.
         */
        @SerializedName("price_type")
        private String priceType;

        private List<Factors> factors;

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getPriceType() {
            return priceType;
        }

        public List<Factors> getFactors() {
            return factors;
        }

        public static class Factors {

            private String date;
            private BigDecimal constant;
            private BigDecimal coefficient;

            public String getDate() {
                return date;
            }

            public BigDecimal getCoefficient() {
                return coefficient;
            }

            public BigDecimal getConstant() {
                return constant;
            }
        }

    }

}
