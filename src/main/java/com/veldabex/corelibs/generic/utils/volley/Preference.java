/*
 * Stores the app's settings in Android SharedPreferences, mostly as static getter and setter pairs
 * over fixed keys. Two files are used: an app-wide file named after the app, and a per-profile
 * file chosen from the currently selected profile. When no profile is selected, the per-profile
 * file falls back to the app-wide one. Print header and footer read the profile value first and
 * then an app-wide default, and the round-off precision defaults to the profile's currency
 * precision. Setters mix commit, which writes synchronously, with apply, which writes in the
 * background. getDownloadStatus also resets the download flags once after a database upgrade.
 */
package com.veldabex.corelibs.generic.utils.volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.veldabex.corelibs.R;
import com.veldabex.corelibs.app.AppController;
import com.veldabex.corelibs.core.DownloadStatus;
import com.veldabex.corelibs.generic.database.DatabaseHandler;
import com.veldabex.corelibs.generic.utils.CommonUtils;
import com.veldabex.corelibs.generic.utils.ErrorMsg;
import com.veldabex.corelibs.generic.utils.FileUtils;
import com.veldabex.corelibs.generic.utils.Log;
import com.veldabex.corelibs.generic.utils.ScreenOrientation;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * All members are static, and each call looks up the preferences file again, so a profile switch
 * takes effect at the next call.
 */
public class Preference {

    /**
     * Values stored under "apiServiceProvider". VELDABEX_API is also the default returned when
     * nothing is stored.
     */
    public static String VELDABEX_API = "veldabex";
    public static String POSIBOLT_API = "posibolt";

    /**
     * Picks the per-profile file, named app name plus underscore plus profile id, so app name
     * "Shop" with profile id 7 gives "Shop_7". With no selected profile it returns the app-wide
     * file, so profile settings written then share keys with app-wide ones.
     */
    private static SharedPreferences getProfilePrefs() {
        if (AppController.getInstance().getSelectedProfile() != null)
            // Read shared preferences.
            return AppController.getInstance().getSharedPreferences(AppController.getInstance().getString(R.string.app_name) + "_" + AppController.getInstance().getSelectedProfile().getId(), Context.MODE_PRIVATE);
        else {
            return getSharedAppPrefs();
        }

    }

    /**
     * The file name is the app_name string resource, so changing that resource points every
     * app-wide setting at a new, empty file.
     */
    private static SharedPreferences getSharedAppPrefs() {
        return AppController.getInstance().getSharedPreferences(AppController.getInstance().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    /**
     * Target folder for backup on external storage, ending in a slash; nothing here creates it.
     */
    public static String getBackupDirectory() {
        return Environment.getExternalStorageDirectory() + "/" + AppController.getInstance().getString(R.string.app_name) + "/shared_prefs/";
    }

    /**
     * Resolves shared_prefs as a sibling of the files directory, which is where Android keeps
     * SharedPreferences XML, and copies that directory into path. An IOException is shown through
     * ErrorMsg and not rethrown, so the method returns normally either way.
     */
    public static void backup(String path) {
        File src = new File(AppController.getInstance().getFilesDir(), "../shared_prefs");
        try {
            FileUtils.copyDir(src, new File(path));
        } catch (IOException e) {
            ErrorMsg.showError(AppController.getInstance(), "Error", "Error while backing up Preferences", "backup");
        }
    }

    /**
     * Profile-scoped; the setter uses commit, so the value is on disk before it returns.
     */
    public static boolean scan_isScanSound(boolean defaultValue) {
        return getProfilePrefs().getBoolean("ScanSound", defaultValue);
    }

    public static void scan_setScanSound(boolean value) {
        getProfilePrefs().edit().putBoolean("ScanSound", value).commit();
    }

    /**
     * Stored under the key "PhysicalKey". The setter uses apply, so reads see the new value at
     * once while the disk write happens in the background.
     */
    public static boolean scan_isBackgroundScan(boolean defaultValue) {
        return getProfilePrefs().getBoolean("PhysicalKey", defaultValue);
    }

    public static void scan_setBackgroundScan(boolean value) {
        getProfilePrefs().edit().putBoolean("PhysicalKey", value).apply();
    }

    /**
     * App-wide, so the same PIN serves every profile.
     */
    public static void setMasterPIN(String pin) {
        getSharedAppPrefs().edit().putString("masterPIN", pin).apply();
    }

    public static String getMasterPIN(String defaultValue) {
        return getSharedAppPrefs().getString("masterPIN", defaultValue);
    }

    public static void setPrintHeader(String printHeader) {
        getProfilePrefs().edit().putString("printHeader", printHeader).apply();
    }
    public static void setDefaultPrintHeader(String printHeader) {
        getSharedAppPrefs().edit().putString("printHeader", printHeader).apply();
    }

    /**
     * Three-level lookup: the profile's own header, else the app-wide one from
     * setDefaultPrintHeader, else defaultValue. Null is the test for "unset", so a stored empty
     * string counts as set and hides the default.
     */
    public static String getPrintHeader(String defaultValue) {
        String returnValue = getProfilePrefs().getString("printHeader", null);
        if (returnValue == null) {
            returnValue = getSharedAppPrefs().getString("printHeader", defaultValue);
        }
        return returnValue;
    }

    public static void setPrintFooter(String printFooter) {
        getProfilePrefs().edit().putString("printFooter", printFooter).apply();
    }

    public static void setDefaultPrintFooter(String printFooter) {
        getSharedAppPrefs().edit().putString("printFooter", printFooter).apply();
    }

    /**
     * Same fallback chain as getPrintHeader, using the printFooter key in both files.
     */
    public static String getPrintFooter(String defaultValue) {
        String returnValue = getProfilePrefs().getString("printFooter", null);
        if (returnValue == null)
            returnValue = getSharedAppPrefs().getString("printFooter", defaultValue);
        return returnValue;
    }

    public static void setUomPolicy(boolean isMatchingUomOnly) {
        getProfilePrefs().edit().putBoolean("matchingUomOnly", isMatchingUomOnly).apply();
    }

    public static boolean getUomPolicy(boolean defaultValue) {
        return getProfilePrefs().getBoolean("matchingUomOnly", defaultValue);
    }

    public static void setSelectedProfile(int selectedProfile) {
        getSharedAppPrefs().edit().putInt("lastUsedProfile", selectedProfile).apply();
    }

    /**
     * App-wide, so it reads the same whichever profile is selected.
     */
    public static int getSelectedProfile(int defaultValue) {
        return getSharedAppPrefs().getInt("lastUsedProfile", defaultValue);
    }

    @Deprecated
    public static void setReportNumber(int reportNumber) {
        getProfilePrefs().edit().putInt("reportNumber", reportNumber).commit();
    }

    @Deprecated
    public static int getReportNumber() {
        return getProfilePrefs().getInt("reportNumber", 0);
    }

    /**
     * Customer, location, route trip and trip line ids are app-wide, written with commit, and read
     * 0 when unset.
     */
    public static void setCustomerId(int customerId) {
        getSharedAppPrefs().edit().putInt("customerId", customerId).commit();
    }

    public static int getCustomerId() {
        return getSharedAppPrefs().getInt("customerId", 0);
    }

    public static void setLocationId(int locationId) {
        getSharedAppPrefs().edit().putInt("locationId", locationId).commit();
    }

    public static int getLocationId() {
        return getSharedAppPrefs().getInt("locationId", 0);
    }

    public static void setRouteTripId(int routeTripId) {
        getSharedAppPrefs().edit().putInt("RouteTripId", routeTripId).commit();
    }

    public static int getRouteTripId() {
        return getSharedAppPrefs().getInt("RouteTripId", 0);
    }


    public static boolean isAutoSync() {
        return getProfilePrefs().getBoolean("isAutoSync", false);
    }

    /**
     * With no app-wide value stored, falls back to the current profile's currency precision, which
     * is itself 2 when unset. A stored value always wins.
     */
    public static int getRoundOffPrecision() {
        return getSharedAppPrefs().getInt("DefaultRoundOffValue", getCurrencyPrecision());
    }

    public static void setRoundOffPrecision(int roundOffPrecision) {
        getSharedAppPrefs().edit().putInt("DefaultRoundOffValue", roundOffPrecision).commit();
    }

    public static void setTripLineId(int tripLineId) {
        getSharedAppPrefs().edit().putInt("TripLineId", tripLineId).commit();
    }

    public static int getTripLineId() {
        return getSharedAppPrefs().getInt("TripLineId", 0);
    }


    public static int getSelectedHistoryReport() {
        return getProfilePrefs().getInt("reportHistoryNumber", 0);
    }

    public static void setSelectedHistoryReport(int reportHistoryNumber) {
        getProfilePrefs().edit().putInt("reportHistoryNumber", reportHistoryNumber).commit();
    }

    /**
     * Logs the directory under the tag "path" before storing it per profile.
     */
    public static void setAppPath(String directory) {
        Log.d("path", directory);
        getProfilePrefs().edit().putString("AppPath", directory).apply();
    }

    /**
     * The stored text must be the exact name of a ScreenOrientation constant, because valueOf
     * throws IllegalArgumentException otherwise. When nothing is stored, AUTO is returned.
     */
    public static ScreenOrientation getScreenOrientation() {
        String orientation = getSharedAppPrefs().getString("orientation", null);
        if (orientation != null)
            return ScreenOrientation.valueOf(orientation);
        else
            return ScreenOrientation.AUTO;
    }

    public static String getAppPath(String defaultValue) {
        return getProfilePrefs().getString("AppPath", defaultValue);
    }

    /**
     * Balances and expense are kept per profile as strings, so parsing and formatting are up to
     * the caller.
     */
    public static void setOpeningBalance(String openingBalance) {
        getProfilePrefs().edit().putString("OpeningBalance", openingBalance).apply();
    }

    public static String getExpense(String defaultValue) {
        return getProfilePrefs().getString("Expense", defaultValue);
    }

    public static void setExpense(String expense) {
        getProfilePrefs().edit().putString("Expense", expense).apply();
    }

    public static String getOpeningBalance(String defaultValue) {
        return getProfilePrefs().getString("OpeningBalance", defaultValue);
    }

    public static void setClosingBalance(String closingBalance) {
        getProfilePrefs().edit().putString("ClosingBalance", closingBalance).apply();
    }

    public static String getClosingBalance(String defaultValue) {
        return getProfilePrefs().getString("ClosingBalance", defaultValue);
    }

    public static void setSelectedTripplan(int selectedTrip) {
        getProfilePrefs().edit().putInt("SelectedTrip", selectedTrip).commit();
    }

    public static int getSelectedTripplan(int defaultValue) {
        return getProfilePrefs().getInt("SelectedTrip", defaultValue);
    }

    /**
     * List mode and payment mode are app-wide and written with commit.
     */
    public static void setListMode(boolean listMode) {
        getSharedAppPrefs().edit().putBoolean("islist", listMode).commit();
    }

    public static boolean getListMode(boolean defaultValue) {
        return getSharedAppPrefs().getBoolean("islist", defaultValue);
    }

    public static void setPaymentmode(boolean pymntmode) {
        getSharedAppPrefs().edit().putBoolean("pymntmode", pymntmode).commit();
    }

    public static boolean getPaymentmode(boolean defaultValue) {
        return getSharedAppPrefs().getBoolean("pymntmode", defaultValue);
    }

    public static void setEnablerollingcredit(boolean enablerollingcredit) {
        getProfilePrefs().edit().putBoolean("rollingCredit", enablerollingcredit).commit();
    }

    public static boolean isEnablerollingcredit() {
        return false;
    }

    public static void setIsStartedTrip(boolean startedTrip) {
        getProfilePrefs().edit().putBoolean("IsStartedTrip", startedTrip).apply();
    }

    public static boolean getIsStartedTrip() {
        return getProfilePrefs().getBoolean("IsStartedTrip", false);
    }

    public static void setUseDescriptionAsName(boolean useDescriptionAsName) {
        getProfilePrefs().edit().putBoolean("useDescriptionAsName", useDescriptionAsName).apply();
    }

    /**
     * Defaults to true when unset. The four sort flags and the hide-tax flag below also default to
     * true.
     */
    public static boolean isUseDescriptionAsName() {
        return getProfilePrefs().getBoolean("useDescriptionAsName", true);
    }

    public static void setSortBySku(boolean sortBySku) {
        getProfilePrefs().edit().putBoolean("sortBySku", sortBySku).apply();
    }

    public static boolean isSortBySku() {
        return getProfilePrefs().getBoolean("sortBySku", true);
    }


    public static void setSortByReportType(boolean setSortByReportType) {
        getProfilePrefs().edit().putBoolean("sortByReportType", setSortByReportType).apply();
    }

    public static boolean isSortByReportType() {
        return getProfilePrefs().getBoolean("sortByReportType", true);
    }

    public static void setSortByReturn(boolean setSortByReturn) {
        getProfilePrefs().edit().putBoolean("sortByReturn", setSortByReturn).apply();
    }

    public static boolean isSortByReturn() {
        return getProfilePrefs().getBoolean("sortByReturn", true);
    }

    public static void setSortByName(boolean setSortByName) {
        getProfilePrefs().edit().putBoolean("sortByName", setSortByName).apply();
    }

    public static boolean isSortByName() {
        return getProfilePrefs().getBoolean("sortByName", true);
    }

    public static void setHideTax(boolean setHideTax) {
        getProfilePrefs().edit().putBoolean("taxHide", setHideTax).apply();
    }

    public static boolean isHideTax() {
        return getProfilePrefs().getBoolean("taxHide", true);
    }

    /**
     * Only the fallback is range-checked. A default outside 0..2 becomes 0, so defaultModel 5
     * gives 0, while a stored value is returned as is.
     */
    public static int scan_getScanResultModel(int defaultModel) {
        return getProfilePrefs().getInt("ResultModel", defaultModel >= 0 && defaultModel <= 2 ? defaultModel : 0);
    }

    /**
     * Clamps into 0..2 before writing, so -3 is stored as 0 and 7 as 2.
     */
    public static void scan_setScanResultModel(int scanResultModel) {
        getProfilePrefs().edit().putInt("ResultModel", (scanResultModel >= 0 && scanResultModel <= 2) ? scanResultModel : ((scanResultModel < 0) ? 0 : 2)).commit();
    }

    /**
     * Clamps into 0..3 the same way, so -1 is stored as 0 and 9 as 3.
     */
    public static void scan_setPhysicalKeyScanModel(int physicalKeyScanModel) {
        getProfilePrefs().edit().putInt("KeyModel", (physicalKeyScanModel >= 0 && physicalKeyScanModel <= 3) ? physicalKeyScanModel : ((physicalKeyScanModel < 0) ? 0 : 3)).commit();
    }

    /**
     * All five flags go into one editor and one commit, so they are written together and
     * synchronously.
     */
    public static void setDownloadStatus(DownloadStatus downloadStatus) {
        SharedPreferences.Editor editor = getProfilePrefs().edit();

        editor.putBoolean("isCustomerDataDownloaded", downloadStatus.isCustomerDataDownloaded);
        editor.putBoolean("isCustomerOrderDownloaded", downloadStatus.isCustomerOrderDownloaded);
        editor.putBoolean("isSalesRepDownload", downloadStatus.isSalesRepDownload);
        editor.putBoolean("isRoutesDownloaded", downloadStatus.isRoutesDownloaded);
        editor.putBoolean("isOrgDownloaded", downloadStatus.isOrgDownloaded);

        editor.commit();
    }


    public static DownloadStatus getDownloadStatus() {
        DownloadStatus downloadStatus = new DownloadStatus();
        SharedPreferences prefs = getProfilePrefs();

        // After a database upgrade, the stored flags are overwritten with those of a newly
        // constructed DownloadStatus, and the upgrade mark is reset so this happens once per
        // upgrade. This has to come before the reads below. commit updates the in-memory values at
        // once, so those reads see the reset flags.
        if (DatabaseHandler.getInstance(AppController.getInstance()).isUpgraded()) {
            setDownloadStatus(downloadStatus);
            DatabaseHandler.getInstance(AppController.getInstance()).resetUpgraded();
            Log.w("DB", "Forcing data download due to database upgrade");
        }

        // Each flag reads false when unset, so a new profile counts as needing every download.
        downloadStatus.isCustomerDataDownloaded = prefs.getBoolean("isCustomerDataDownloaded", false);
        downloadStatus.isCustomerOrderDownloaded = prefs.getBoolean("isCustomerOrderDownloaded", false);

        downloadStatus.isSalesRepDownload = prefs.getBoolean("isSalesRepDownload", false);
        downloadStatus.isRoutesDownloaded = prefs.getBoolean("isRoutesDownloaded", false);
        downloadStatus.isOrgDownloaded = prefs.getBoolean("isOrgDownloaded", false);

        return downloadStatus;
    }

    public static void setAutoPrintOnCheckout(boolean autoPrintOnCheckout) {
        getProfilePrefs().edit().putBoolean("AutoPrintOnCheckout", autoPrintOnCheckout).apply();
    }

    public static boolean isAutoPrintOnCheckout() {
        return getProfilePrefs().getBoolean("AutoPrintOnCheckout", true);
    }

    public static void setAutoStartNewSalesOnStartup(boolean autoStartNewSalesOnStartup) {
        getProfilePrefs().edit().putBoolean("AutoStartNewSalesOnStartup", autoStartNewSalesOnStartup).apply();
    }

    public static boolean isAutoStartNewSalesOnStartup() {
        return getProfilePrefs().getBoolean("AutoStartNewSalesOnStartup", false);
    }

    /**
     * When unset, the cart shows (true), while favorites and the filter are hidden (false).
     */
    public static void setShowCart(boolean showCartOnSaleScreen) {
        getProfilePrefs().edit().putBoolean("ShowCartOnSaleScreen", showCartOnSaleScreen).apply();
    }
    public static void setShowFavorite(boolean showFavoriteOnSaleScreen) {
        getProfilePrefs().edit().putBoolean("ShowFavoriteOnSaleScreen", showFavoriteOnSaleScreen).apply();
    }

    public static boolean isShowFavorite() {
        return getProfilePrefs().getBoolean("ShowFavoriteOnSaleScreen", false);
    }

    public static void setShowFilter(boolean showFilterOnSaleScreen) {
        getProfilePrefs().edit().putBoolean("ShowFilterOnSaleScreen", showFilterOnSaleScreen).apply();
    }

    public static boolean isShowFilter() {
        return getProfilePrefs().getBoolean("ShowFilterOnSaleScreen", false);
    }

    //Product Sale record Filter key
    public static void setShowRecordFilter(boolean showRecordFilter) {
        // A separate key from the sale-screen filter, and it defaults to true rather than false.
        getProfilePrefs().edit().putBoolean("ShowFilterOnSaleRecordScreen", showRecordFilter).apply();
    }

    public static boolean isShowRecordFilter() {
        return getProfilePrefs().getBoolean("ShowFilterOnSaleRecordScreen", true);
    }

    public static void setIsStockEnabled(boolean stockEnabled) {
        getProfilePrefs().edit().putBoolean("showStockQty", stockEnabled).apply();
    }

    public static boolean getIsStockEnabled() {
        return getProfilePrefs().getBoolean("showStockQty", false);
    }

    public static boolean isShowCart() {
        return getProfilePrefs().getBoolean("ShowCartOnSaleScreen", true);
    }

    public static int getDefaultCustomer() {
        return getProfilePrefs().getInt("DefaultCustomer", 0);
    }

    public static void setDefaultCustomer(int customerId) {
        getProfilePrefs().edit().putInt("DefaultCustomer", customerId).commit();
    }

    public static void setDefaultCustomerLocation(int locationId) {
        getProfilePrefs().edit().putInt("DefaultCustomerLocation", locationId).commit();
    }

    public static int getDefaultCustomerLocation() {
        return getProfilePrefs().getInt("DefaultCustomerLocation", 0);
    }

    // Sequences and next number.

    /**
     * Invoice No.
     */
    public static String getNextInvoiceNo() {
        // Sequence numbers are stored as strings and start at "00001". The getters only read, so
        // the caller must store the following number with the matching setter, which commits
        // synchronously.
        return getProfilePrefs().getString("NextInvoiceNo", "00001");
    }

    public static void setNextInvoiceNo(String nextInvoiceNo) {
        getProfilePrefs().edit().putString("NextInvoiceNo", nextInvoiceNo).commit();
    }

    /** Stock Transfer No. */
    public static String getNextStockTransferNo() {
        return getProfilePrefs().getString("NextStockTransfer", "00001");
    }

    public static void setNextStockTransferNo(String nextStockTransferNo) {
        getProfilePrefs().edit().putString("NextStockTransfer", nextStockTransferNo).commit();
    }

    /** PO No. */
    public static String getNextPoNo() {
        return getProfilePrefs().getString("NextPoNo", "00001");
    }

    public static void setNextPoNo(String nextPoNo) {
        getProfilePrefs().edit().putString("NextPoNo", nextPoNo).commit();
    }
    /** SO No. */
    public static String getNextSoNo() {
        return getProfilePrefs().getString("NextSoNo", "00001");
    }

    public static void setNextSoNo(String nextSoNo) {
        getProfilePrefs().edit().putString("NextSoNo", nextSoNo).commit();
    }

    /** Payment No. */
    public static String getNextPaymentNo() {
        return getProfilePrefs().getString("NextPaymentNo", "00001");
    }

    /** Shipment No. */
    public static void setNextShipmentNo(String nextShipmentNo) {
        getProfilePrefs().edit().putString("NextShipment", nextShipmentNo).commit();
    }

    public static String getNextShipmentNo() {
        return getProfilePrefs().getString("NextShipment", "00001");
    }

    public static void setNextPaymentNo(String nextPaymentNo) {
        getProfilePrefs().edit().putString("NextPaymentNo", nextPaymentNo).commit();
    }

    // Common to all sequence numbers; generated on first use.
    public static String getSequencePrefix() {
        // An empty stored prefix counts as unset. A random 3-character prefix is then generated
        // and committed, so later calls for the same profile return the same value, and setting ""
        // only lasts until the next read.
        String ret = getProfilePrefs().getString("SequencePrefix", "");
        if (ret.isEmpty()) {
            ret = CommonUtils.randomString(3);
            setSequencePrefix(ret);
        }

        return ret;
    }

    public static void setSequencePrefix(String sequencePrefix) {
        getProfilePrefs().edit().putString("SequencePrefix", sequencePrefix).commit();
    }

    /**
     * Unlike the prefix, an empty suffix is returned as is.
     */
    public static String getSequenceSuffix() {
        return getProfilePrefs().getString("SequenceSuffix", "");
    }

    public static void setSequenceSuffix(String sequenceSuffix) {
        getProfilePrefs().edit().putString("SequenceSuffix", sequenceSuffix).commit();
    }

    public static void setLocale(Locale locale) {
        // Stores Locale.toString, e.g. "fr_CA" for French in Canada, which is the form getLocale
        // passes to CommonUtils.getLocale.
        getProfilePrefs().edit().putString("locale", locale.toString()).commit();
    }

    public static void setLocale(String locale) {
        getProfilePrefs().edit().putString("locale", locale).commit();
    }

    /**
     * An unset locale reads as the text "en_US" before parsing.
     */
    public static Locale getLocale() {
        return CommonUtils.getLocale(getProfilePrefs().getString("locale", "en_US"));
    }

    public static void setRouteEnabled(boolean routeEnabled) {
        getProfilePrefs().edit().putBoolean("isRouteEnabled", routeEnabled).commit();
    }

    public static boolean isRouteEnabled() {
        return getProfilePrefs().getBoolean("isRouteEnabled", true);
    }

    /**
     * Profile-scoped, 2 when unset; also the fallback for getRoundOffPrecision.
     */
    public static int getCurrencyPrecision() {
        return getProfilePrefs().getInt("currencyPrecision", 2);
    }

    public static void setCurrencyPrecision(int currencyPrecision) {
        getProfilePrefs().edit().putInt("currencyPrecision", currencyPrecision).commit();
    }

    public static String getApiServiceProvider() {
        // App-wide, so switching profile does not change the provider. With nothing stored it is
        // VELDABEX_API.
        return getSharedAppPrefs().getString("apiServiceProvider", VELDABEX_API);
    }

    /**
     * Written with commit, so the provider is stored before the method returns.
     */
    public static void setApiServiceProvider(String apiServiceProvider) {
        getSharedAppPrefs().edit().putString("apiServiceProvider", apiServiceProvider).commit();

    }

    public static boolean isPrintDescription() {
        return getProfilePrefs().getBoolean("isPrintDescription", false);
    }

    public static void setPrintDescription(boolean printDescription) {
        getProfilePrefs().edit().putBoolean("isPrintDescription", printDescription).commit();
    }

    /**
     * Writes false under the key "isFirstRunn", the same spelling the reader uses. After this
     * call, getIsFirstStartNot returns false.
     */
    public static void setIsFirstStart(Context context) {
        getSharedAppPrefs().edit().putBoolean("isFirstRunn", false).commit();
    }

    public static boolean getIsFirstStartNot(Context context) {
        // App-wide like the master PIN: true until setIsFirstStart has run once.
        return getSharedAppPrefs().getBoolean("isFirstRunn", true);
    }

    /**
     * GPS location defaults to enabled for each profile.
     */
    public static boolean isenableGpsLoc() {
        return getProfilePrefs().getBoolean("isenableGpsLoc", true);
    }

    public static void setenableGpsLoc(boolean enable) {
        getProfilePrefs().edit().putBoolean("isenableGpsLoc", enable).commit();
    }
}
