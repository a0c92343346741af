/*
 * Application subclass holding process-wide state: API tokens that fall back to the private
 * "mabnaDb" preferences, chart settings, a shared typeface and user-agent string, and the three
 * SDK clients. onCreate must run before anything else is used, because it sets the static instance
 * returned by getInstance and the preferences that the token and release methods read.
 * startReceiveAsset starts a timer that refreshes the exchange asset list into AssetCache every
 * half hour. Release metadata is read from or written to a cached JSON file. The release helpers
 * compare semantic versions and convert dates to decide on expiry and update alerts.
 */
package com.solnetix.rahavard365;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;

import com.crashlytics.android.Crashlytics;
import com.github.zafarkhaja.semver.Version;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.solnetix.rahavard365.background.AssetCache;
import com.solnetix.rahavard365.models.DateType;
import com.solnetix.rahavard365.utils.AndroidUtils;
import com.solnetix.rahavard365.utils.ConvertDate;
import com.solnetix.rahavard365.utils.DateFormat;
import com.solnetix.rahavard365.utils.RahavardRelease;
import com.solnetix.rahavard365.utils.RahavardReleaseExpire;
import com.solnetix.rahavard365.utils.RahavardReleaseNearToExpire;
import com.solnetix.rahavard365.utils.RahavardReleaseNewVersion;
import com.solnetix.sdk.data_sdk.DataSDK;
import com.solnetix.sdk.db_sdk.DbSDK;
import com.solnetix.sdk.db_sdk.models.exchange.AssetList;
import com.solnetix.sdk.db_sdk.services.ExchangeService;
import com.solnetix.sdk.rahavard365_sdk.Rahavard365SDK;
import com.solnetix.sdk.rahavard365_sdk.models.ClientList;
import com.solnetix.sdk.rahavard365_sdk.models.Release;
import com.solnetix.sdk.rahavard365_sdk.service.NotificationService;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class Rahavard365 extends Application {
    private String userAgent;
    /**
     * Chart settings start at -1 (or null for the strings) until a setter stores a value; this
     * class only stores them and never reads them itself.
     */
    private int chartType = -1;
    private int assetChartType = -1;
    private String assetChartPeriod;
    private String assetChartInterval;
    private int realClose = -1;
    /**
     * Assigned in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static Rahavard365 singleton;
    private Typeface typeface;
    private SharedPreferences preferences;
    private String dataToken;
    private String dbToken;
    private String rahavardToken;
    /**
     * Release list filled by readAndWriteReleaseFile and swapped out for a moment by
     * testSetAndroid; null when no release file could be parsed.
     */
    private List<Release> androidReleases;
    /**
     * Set only by testSetAndroid: true when the test JSON parsed and every release check ran
     * without throwing.
     */
    private boolean lastReleaseDownloadIsRight;
    private AssetList assetListOrigin = new AssetList();
    private Timer timerGetAsset;
    private int notificationId = 0;
    public DataSDK dataSDK = new DataSDK();
    public Rahavard365SDK rahavardSDK = new Rahavard365SDK();
    public DbSDK dbSDK = new DbSDK();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate runs, so classes packaged outside the
        // main dex can be loaded during startup.
        MultiDex.install(this);
    }

    public void setNotificationId(int id) {
        notificationId = id;
    }

    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that code reached from the rest of onCreate can already use getInstance.
        singleton = this;
        Fabric.with(this, new Crashlytics());
        typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/web_Yekan.otf");
        preferences = getSharedPreferences("mabnaDb", Context.MODE_PRIVATE);

        // Produces a string of the form "com.rahavard365.android/<versionName> (<device>; Android
        // <release>; Android SDK <api>; <language>)", built once per process.
        userAgent = "com.rahavard365.android/"
                + AndroidUtils.getAppVersionName(getApplicationContext())
                + " ("
                + AndroidUtils.getDeviceName()
                + "; Android "
                + AndroidUtils.getAndroidVersion()
                + "; Android SDK "
                + AndroidUtils.getSDKVersion()
                + "; "
                + AndroidUtils.getLanguage()
                + ")";
        // This timer is only created here; nothing is scheduled until startReceiveAsset replaces
        // it.
        timerGetAsset = new Timer();
    }

    public void startReceiveAsset() {
        // Cancels any earlier timer first, so repeated calls never leave two refresh loops
        // running.
        if (timerGetAsset!=null)
            timerGetAsset.cancel();
        timerGetAsset = new Timer();

        TimerTask updateAssetTask = new TimerTask() {

            @Override
            public void run() {
                getAsset();

            }
        };
        // The first run is after 10 ms, then it repeats every 30*60*1000 = 1,800,000 ms (30
        // minutes) on the timer's own background thread.
        timerGetAsset.scheduleAtFixedRate(updateAssetTask, 10,30*60*1000);
    }

    public void setRahavardToken(String rahavardToken) {
        this.rahavardToken = rahavardToken;
    }

    public void setDataToken(String dataToken) {
        this.dataToken = dataToken;
    }

    public void setDbToken(String dbToken) {
        this.dbToken = dbToken;
    }

    /**
     * Returns the value from the setter if there is one; otherwise it reads
     * "api.rahavard365.token" from preferences on each call without caching it in the field.
     */
    public String getRahavardToken() {
        if (rahavardToken == null) {
            if (preferences.contains("api.rahavard365.token"))
                return preferences.getString("api.rahavard365.token", null);
        }
        return rahavardToken;
    }

    /**
     * Same fallback as getRahavardToken, using the "api.data.token" preference key.
     */
    public String getDataToken() {
        if (dataToken == null) {
            if (preferences.contains("api.data.token"))
                return preferences.getString("api.data.token", null);
        }
        return dataToken;
    }

    /**
     * Same fallback as getRahavardToken, using the "api.db.token" preference key.
     */
    public String getDbToken() {
        if (dbToken == null) {
            if (preferences.contains("api.db.token"))
                return preferences.getString("api.db.token", null);
        }
        return dbToken;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public Typeface getTypeFace() {
        return typeface;
    }

    public AccountManager getAccountManager() {
        return AccountManager.get(getApplicationContext());
    }

    public String getAccountName() {
        // Uses the first account of type "com.rahavard365" and returns null when the device has
        // none.
        if (getAccountManager().getAccountsByType("com.rahavard365").length > 0)
            return getAccountManager().getAccountsByType("com.rahavard365")[0].name;
        return null;
    }

    public String getAccountId() {
        if (preferences.contains("account.id"))
            return preferences.getString("account.id", null);
        return null;
    }

    public void getAsset(){
        // Runs asynchronously. On success the whole list replaces what AssetCache holds; on
        // failure only the error code and message are passed on.
        dbSDK.exchangeService.getExchangeAssets(null, "exchange,type",
                null, null, true, new ExchangeService.AssetsCallback() {
                    @Override
                    public void onComplete(AssetList assets){
                        AssetCache.setAssetList(assets);
                    }
                    @Override
                    public void onFail(String code, String message){
                        AssetCache.setError(code,message);
                    }
                });
    }



    public int getRealClose() {
        return realClose;
    }

    public void setRealClose(int value) {
        realClose = value;
    }

    public int getChartType() {
        return chartType;
    }
    public void setChartType(int value) {
        chartType = value;
    }

    public int getAssetChartType() {
        return assetChartType;
    }
    public void setAssetChartType(int value) {
        assetChartType = value;
    }

    public String getAssetChartPeriod() {
        return assetChartPeriod;
    }
    public void setAssetChartPeriod(String value) {
        assetChartPeriod = value;
    }

    public String getAssetChartInterval() {
        return assetChartInterval;
    }
    public void setAssetChartInterval(String value) {
        assetChartInterval = value;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static Rahavard365 getInstance() {
        return singleton;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Returns {height, width} in pixels, in that order, for the given context's current display
     * metrics.
     */
    public int[] getScreenSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        int[] Heig_Widh = new int[2];

        Heig_Widh[0] = height;
        Heig_Widh[1] = width;

        return Heig_Widh;
    }

    /**
     * Expects alternating key/value arguments, so the count must be even. A pair whose value is
     * null is skipped, not removed. Keys and values are stored with toString, and commit writes
     * synchronously.
     */
    public void saveDate(Object... values) {
        SharedPreferences.Editor ed = getPreferences().edit();
        for (int i = 0; i < values.length; i = i + 2) {
            if (values[i + 1] != null) {
                ed.putString(values[i].toString(), values[i + 1].toString());
            }
        }
        ed.commit();
    }

    public boolean isNearToExpired(Context context, List<Release> androidReleases) {
        // Today's local date with no time part, so the day count below is in whole days.
        LocalDate date = new DateTime().toLocalDate();
        // Returns false when the installed version has no matching release or that release has no
        // expiration date.
        if (getCurrentRelease(context, androidReleases) == null)
            return false;

        String expirationDate = getCurrentRelease(context, androidReleases).getExpirationDate();

        if (expirationDate == null)
            return false;

        // The stored expiration string is first split into year, month and day by
        // DateFormat.toPersainDate, then ConvertDate turns those parts back into a Gregorian date.
        ConvertDate convertDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(expirationDate).get(DateType.Year)),
                Integer.parseInt(DateFormat.toPersainDate(expirationDate).get(DateType.Month)),
                Integer.parseInt(DateFormat.toPersainDate(expirationDate).get(DateType.Day)));
        LocalDate expDate = convertDate.toGregorianDate().toLocalDate();

        long diff = expDate.toDate().getTime() - date.toDate().getTime();
        long daysInMilli = 1000 * 60 * 60 * 24;
        // Integer division truncates. An expiry 3 days ahead gives 3 and returns true, 10 days
        // ahead gives false, and a date already past gives a negative count, which also returns
        // true.
        long diffInDays = diff / daysInMilli;
        if (diffInDays <= 7) {
            return true;
        }
        return false;
    }

    public boolean isExpired(Context context, List<Release> androidReleases) {
        LocalDate date = new DateTime().toLocalDate();
        if (getCurrentRelease(context, androidReleases) == null)
            return false;

        String expirationDate = getCurrentRelease(context, androidReleases).getExpirationDate();
        if (expirationDate == null)
            return false;

        ConvertDate convertDate = new ConvertDate(Integer.parseInt(DateFormat.toPersainDate(expirationDate).get(DateType.Year)),
                Integer.parseInt(DateFormat.toPersainDate(expirationDate).get(DateType.Month)),
                Integer.parseInt(DateFormat.toPersainDate(expirationDate).get(DateType.Day)));

        LocalDate expDate = convertDate.toGregorianDate().toLocalDate();

        // Uses >= so the expiration day itself already counts as expired: with expiry 5 days away
        // this returns false, and on the expiry day it returns true.
        if (date.compareTo(expDate) >= 0)
            return true;
        else
            return false;
    }

    public boolean isNewVersion(Context context, List<Release> androidReleases) {
        if (getLastestRelease(androidReleases) == null)
            return false;

        // Compares as semantic versions, not strings: installed 1.2.0 against latest 1.10.0
        // returns true. A version string that is not valid semver makes Version.valueOf throw.
        Version serverVersion = Version.valueOf(getLastestRelease(androidReleases).getVersion());

        Version currentVersion = Version.valueOf(AndroidUtils.getAppVersionName(context));

        if (currentVersion.lessThan(serverVersion)) {
            return true;
        } else {
            return false;
        }
    }

    public Release getLastestRelease(List<Release> androidReleases) {
        if (androidReleases == null ||
                androidReleases != null && androidReleases.size() < 1)
            return null;

        // Sorts the caller's list in place in ascending semver order, so the last element is the
        // highest version and the caller's list order changes as a side effect.
        Collections.sort(androidReleases, new Comparator<Release>() {
            @Override
            public int compare(Release lhs, Release rhs) {
                return Version.valueOf(lhs.getVersion()).compareTo(Version.valueOf(rhs.getVersion()));
            }
        });

        return androidReleases.get(androidReleases.size() - 1);
    }

    public boolean isShowAlertNewVersion(List<Release> androidReleases) {
        // True when there is no latest release or version, or when the stored
        // "releases.last_available_version" equals the latest version in lower case; any other
        // stored value gives false.
        if (getLastestRelease(androidReleases) == null || getLastestRelease(androidReleases).getVersion() == null)
            return true;
        if (
                getPreferences().getString("releases.last_available_version", "").equals(getLastestRelease(androidReleases).getVersion().toLowerCase())
                ) {
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    public Release getCurrentRelease(Context context, List<Release> androidReleases) {
        // The installed version is parsed before the empty-list check, so an app version name that
        // is not valid semver throws even when the list is null.
        Version currentVersion = Version.valueOf(AndroidUtils.getAppVersionName(context));

        if (androidReleases == null || androidReleases.size() < 1)
            return null;

        // Returns the first release whose version compares equal to the installed one, in list
        // order, which may already be sorted by getLastestRelease.
        for (Release release : androidReleases) {
            Version serverVersion = Version.valueOf(release.getVersion());

            if (currentVersion.compareTo(serverVersion) == 0) {
                return release;
            }
        }
        return null;
    }


    public boolean isShowLastExpirationAlertDateForToday() {
        // LocalDate.toString gives ISO yyyy-MM-dd, so the preference
        // "releases.last_expiration_alert_date" must be written in that same format to match.
        String todayDate = new DateTime().toLocalDate().toString();
        if (getPreferences().getString("releases.last_expiration_alert_date", "").equals(todayDate)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isLastReleaseDownloadIsRight() {
        return lastReleaseDownloadIsRight;
    }

    public List<Release> getAndroid() {
        return androidReleases;
    }

    // Checks that the given release JSON can be parsed and evaluated, then restores the previous release list.
    public void testSetAndroid(Context context, String testAndroidRelease) {
        // A copy of the current list is taken so the finally block can restore it whether the test
        // parse succeeds or throws.
        List<Release> previousCache = null;
        if (androidReleases != null)
            previousCache = new ArrayList<Release>(androidReleases);
        try {
            Gson gson = new Gson();
            JsonReader reader = new JsonReader(new StringReader(testAndroidRelease));
            reader.setLenient(true);
            ClientList clients = gson.fromJson(reader, ClientList.class);
            androidReleases = clients.getData();
            // The return values are discarded; these calls only check that every release helper
            // can run on the parsed data without throwing.
            isShowLastExpirationAlertDateForToday();
            isShowAlertNewVersion(androidReleases);
            getLastestRelease(androidReleases);
            getCurrentRelease(context, androidReleases);
            isNearToExpired(context, androidReleases);
            isNewVersion(context, androidReleases);
            isExpired(context, androidReleases);
            lastReleaseDownloadIsRight = true;
        } catch (Exception e) {
            lastReleaseDownloadIsRight = false;
            e.printStackTrace();
            // Rethrows after recording failure, so callers still see the exception while the flag
            // and the restored list are already in place.
            throw e;
        } finally {
            if (previousCache != null)
                androidReleases = new ArrayList<Release>(previousCache);
            else
                androidReleases = null;
        }
    }

    /**
     * Synchronized so concurrent reads and writes of the single cache file, and of
     * androidReleases, happen one at a time.
     */
    public synchronized void readAndWriteReleaseFile(Context context, boolean write, String releaseJson) throws IOException {
        File directory = new File(context.getCacheDir().getPath() + File.separator + "releases");
        File file = new File(context.getCacheDir().getPath() + File.separator + "releases" + File.separator + "releases.json");

        Gson gson = new Gson();
        // Creates the "releases" folder and an empty "releases.json" under the cache dir when
        // either is missing, so the read path always has a file to open.
        if (!directory.exists() || !file.exists()) {
            directory.mkdirs();
            file.createNewFile();
        }

        if (!write) {
            String jsonString = "";
            Scanner scan = new Scanner(file);
            try {
                while (scan.hasNextLine()) {
                    // Reads the whole file line by line and rejoins the lines with "\n". A freshly
                    // created empty file parses to no object, so getData then throws and
                    // setAndroid clears the list.
                    jsonString +=
                            scan.nextLine() + "\n";
                }
            } finally {
                scan.close();
            }
            JsonReader reader = new JsonReader(new StringReader(jsonString));
            reader.setLenient(true);

            ClientList clients = gson.fromJson(reader, ClientList.class);
            androidReleases = clients.getData();
        } else {
            // Write path: the raw JSON is saved as-is before parsing, so a string that later fails
            // to parse is still kept on disk.
            FileWriter fw = new FileWriter(file);
            fw.write(releaseJson);
            fw.close();

            ClientList clients = gson.fromJson(releaseJson, ClientList.class);
            androidReleases = clients.getData();

            RahavardRelease rahavardRelease = RahavardRelease.getInstance();
            // The three handlers are built with the shared RahavardRelease instance before
            // setAndroidReleases hands it the new list.
            new RahavardReleaseExpire(context, rahavardRelease);
            new RahavardReleaseNearToExpire(context, rahavardRelease);
            new RahavardReleaseNewVersion(context, rahavardRelease);
            rahavardRelease.setAndroidReleases(androidReleases);
        }
    }

    public void setAndroid(Context context) {
        try {
            // Read-only load of the cached file; any failure, including a missing or empty file,
            // leaves androidReleases null.
            readAndWriteReleaseFile(context, false, null);
        } catch (Exception e) {
            e.printStackTrace();
            androidReleases = null;
        }

    }

    public void sendRegistrationToServer(Context context, boolean disabled, String FCMToken) {
        String accountId = getPreferences().getString("account.id",null);

        // Sends the account id from preferences, which may be null, together with device details
        // and the disabled flag.
        rahavardSDK.notificationService.postFcmToken(accountId, FCMToken, "1", AndroidUtils.getDeviceID(context), AndroidUtils.getDeviceName(),
                AndroidUtils.getAndroidVersion(), "1", disabled, new NotificationService.NotificationPostTokenHhandler() {
                    @Override
                    public void onComplete() {
                        // On success it clears "fcm.token.shouldsend". On failure the flag keeps
                        // its earlier value, so a later send can be attempted.
                        saveDate("fcm.token.shouldsend", "false");
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        return;
                    }
                });
    }

    public void setLanguage(Context context) {
        // Forces Persian as the default locale. A fresh Configuration is used, so only the locale
        // is set before it is applied to the context's resources.
        Locale locale = new Locale("fa");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    public String getRegisterToken() {
        return "YOUR_REGISTER_TOKEN";
    }

    public boolean isTestMode() {
        return false;
    }

    /**
     * Returns a fixed 30000; unlike the asset timer, this value can be read by callers.
     */
    public int getTimerInterval() { return 30000; }
}
