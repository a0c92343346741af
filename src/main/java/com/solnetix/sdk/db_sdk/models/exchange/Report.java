/*
 * Describes one report: its id, date and number as strings, its Source, Title and fiscal year,
 * lists of SubTitles and Images, a Stock and a Fund record, and Meta. The nested classes Title,
 * Image, SubTitles, SubTitle, Source and Stock are non-static inner classes, so building one in
 * Java code needs an enclosing Report. Report.Stock is also used by Asset and Instrument to carry
 * a Company.
 */
package com.solnetix.sdk.db_sdk.models.exchange;

import com.solnetix.sdk.db_sdk.models.fund.Fund;
import com.solnetix.sdk.db_sdk.models.meta.Meta;
import com.solnetix.sdk.db_sdk.models.stock.Company;

import java.util.List;

public class Report {
    private String id;
    private String date;
    private String number;
    private Source source;

    private Title title;
    private String fiscal_year;

    private List<SubTitles> subtitles;

    private List<Image> images;

    private Stock stock;
    private Fund fund;

    private Meta meta;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getNumber() {
        return number;
    }

    public Source getSource() {
        return source;
    }

    public Title getTitle() {
        return title;
    }

    public String getFiscal_year() {
        return fiscal_year;
    }

    public List<SubTitles> getSubtitles() {
        return subtitles;
    }

    public Stock getStock() {
        return stock;
    }

    public Fund getFund() {
        return fund;
    }

    public List<Image> getImages() {
        return images;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Title has its own id and Meta, separate from those of the report.
     */
    public class Title {
        private String id;
        private String title;
        private Meta meta;

        public Meta getMeta() {
            return meta;
        }

        public String getTitle() {
            return title;
        }

        public String getId() {
            return id;
        }
    }

    public class Image {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * SubTitles pairs a SubTitle with a Report, so each entry in the subtitles list can point back
     * to a Report object.
     */
    public class SubTitles {
        private SubTitle subtitle;
        private Report report;

        public Report getReport() {
            return report;
        }

        public SubTitle getSubtitle() {
            return subtitle;
        }
    }

    /**
     * SubTitle carries both a title and an English title, and its own Meta.
     */
    public class SubTitle {
        private String id;
        private String title;
        private String english_title;
        private Meta meta;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getEnglish_title() {
            return english_title;
        }

        public Meta getMeta() {
            return meta;
        }
    }

    public class Source {
        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * Stock holds only the Company; Asset and Instrument reuse this class for their stock field.
     */
    public class Stock {
        private Company company;

        public Company getCompany() {
            return company;
        }
    }
}
