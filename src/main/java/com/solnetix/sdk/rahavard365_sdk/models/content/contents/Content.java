/*
 * Data class for one content item, read from JSON through the SerializedName keys, plus a
 * thumbnail bitmap the app sets afterwards. The class is Serializable but the bitmap field is
 * transient, so a copy made by Java serialization comes back with no thumbnail, which must be set
 * again.
 */
package com.solnetix.sdk.rahavard365_sdk.models.content.contents;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An educational, bulletin or wiki item. Serializable so screens can hand it on in an intent;
 * the thumbnail is loaded separately and is not carried along.
 */
public class Content implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("data_type")
    private String dataType;
    @SerializedName("data_mime_type")
    private String dataMimeType;
    @SerializedName("data_text")
    private String dataText;
    @SerializedName("price_type")
    private PriceType priceType;
    /**
     * Not mapped to any JSON key, and Gson skips transient fields, so this is only ever filled
     * through setThumbnail.
     */
    private transient Bitmap thumbnail;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDataMimeType() {
        return dataMimeType;
    }

    public String getDataText() {
        return dataText;
    }

    public PriceType getPriceType() {
        return priceType;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * "1" free, "2" for pro accounts only.
     */
    public static class PriceType implements Serializable {
        /**
         * PriceType must be Serializable too, or serializing a Content that holds one fails with
         * NotSerializableException.
         */
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
