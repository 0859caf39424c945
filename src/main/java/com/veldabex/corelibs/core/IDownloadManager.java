/*
 * Defines the operations that fetch each data set from the server. Apart from getStockRecords and
 * getUrls, each takes a Context and reports through an OnCompleteCallback when it finishes. getAll
 * covers the full set in one call.
 */
package com.veldabex.corelibs.core;

import android.content.Context;

import com.veldabex.corelibs.generic.utils.OnCompleteCallback;

public interface IDownloadManager {
    void getAll(Context context, OnCompleteCallback onCompleteCallback);

    void getCustomers(Context context, OnCompleteCallback onCompleteCallback);

    /**
     * The start and end dates are passed as strings, so their format is fixed by the
     * implementation.
     */
    void getRoutePlans(Context context, String startDate, String endDate, OnCompleteCallback onComplete);

    /**
     * Takes no Context and no callback, so callers get no completion signal from this method.
     */
    void getStockRecords(int salesRepId, int routeId);

    void getVisitedStatus(Context context, int routeId, OnCompleteCallback onCompleteCallback);

    void getGpsLog(Context context, int routeId, OnCompleteCallback onCompleteCallback);

    void getRoutes(Context context, OnCompleteCallback onCompleteCallback);

    void getRoutes(Context context, int routeId, OnCompleteCallback onCompleteCallback);

    void getSalesRep(Context context, OnCompleteCallback onCompleteCallback);

    void getOrg(Context context, OnCompleteCallback onCompleteCallback);
    Urls getUrls();


}
