/*
 * Reads feature limits and subscription dates out of a user's LicenseList. Each public method
 * finds one license by its exact name through getLicense, then scans that license's params for one
 * key. It returns the Param itself or a value parsed from it. A missing license or key yields
 * null, or -1 for getCountAlert. isPro builds on getEndDateLicnense and compares its end date with
 * today.
 */
package com.solnetix.rahavard365.models;

import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.License;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.Param;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Class helper for manage license(user).
 */

public class LicenseHelper {


    /**
     * Get watchlist License for License.
     *
     * @return Param License
     */
    public static Param getWatchListParam(LicenseList licenseList) {
        License license = getLicense("com.rahavard365.watchlist", licenseList);
        if (license == null)
            return null;
        for (Param param : license.getParams()) {
            if (param.getKey().equals("list_item_count")) {
                return param;
            }
        }
        return null;
    }

    /**
     * Get count license name alarm
     *
     * @param licenseList LicenseList
     * @return int
     */
    public static int getCountAlert(LicenseList licenseList) {
        License license = getLicense("com.rahavard365.alerts", licenseList);
        if (license != null) {

            for (Param param : license.getParams()) {
                if (param.getKey().equals("count")) {
                    // The count must be a decimal integer, otherwise Integer.parseInt throws
                    // NumberFormatException.
                    return Integer.parseInt(param.getValue());
                }
            }
        }
        // -1 means no alerts license or no count key, which callers can tell apart from a real
        // count of zero.
        return -1;
    }

    /**
     * get type condition alarm
     *
     * @param licenseList LicenseList
     * @return List String
     */
    public static List getConditionTypesId(LicenseList licenseList) {
        License license = getLicense("com.rahavard365.alerts", licenseList);
        if (license != null) {

            for (Param param : license.getParams()) {
                if (param.getKey().equals("condition_types")) {
                    // Splitting 1,3 gives two entries, 1 and 3; the ArrayList copy lets callers
                    // add or remove items, which the fixed-size Arrays.asList view would not.
                    List<String> list = new ArrayList<>(Arrays.asList(param.getValue().split(",")));
                    return list;
                }
            }
        }
        return null;
    }


    /**
     * Get start Date Pro for License.
     *
     * @return Param License
     */
    public static Param getStartDateLicnense(LicenseList licenseList) {
        // Start and end dates both come from the same pro license, under different keys.
        License license = getLicense("com.rahavard365.pro", licenseList);
        if (license == null)
            return null;
        for (Param param : license.getParams()) {
            if (param.getKey().equals("start_date")) {
                return param;
            }
        }
        return null;
    }

    /**
     * Get type watch price for License.
     *
     * @return Param License
     */
    public static Param getAdjustmentType(LicenseList licenseList) {
        License license = getLicense("com.rahavard365.price_adjustment", licenseList);
        if (license == null)
            return null;
        for (Param param : license.getParams()) {
            if (param.getKey().equals("types")) {
                return param;
            }
        }
        return null;
    }

    /**
     * Get end Date Pro for License.
     *
     * @return Param License
     */
    public static Param getEndDateLicnense(LicenseList licenseList) {
        License license = getLicense("com.rahavard365.pro", licenseList);
        if (license == null)
            return null;
        for (Param param : license.getParams()) {
            if (param.getKey().equals("end_date")) {
                return param;
            }
        }
        return null;
    }

    /**
     * Is PRO
     *
     * @return check is Pro?
     */
    public static boolean isPro(LicenseList licenseList) {
        // This holds today's date, the left side of the comparison below.
        LocalDate endDate = new DateTime().toLocalDate();
        Param endLicenseParam = getEndDateLicnense(licenseList);
        String endDateSt = null;
        if (endLicenseParam != null) {
            endDateSt = endLicenseParam.getValue();
        }
        // The stored end date is split by DateFormat.toPersainDate into Year, Month and Day,
        // rebuilt with ConvertDate and turned into a LocalDate by toGregorianDate. The user counts
        // as pro only while today is strictly before it, so on the end day itself this returns
        // false.
        if (endDateSt != null)
            return endDate.compareTo(new ConvertDate(
                    Integer.parseInt(DateFormat.toPersainDate(endDateSt).get(DateType.Year)),
                    Integer.parseInt(DateFormat.toPersainDate(endDateSt).get(DateType.Month)),
                    Integer.parseInt(DateFormat.toPersainDate(endDateSt).get(DateType.Day))).toGregorianDate().toLocalDate()) < 0;
        // No pro license or no end_date key means not pro.
        return false;
    }

    /**
     * Linear search returning the first license whose name matches exactly; licenseList and its
     * data must not be null.
     */
    private static License getLicense(String licenseName, LicenseList licenseList) {
        for (License license : licenseList.getData()) {
            if (license.getName().equals(licenseName)) {
                return license;
            }
        }
        return null;
    }
}
