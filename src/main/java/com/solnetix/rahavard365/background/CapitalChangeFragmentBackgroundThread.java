/*
 * Loads a company's capital change history in the background and hands it to a subclass through
 * resultOk or resultFail. startReceive first asks the license service for the account's license
 * and derives isPro from its end date. That callback then requests the capital changes with a row
 * limit. For non-pro accounts it also sends a one-row request whose date sets
 * startCapitalChangeDate. fillBundleList turns the returned rows into Bundles stored in result.
 * onPostExecute then reports the shared fields, or the error pair, but only while the fragment is
 * still added.
 */
package com.solnetix.rahavard365.background;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.annimon.stream.Stream;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChange;
import com.solnetix.sdk.db_sdk.models.stock.CapitalChangeList;
import com.solnetix.sdk.db_sdk.services.StockService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * Subclasses supply resultOk and resultFail; each instance is tied to the company id given at
 * construction.
 */
@SuppressWarnings("ConstantConditions")
public abstract class CapitalChangeFragmentBackgroundThread {
    /**
     * Holds the rows of the latest response; fillBundleList clears and refills it on each call.
     */
    private List<CapitalChange> capitalChanges = new ArrayList<>();
    /**
     * Null until fillBundleList runs; resultOk is passed whatever this holds when onPostExecute
     * runs.
     */
    private List<Bundle> result;
    /**
     * Set by whichever request fails; the failing callback also raises haveError, which decides
     * whether these are reported.
     */
    private String errorMessage,errorCode;
    /**
     * Reset to false at the start of each license callback and set true only when the license end
     * date lies after today.
     */
    private boolean isPro = false;
    private String companyId ;
    /**
     * Stays empty unless the non-pro first-row request returns at least one row.
     */
    private String startCapitalChangeDate ="";

    public CapitalChangeFragmentBackgroundThread(String companyId) {
        this.companyId = companyId;
    }

    public void startReceive(Fragment fragment) {
        new BackgroundThread<Fragment, Void,Void>() {
            private Fragment fragment;
            boolean haveError = false;

            @Override
            protected Void doInBackground(Fragment... params) {
                // Kept so onPostExecute can check isAdded again; if the fragment is already
                // detached here, no request is made at all.
                fragment = params[0];
                if (fragment.isAdded()) {
                    Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(Rahavard365.getInstance().getAccountId(), true, new LicenseSrevice.AccountLicenseHandler() {
                        @Override
                        public void onComplete(LicenseList result) {
                            // Row limit for the main request: 3 by default, set to 0 only for a
                            // license that is still active.
                            int Limit = 3;
                            isPro = false;
                            LocalDate todayDate = new DateTime().toLocalDate();
                            // A missing end date leaves isPro false and the limit at 3.
                            String licenseEndDate = (LicenseHelper.getEndDateLicnense(result) != null) ? LicenseHelper.getEndDateLicnense(result).getValue() : null;
                            int yearEnd = 0, monthEnd = 0, dayEnd = 0;
                            if (licenseEndDate != null) {
                                // The end date string is split into Persian year, month and day,
                                // each parsed as an int, and ConvertDate turns them back into a
                                // Gregorian LocalDate to compare with today.
                                yearEnd = Integer.parseInt(DateFormat.toPersainDate(licenseEndDate).get(DateType.Year));
                                monthEnd = Integer.parseInt(DateFormat.toPersainDate(licenseEndDate).get(DateType.Month));
                                dayEnd = Integer.parseInt(DateFormat.toPersainDate(licenseEndDate).get(DateType.Day));
                                LocalDate licenseEndDateLocaldate = new ConvertDate(yearEnd, monthEnd, dayEnd).toGregorianDate().toLocalDate();
                                // A strictly earlier today is needed, so a license ending today
                                // counts as expired and isPro stays false.
                                if (todayDate.compareTo(licenseEndDateLocaldate) < 0) {
                                    isPro = true;
                                    Limit = 0;
                                }
                            }
                            // Main request: success builds result through fillBundleList, and
                            // failure records the error for onPostExecute.
                            Rahavard365.getInstance().dbSDK.stockService.getCapitalChanges(companyId, null,
                                    null, "-fiscal_year,-date",
                                    Limit,true, new StockService.StockCapitalChangesListCallback() {
                                        @Override
                                        public void onComplete(CapitalChangeList capitalChangeList) {
                                            fillBundleList(capitalChangeList);

                                        }

                                        @Override
                                        public void onFail(String errorCode, String errorMessage) {
                                            haveError = true;
                                            CapitalChangeFragmentBackgroundThread.this.errorMessage = errorMessage;
                                            CapitalChangeFragmentBackgroundThread.this.errorCode = errorCode;
                                        }
                                    });
                            // For pro accounts this request is skipped and startCapitalChangeDate
                            // keeps its current value.
                            if (!isPro){
                                Rahavard365.getInstance().dbSDK.stockService.getCapitalChanges(companyId, null,
                                        null, "fiscal_year",
                                        1,true, new StockService.StockCapitalChangesListCallback() {
                                            @Override
                                            public void onComplete(CapitalChangeList capitalChangeList) {
                                                // With no rows, or if this request fails,
                                                // startCapitalChangeDate stays "".
                                                if (!capitalChangeList.getData().isEmpty())
                                                startCapitalChangeDate = CurrencyUtils.toFarsi(DateFormat.
                                                        toPersainDate(capitalChangeList.getData().get(0).getDate())
                                                        .get(DateType.YearWithout13));

                                            }

                                            // A failure here is ignored: haveError is not set, so
                                            // the main result is still reported.
                                            @Override
                                            public void onFail(String errorCode, String errorMessage) {

                                            }
                                        });

                            }

                        }

                        @Override
                        public void onFail(String errorCode, String errorMessage) {
                            // A license failure ends the chain, so no capital change request is
                            // sent and onPostExecute reports this error.
                            haveError = true;
                            CapitalChangeFragmentBackgroundThread.this.errorMessage = errorMessage;
                            CapitalChangeFragmentBackgroundThread.this.errorCode = errorCode;
                        }
                    });
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Both outcomes are dropped if the fragment was detached in the meantime.
                if (fragment.isAdded()) {
                    if (haveError) {
                        resultFail(errorMessage,errorCode);
                    } else {
                        resultOk(result,isPro,startCapitalChangeDate);

                    }
                }
                super.onPostExecute(aVoid);
            }
        }.execute(fragment);
    }


    /**
     * Rebuilds result from one response, replacing any earlier list.
     */
    private void fillBundleList(CapitalChangeList capitalChangeList) {
        capitalChanges.clear();
        capitalChanges.addAll(capitalChangeList.getData());
        List<Bundle> data = new ArrayList<>();
        data.clear();
        for (CapitalChange change : capitalChanges) {
            Bundle bundle = new Bundle();
            bundle.putString("date",change.getDate());
            // A row with a non-blank comment carries only its date and comment; every other row
            // carries the numeric fields instead.
            if (change.getComments()==null||change.getComments().trim().isEmpty()){
                bundle.putSerializable("previousCapital",change.getPrevious_capital());
                bundle.putSerializable("newCapital",change.getNew_capital());
                // The difference is new minus previous: 1000 to 1500 gives 500, and a decrease
                // gives a negative value.
                BigDecimal changeCapital= change.getNew_capital().subtract(change.getPrevious_capital());
                bundle.putSerializable("capitalChange",changeCapital);
                // Percent fields are scaled to fractions with five decimals, so 25 becomes 0.25000
                // and 12.345678 becomes 0.12346 under HALF_UP.
                bundle.putSerializable("contributionPercent", change.getContribution_percent()
                        .divide(new BigDecimal("100"),5,RoundingMode.HALF_UP));
                bundle.putSerializable("premiumPercent", change.getPremium_percent()
                        .divide(new BigDecimal("100"),5,RoundingMode.HALF_UP));
                bundle.putSerializable("reservePercent", change.getReserve_percent()
                        .divide(new BigDecimal("100"),5,RoundingMode.HALF_UP));
                // This is the relative change from the previous capital. For example, 1000 to 1500
                // gives 0.50000. A zero previous capital, as at a company's first capital, gives 0.
                bundle.putSerializable("capitalChangePercent", change.getPrevious_capital().signum() == 0 ? BigDecimal.ZERO : changeCapital
                        .divide(change.getPrevious_capital(),5,RoundingMode.HALF_UP));
                bundle.putString("underwritingEndDate", change.getUnderwriting_end_date());
                bundle.putString("registrationDate", change.getRegistration_date());
                // Uncommented rows rely on a report being present on the change.
                bundle.putString("reportId",change.getReport().getId());
            }
            else
                bundle.putString("comments",change.getComments());
            data.add(bundle);
        }
        // The comparator passes second before first, so rows come out in the reverse of
        // DateFormat.compare's order.
        result =Stream.of(data).sorted((Bundle first, Bundle second) ->
             DateFormat.compare( second.getString("date"), first.getString("date"))).toList();
    }

    /**
     * result may mix Bundles of both shapes built in fillBundleList.
     */
    public abstract void resultOk(List<Bundle> result,boolean isPro,String startCapitalChangeDate);
    public abstract void resultFail(String error, String errorCode);
}
