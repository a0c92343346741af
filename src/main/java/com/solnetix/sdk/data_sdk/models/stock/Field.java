/*
 * Model for a financial ratio field and its category, filled by Gson through reflection. An
 * annotation maps the english_title key to englishTitle, while the other fields use their own
 * names as keys.
 */
package com.solnetix.sdk.data_sdk.models.stock;

import com.google.gson.annotations.SerializedName;
import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class Field {

    private String title;
    @SerializedName("english_title")
    private String englishTitle;
    private String id;
    private Meta meta;
    /**
     * This is an int, not an Integer, so a missing index reads as 0 and cannot be told apart from
     * a real 0.
     */
    private int index;

    private Category category;

    public String getTitle() {
        return title;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    public int getIndex() {
        return index;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * Category reads the same keys as Field itself, including the english_title mapping.
     */
    public class Category{
        private String title;
        @SerializedName("english_title")
        private String englishTitle;
        private String id;
        private Meta meta;
        private int index;

        public String getTitle() {
            return title;
        }

        public String getEnglishTitle() {
            return englishTitle;
        }

        public String getId() {
            return id;
        }

        public Meta getMeta() {
            return meta;
        }

        public int getIndex() {
            return index;
        }
    }
}
