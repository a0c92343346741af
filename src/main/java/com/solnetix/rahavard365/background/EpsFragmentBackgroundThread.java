/*
 * Loads one company's EPS records off the main thread, turns them into Bundles grouped by fiscal
 * year, and hands the groups to a subclass through resultOk, or reports a failure through
 * resultFail. startReceive runs a BackgroundThread whose doInBackground asks for the account
 * license, uses it to choose between the full EPS history and a three-year window, and then
 * requests the EPS rows. In LAST_CAPITAL mode it also fetches the company's latest capital before
 * fillBundleList builds the groups. The SDK callbacks share state only through this object's
 * fields (isPro, lastCapital, result, startEpsDate, errorCode, errorMessage), which onPostExecute
 * reads while the fragment is still added.
 */
package com.solnetix.rahavard365.background;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.solnetix.rahavard365.Rahavard365;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.models.LicenseHelper;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.CurrencyUtils;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.sdk.data_sdk.models.exchange.SummaryList;
import com.solnetix.sdk.data_sdk.services.ExchangeService;
import com.solnetix.sdk.db_sdk.models.stock.AnnouncementType;
import com.solnetix.sdk.db_sdk.models.stock.Eps;
import com.solnetix.sdk.db_sdk.models.stock.EpsList;
import com.solnetix.sdk.db_sdk.services.StockService;
import com.solnetix.sdk.rahavard365_sdk.models.accounts.LicenseList;
import com.solnetix.sdk.rahavard365_sdk.service.LicenseSrevice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public abstract class EpsFragmentBackgroundThread {
    private String companyId;
    private EpsType epsType;
    /**
     * Holds only the non-combined rows from the latest fillBundleList call; it is cleared and
     * refilled on each call.
     */
    private List<Eps> epses = new ArrayList<>();
    private String errorCode;
    private String errorMessage;
    /**
     * Set back to false at the start of every license callback and set to true only when the
     * license end date is after today.
     */
    private boolean isPro = false;
    /**
     * Written only in LAST_CAPITAL mode when the summary has at least one item, and never cleared
     * afterwards. While it is null, fillBundleList falls back to each row's own capital.
     */
    private BigDecimal lastCapital;
    /**
     * Pairs of fiscal year and that year's bundles, in the order fillBundleList sorts them; null
     * until fillBundleList first runs.
     */
    private List<Map.Entry<String, List<Bundle>>> result;
    private String startEpsDate = "";

    /**
     * Chooses which capital the per-share values are scaled to. ESTIMATE_CAPITAL leaves
     * lastCapital unset, so each row keeps its own capital. LAST_CAPITAL rescales every row to the
     * company's latest capital.
     */
    public enum EpsType {
        ESTIMATE_CAPITAL,
        LAST_CAPITAL
    }

    public EpsFragmentBackgroundThread(String companyId, EpsType epsType) {
        this.companyId = companyId;
        this.epsType = epsType;
    }

    /**
     * The fragment goes to the task as its only parameter. isAdded is checked before anything is
     * requested and again before any result is delivered.
     */
    public void startReceive(Fragment fragment) {
        new BackgroundThread<Fragment, Void, Void>() {
            // Set by the failure callbacks of the license, EPS-list and summary requests. A
            // failure of the earliest-EPS request leaves it false.
            boolean haveError = false;
            private Fragment fragment;

            protected Void doInBackground(Fragment... params) {
                this.fragment = params[0];
                if (this.fragment.isAdded()) {
                    Rahavard365.getInstance().rahavardSDK.licenseSrevice.getAccountLicense(Rahavard365.getInstance().getAccountId(), true, new LicenseSrevice.AccountLicenseHandler() {
                        public void onComplete(LicenseList result) {
                            EpsFragmentBackgroundThread.this.isPro = false;
                            // Today's Gregorian date, compared below with the license end date
                            // after that date has been converted back to Gregorian.
                            LocalDate currentDate = new DateTime().toLocalDate();
                            com.solnetix.sdk.rahavard365_sdk.models.accounts.Param param = LicenseHelper.getEndDateLicnense(result);
                            String endDate = null;
                            if (param != null) {
                                endDate = param.getValue();
                            }
                            // Builds a "start,end" range in Rahavard date format, running from
                            // three years before today to today, with its digits converted by
                            // CurrencyUtils.toEnglish.
                            ConvertDate startDate = ConvertDate.Now();
                            startDate.setYear(startDate.getYear() - 3);
                            String str = CurrencyUtils.toEnglish(String.format("%s,%s", new Object[]{startDate.toRahavardDateFormat(), ConvertDate.Now().toRahavardDateFormat()}));
                            String adjust;
                            // Accounts with an unexpired license get the full history; others are limited to the last three years
                            if (endDate != null && currentDate.compareTo(new ConvertDate(Integer.parseInt((String) DateFormat.toPersainDate(endDate).get(DateType.Year)), Integer.parseInt((String) DateFormat.toPersainDate(endDate).get(DateType.Month)), Integer.parseInt((String) DateFormat.toPersainDate(endDate).get(DateType.Day))).toGregorianDate().toLocalDate()) < 0) {
                                EpsFragmentBackgroundThread.this.isPro = true;
                                // Pro accounts pass null for both the range and the adjustment, in
                                // place of the three-year window and "bw".
                                str = null;
                                adjust = null;
                            } else {
                                adjust = "bw";
                            }
                            // Rows are requested ordered by fiscal year and then date, both
                            // descending ("-fiscal_year,-date"), so each year group below lists
                            // its rows in that order.
                            Rahavard365.getInstance().dbSDK.stockService.getEpses(EpsFragmentBackgroundThread.this.companyId, str, adjust, "-fiscal_year,-date", 0, true, new StockService.StockEpsesListCallback() {
                                public void onComplete(final EpsList resultList) {
                                    // In LAST_CAPITAL mode, fillBundleList runs only after the
                                    // capital summary returns, so lastCapital is already set when
                                    // values are rescaled. If the summary fails, fillBundleList is
                                    // not called and result keeps its previous value.
                                    if (EpsType.LAST_CAPITAL == EpsFragmentBackgroundThread.this.epsType) {
                                        Rahavard365.getInstance().dataSDK.exchangeService.getSummary("stock.company:" + EpsFragmentBackgroundThread.this.companyId, null, "capital_last", null, 0, true, new ExchangeService.SummaryResponseHandler() {
                                            public void onComplete(SummaryList result) {
                                                // An empty summary leaves lastCapital as it was,
                                                // normally null, so each row's own capital is used.
                                                if (result.getResult().size() > 0) {
                                                    EpsFragmentBackgroundThread.this.lastCapital = result.getResult().get(0).getCapitalLast().getCapital();
                                                }
                                                EpsFragmentBackgroundThread.this.fillBundleList(resultList);
                                            }

                                            public void onFail(String code, String message) {
                                                haveError = true;
                                                EpsFragmentBackgroundThread.this.errorMessage = message;
                                                EpsFragmentBackgroundThread.this.errorCode = code;
                                            }
                                        });
                                    } else {
                                        EpsFragmentBackgroundThread.this.fillBundleList(resultList);
                                    }
                                }

                                public void onFail(String code, String message) {
                                    haveError = true;
                                    EpsFragmentBackgroundThread.this.errorMessage = message;
                                    EpsFragmentBackgroundThread.this.errorCode = code;
                                }
                            });
                            // Only limited accounts ask for the earliest EPS, sorted ascending by
                            // fiscal year so the first item is the oldest. For pro accounts, with
                            // no rows, or when this call fails, startEpsDate stays "".
                            if (!EpsFragmentBackgroundThread.this.isPro) {
                                Rahavard365.getInstance().dbSDK.stockService.getEpses(EpsFragmentBackgroundThread.this.companyId, null, null, "fiscal_year", 1, true, new StockService.StockEpsesListCallback() {
                                    public void onComplete(EpsList resultList) {
                                        if (resultList.getData().size() > 0) {
                                            // Converts the oldest row's date to a Persian date,
                                            // takes its YearWithout13 part and turns the digits
                                            // into Farsi ones.
                                            EpsFragmentBackgroundThread.this.startEpsDate = CurrencyUtils.toFarsi(DateFormat.toPersainDate(resultList.getData().get(0).getDate()).get(DateType.YearWithout13));
                                        }
                                    }

                                    public void onFail(String code, String message) {
                                    }
                                });
                            }
                        }

                        public void onFail(String code, String message) {
                            haveError = true;
                            EpsFragmentBackgroundThread.this.errorMessage = message;
                            EpsFragmentBackgroundThread.this.errorCode = code;
                        }
                    });
                }
                return null;
            }

            // Runs after doInBackground and calls exactly one of resultFail or resultOk, and only
            // while the fragment is still added.
            protected void onPostExecute(Void aVoid) {
                if (this.fragment.isAdded()) {
                    // These fields are only read here, so they hold whatever the SDK callbacks
                    // wrote before doInBackground returned. If no callback has run yet, result is
                    // still null and startEpsDate still "".
                    if (this.haveError) {
                        // If more than one request failed, the code and message of whichever
                        // failure callback ran last are passed on.
                        EpsFragmentBackgroundThread.this.resultFail(EpsFragmentBackgroundThread.this.errorMessage, EpsFragmentBackgroundThread.this.errorCode);
                    } else {
                        EpsFragmentBackgroundThread.this.resultOk(EpsFragmentBackgroundThread.this.result, EpsFragmentBackgroundThread.this.isPro, EpsFragmentBackgroundThread.this.startEpsDate);
                    }
                }
                super.onPostExecute(aVoid);
            }
        }.execute(new Fragment[]{fragment});
    }

    /**
     * Turns the EPS rows into one Bundle per row, each keyed by fiscal year, and stores them
     * grouped by year in result. Monetary values are scaled by row capital / cap, where cap is
     * lastCapital when it is set and the row's capital otherwise.
     */
    private void fillBundleList(EpsList resultList) {
        this.epses.clear();
        // Combined rows are dropped, so only non-combined rows reach the bundles.
        this.epses.addAll(Stream.of(resultList.getData()).filter(new Predicate<Eps>() {
            public boolean test(Eps eps) {
                return !eps.is_combined();
            }
        }).toList());
        List<Bundle> bundles = new ArrayList();
        bundles.clear();
        for (Eps eps : this.epses) {
            Bundle epsBundle = new Bundle();
            // Chosen once per row. With lastCapital null, cap equals the row's capital and the
            // rescaling below leaves each value unchanged.
            BigDecimal cap = this.lastCapital == null ? eps.getCapital() : this.lastCapital;
            epsBundle.putString("fiscalYear", eps.getFiscal_year());
            if (EpsType.LAST_CAPITAL == this.epsType) {
                epsBundle.putSerializable("capital", cap);
            } else {
                // In ESTIMATE_CAPITAL mode the row's own capital is stored, even though a
                // lastCapital left from an earlier LAST_CAPITAL run would still feed cap.
                epsBundle.putSerializable("capital", eps.getCapital());
            }
            epsBundle.putString("date", eps.getDate());
            epsBundle.putString("reportId", eps.getReport().getId());
            // Rows that are not forecast, midterm or meeting types keep only the common keys
            // (fiscalYear, capital, date, reportId, AnnouncementType) plus isAudited.
            epsBundle.putString("AnnouncementType", AnnouncementType.announcementTypeConvertor(eps.getAnnouncement_type()).getId());
            if (AnnouncementType.announcementTypeConvertor(eps.getAnnouncement_type()).getId().equals(AnnouncementType.AnnouncementTypeId.FORECAST.getId())) {
                epsBundle.putString("pureTitle", "پیش‌بینی:");
                if (eps.getPure_forecast_eps() != null) {
                    // Rescales the report's EPS to the capital in cap, with scale 5, rounding half
                    // up. For example, capital 1000, EPS 50 and cap 2000 give
                    // 25.00000. When cap is the row's own capital the value is unchanged. A zero
                    // cap throws ArithmeticException.
                    epsBundle.putSerializable("pureValue", eps.getCapital().multiply(eps.getPure_forecast_eps()).divide(cap, 5, RoundingMode.HALF_UP));
                } else {
                    // A missing forecast EPS is stored as zero and not left out, so readers always
                    // find pureValue for this type.
                    epsBundle.putSerializable("pureValue", BigDecimal.ZERO);
                }
            } else if (AnnouncementType.announcementTypeConvertor(eps.getAnnouncement_type()).getId().equals(AnnouncementType.AnnouncementTypeId.MIDTERM.getId())) {
                epsBundle.putString("pureTitle", "پیش‌بینی:");
                if (eps.getPure_forecast_eps() != null) {
                    // Uses the same rescaling as the forecast branch: row capital times EPS,
                    // divided by cap, at scale 5.
                    epsBundle.putSerializable("pureValue", eps.getCapital().multiply(eps.getPure_forecast_eps()).divide(cap, 5, RoundingMode.HALF_UP));
                } else {
                    epsBundle.putSerializable("pureValue", BigDecimal.ZERO);
                }
                epsBundle.putString("pureRealizedTitle", "محقق:");
                if (eps.getPure_realized_eps() != null) {
                    epsBundle.putSerializable("pureRealizedValue", eps.getCapital().multiply(eps.getPure_realized_eps()).divide(cap, 5, RoundingMode.HALF_UP));
                } else {
                    epsBundle.putSerializable("pureRealizedValue", BigDecimal.ZERO);
                }
                // The ratio is zero when either EPS is missing or the forecast is zero, which also
                // keeps the division below from dividing by zero.
                if (eps.getPure_forecast_eps() == null || eps.getPure_realized_eps() == null || eps.getPure_forecast_eps().compareTo(BigDecimal.ZERO) == 0) {
                    epsBundle.putSerializable("percent", BigDecimal.ZERO);
                } else {
                    // A plain fraction, not a percentage: realized 30 and forecast 40 give 0.75000
                    // and then 0.75 after setScale(2).
                    epsBundle.putSerializable("percent", eps.getPure_realized_eps().divide(eps.getPure_forecast_eps(), 5, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
                }
                // The fiscal period is stored only for midterm rows.
                epsBundle.putInt("period", eps.getFiscal_period());
            } else if (AnnouncementType.announcementTypeConvertor(eps.getAnnouncement_type()).getId().equals(AnnouncementType.AnnouncementTypeId.MEETING.getId())) {
                epsBundle.putString("pureTitle", "واقعی:");
                // For meeting rows, pureValue is the realized EPS and pureRealizedValue the
                // dividend per share, both rescaled to cap.
                epsBundle.putSerializable("pureValue", eps.getPure_realized_eps() != null ? eps.getCapital().multiply(eps.getPure_realized_eps()).divide(cap, 5, RoundingMode.HALF_UP) : BigDecimal.ZERO);
                epsBundle.putString("pureRealizedTitle", "نقدی:");
                epsBundle.putSerializable("pureRealizedValue", eps.getPure_dps() != null ? eps.getCapital().multiply(eps.getPure_dps()).divide(cap, 5, RoundingMode.HALF_UP) : BigDecimal.ZERO);
                if (eps.getPure_realized_eps() == null || eps.getPure_dps() == null || eps.getPure_realized_eps().compareTo(BigDecimal.ZERO) == 0) {
                    epsBundle.putSerializable("percent", BigDecimal.ZERO);
                } else {
                    // Payout as a fraction of realized EPS: dps 20 and realized EPS 50 give 0.40.
                    epsBundle.putSerializable("percent", eps.getPure_dps().divide(eps.getPure_realized_eps(), 5, RoundingMode.HALF_UP).setScale(2, RoundingMode.HALF_UP));
                }
            }
            // The key is only written for audited rows. Bundle.getBoolean returns false for a
            // missing key, so readers see false for the rest.
            if (eps.is_audited()) {
                epsBundle.putBoolean("isAudited", true);
            }
            bundles.add(epsBundle);
        }
        // Groups the bundles by fiscal year and sorts the groups with the comparator's arguments
        // swapped, so they come out in the reverse of DateFormat.compare's order.
        this.result = Stream.of(bundles).groupBy(new Function<Bundle, String>() {
            public String apply(Bundle bundle) {
                return bundle.getString("fiscalYear");
            }
        }).sorted(new Comparator<Map.Entry<String, List<Bundle>>>() {
            public int compare(Map.Entry<String, List<Bundle>> item1, Map.Entry<String, List<Bundle>> item2) {
                return DateFormat.compare(item2.getKey(), item1.getKey());
            }
        }).toList();
    }

    /**
     * Called from onPostExecute when the license, EPS-list or summary request reported failure.
     * Note that the message comes first and the code second, the reverse of the SDK callbacks.
     */
    public abstract void resultFail(String message, String code);

    /**
     * Receives the year groups, whether the account is pro, and the earliest EPS year, which is
     * "" for pro accounts and for a company without EPS rows.
     */
    public abstract void resultOk(List<Map.Entry<String, List<Bundle>>> yearGroups, boolean isPro, String startEpsDate);
}
