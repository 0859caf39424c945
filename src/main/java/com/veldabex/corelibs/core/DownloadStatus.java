/*
 * Holds integer codes 100 to 107 that name each kind of download, plus one public flag per
 * download kind, which callers set as each download finishes.
 */
package com.veldabex.corelibs.core;

public class DownloadStatus {
    public static final int DownloadStatus = 100;
    public static final int DownloadTypeCustomerData = 101;
    public static final int DownloadTypeRoutePlan = 102;
    public static final int DownloadVisitedStatus = 103;
    public static final int DownloadGps = 104;
    public static final int DownloadTypeSalesRep = 105;
    public static final int DownloadTypeRoutes = 106;
    public static final int DownloadTypeOrg = 107;

    public boolean isStatusDownloaded;
    public boolean isGpsDownloaded;
    public boolean isCustomerDataDownloaded;
    public boolean isRoutePlanDownloaded;
    public boolean isRoutesDownloaded;
    public boolean isSalesRepDownload;
    public boolean isCustomerOrderDownloaded;
    public boolean isOrgDownloaded;

    /**
     * Completion requires customer data, sales rep, routes and org only. The status, GPS, route
     * plan and customer order flags do not affect the result.
     */
    public boolean isComplete() {
        return  isCustomerDataDownloaded && isSalesRepDownload && isRoutesDownloaded&&isOrgDownloaded;
    }
}
