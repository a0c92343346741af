/*
 * Pairs an announcement id with its Meta and maps label text to the AnnouncementTypeId enum.
 */
package com.solnetix.sdk.db_sdk.models.stock;

import com.solnetix.sdk.db_sdk.models.meta.Meta;

public class AnnouncementType {
    private String id;
    private Meta meta;

    public String getId() {
        return id;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Lower-cases the input and tests meeting, forecast and midterm in turn, so "Forecast" yields
     * FORECAST with id "2"; any other text yields null, and a null argument throws
     * NullPointerException.
     */
    public static AnnouncementTypeId announcementTypeConvertor(String announcementTypeString) {
        if (announcementTypeString.toLowerCase().equals("meeting")) {
            return AnnouncementTypeId.MEETING;
        } else if (announcementTypeString.toLowerCase().equals("forecast")) {
            return AnnouncementTypeId.FORECAST;
        } else if (announcementTypeString.toLowerCase().equals("midterm")) {
            return AnnouncementTypeId.MIDTERM;
        }
        return null;
    }

    /**
     * Declaration order differs from id order: MIDTERM has ordinal 1 but id "3", so use getId
     * rather than ordinal when the code is needed.
     */
    public enum AnnouncementTypeId {
        MEETING("1"),
        MIDTERM("3"),
        FORECAST("2");

        private String id;

        AnnouncementTypeId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
