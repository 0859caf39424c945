/*
 * Holds a context, a Urls instance from the volley utils package and a main-looper Handler for
 * ISyncManager. getUrls here returns null and does not expose the stored urls field.
 */
package com.veldabex.corelibs.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veldabex.corelibs.generic.database.Tripplans;

public class SyncManager implements ISyncManager
{
    String TAG = SyncManager.class.getSimpleName();
    protected final Context context;
    com.veldabex.corelibs.generic.utils.volley.Urls urls;
    SyncStatus status;
    Handler handler;
    private Tripplans triplans;

    public SyncManager(Context context) {
        this.context = context;
        // Created once per manager in the constructor.
        this.urls=new com.veldabex.corelibs.generic.utils.volley.Urls();
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public Urls getUrls() {
        return null;
    }
}
