/*
 * Holds the REST path suffixes for server calls and joins them to the selected profile's base URL.
 * Most constants are plain paths. Those ending in "=" or "?" expect the caller to append a value
 * or query string. "/orginfo/" and "/getB/getBpCreditStatus/" expect a path segment. getFullUrl
 * reads the base URL at each call, so a profile switch takes effect on the next URL built.
 */
package com.veldabex.corelibs.core;

import com.veldabex.corelibs.app.AppController;

public class Urls {
    /**
     * Not under veldabexRestUrlSuffix, so pass it to getFullUrl and the result gets an extra
     * /veldabex/api prefix.
     */
    public static final String veldabexAuthTokenUrlSuffix = "/veldabex/oauth/token";

    /**
     * Inserted between the base URL and every suffix passed to getFullUrl.
     */
    public static final String veldabexRestUrlSuffix = "/veldabex/api";

    /**
     * The trip id is appended directly after "tripId=", e.g. cmdGetRoutes + 12 gives
     * "/route/getTriplineOnly?tripId=12".
     */
    public static final String cmdGetRoutes = "/route/getTriplineOnly?tripId=";
    public static final String cmdGpsLog = "/route/getGpsLocation?tripId=";
    public static final String cmdVisitStatus = "/route/getVisitStatus?tripId=";
    public static final String cmdGetRouteplans = "/route/getTripSummary";
    public static final String cmdGetRouteplansOfaSalesRep = "/route/getRouteTrips";
    public static final String cmdGetRoute = "/route/getRoute";
    public static final String cmdGetOrgInfo = "/orginfo/";

    public static final String apiGetCus = "/getB/usr";
    public static final String apiGetsalesReport = "/reports/salesReport";
    public static final String apiInvoiceLines = "/invoice/getInvoiceLineList";
    public static final String apiGetInvoiceReport = "/reports/salesReportInvoice";
    /**
     * The trailing "?" means the caller supplies the whole query string.
     */
    public static final String getCompleteTrip = "/route/getCompleteTrip?";
    public static final String apiGetBalance = "/getB/getBpCreditStatus/";
    public static final String getExpenseReport = "/reports/expenseReport";
    public static final String getInvoicedExpenseReport = "/reports/invoicedExpenseReport";
    public static final String getPreviousInvoice = "/invoice/getPreviousInvoiceList";
    public static final String apiGetCustomerLedger = "/reports/getCustomerLedger?";
    public static final String apiGetWarehouseList = "/warehouse/warehouselist";
    public static final String apiGetInvendoryReports = "/reports/getInventoryReport?";
    public static final String apiGetsalesSummary= "/reports/getProductsReport?";
    public static final String apiGetSalesRep= "/getB/getSalesRep";
    public static final String apiGetPCatogoryList= "/product/getPcategory";
    public static final String apiGetPurchaseReport= "/reports/getPurchaseReport?";



    /**
     * Builds the URL from the selected profile's base URL, e.g. suffix "/route/getRoute" becomes
     * base + "/veldabex/api/route/getRoute".
     */
    public static String getFullUrl(String suffixedUrl) {
        // No separator is added, so each suffix must begin with "/". A base URL ending in "/"
        // would yield a double slash.
        return AppController.getInstance().getSelectedProfile().getBaseURl() + veldabexRestUrlSuffix + suffixedUrl;
    }
}
