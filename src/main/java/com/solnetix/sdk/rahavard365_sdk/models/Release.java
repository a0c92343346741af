/*
 * Describes one released build: its version, status, release and expiration dates as strings, a
 * set of download addresses and a list of changes, each with an English and a Farsi description.
 * Gson's SerializedName maps JSON keys that are not valid Java identifiers, such as en-US or
 * play.google.com, onto fields. The class and its nested classes implement Serializable, so a
 * whole Release can be written with Java serialization.
 */
package com.solnetix.sdk.rahavard365_sdk.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Release implements Serializable {
    private String version;
    private String status;
    private String releaseDate;
    private String expirationDate;
    private DownloadUrls downloadUrls;
    private List<Change> changes;

    public String getVersion() {
        return version;
    }

    public String getStatus() {
        return status;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public DownloadUrls getDownloadUrls() {
        return downloadUrls;
    }

    public List<Change> getChanges() {
        return changes;
    }



    /**
     * Change is a non-static inner class, so Java serialization also writes its hidden reference
     * to the enclosing Release; this works because Release is Serializable too.
     */
    public class Change implements Serializable
    {
        Description description;

        public Description getDescription() {
            return description;
        }

        /**
         * Holds the same change text in two languages, keyed by locale tags.
         */
        public class Description implements Serializable
        {
            public String getEnglish()
            {
                return enUs;
            }

            public String getFarsi()
            {
                return faIr;
            }
            /**
             * en-US and fa-IR contain hyphens, so these JSON keys are bound through SerializedName
             * rather than through field names.
             */
            @SerializedName("en-US")
            String enUs;

            @SerializedName("fa-IR")
            String faIr;



        }

    }

    /**
     * One download address for each store or site, each keyed in JSON by its host name. A host
     * missing from the response leaves its getter returning null.
     */
    public class DownloadUrls implements Serializable
    {
        @SerializedName("cafebazaar.ir")
        String cafebazaarIr;

        @SerializedName("rahavard365.com")
        String rahavard365Com;

        @SerializedName("play.google.com")
        String playGoogleCom;

        public String getCafeBazaar()
        {
            return cafebazaarIr;
        }

        public String getRahavard365()
        {
            return rahavard365Com;
        }

        public String getGoogle()
        {
            return playGoogleCom;
        }
    }
}
