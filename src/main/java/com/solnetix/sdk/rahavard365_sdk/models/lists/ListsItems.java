/*
 * Models one list item that points to an Entity. The Entity carries names in two languages, trade
 * symbols, a type, and exchange, fund, stock and category data from db_sdk. Entity and its Meta
 * are non-static inner classes, each nested in the class that declares it. Only getters exist, so
 * every field starts null until deserialization sets it by the field's exact name.
 */
package com.solnetix.sdk.rahavard365_sdk.models.lists;

import com.solnetix.sdk.db_sdk.models.exchange.Exchange;
import com.solnetix.sdk.db_sdk.models.exchange.Report;
import com.solnetix.sdk.db_sdk.models.exchange.Type;
import com.solnetix.sdk.db_sdk.models.fund.Fund;
import com.solnetix.sdk.db_sdk.models.stock.Category;

import java.util.List;

public class ListsItems {

    private String id ;
    private Entity entity;
    public String getId(){
        return this.id;
    }
    public Entity getEntity(){
        return this.entity;
    }

    /**
     * Entity is the item's target. Its exchange, fund, stock and categories fields may each be
     * null when the response leaves them out.
     */
    public class Entity {

        private String id;
        private String name;
        private String short_name;
        private String english_name;
        private String english_short_name;
        private Type type;
        /**
         * An Entity can hold another Entity, so the nesting goes one level deeper each time; it
         * ends where this field is null.
         */
        private Entity entity;
        private Exchange exchange;
        private Fund fund;
        private Report.Stock stock;
        private List<Category> categories;
        private Meta meta;
        private String trade_symbol;
        /**
         * Binding by field name uses this exact mixed-case spelling, english_trade_Symbol.
         */
        private String english_trade_Symbol;

        public Exchange getExchange(){
            return this.exchange;
        }
        public Fund getFund(){
            return this.fund;
        }
        public Entity getEntity(){
            return this.entity;
        }
        public Report.Stock getStock(){
            return this.stock;
        }
        public List<Category> getCategories(){
            return this.categories;
        }
        public String getTrade_symbol(){
            return this.trade_symbol;
        }
        public String getEnglish_trade_Symbol(){
            return this.english_trade_Symbol;
        }
        public Type getType(){
            return this.type;
        }
        public String getEnglish_short_name(){
            return this.english_short_name;
        }
        public String getEnglish_name(){
            return this.english_name;
        }
        public String getShort_name(){
            return this.short_name;
        }
        public String getName(){
            return this.name;
        }
        public String getId(){
            return this.id;
        }
        public Meta getMeta(){
            return this.meta;
        }

        /**
         * Meta wraps a type string for the entity. It is separate from the db_sdk Meta used by
         * Settings.
         */
        public class Meta {
            private String type;
            public String getType(){
                return this.type;
            }
        }

    }

}
