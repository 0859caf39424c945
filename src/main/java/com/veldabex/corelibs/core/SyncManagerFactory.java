/*
 * Lazily creates one ProductDownloadManager and one SyncManager on the application instance from
 * AppController, and hands back the same instances on later calls. getUrls returns the factory's
 * own Urls object.
 */
package com.veldabex.corelibs.core;

import com.veldabex.corelibs.app.AppController;

public class SyncManagerFactory extends AbstractSyncManagerFactory
{

    /**
     * Built once per factory, and every getUrls call returns this same instance.
     */
    private final com.veldabex.corelibs.generic.utils.volley.Urls urls=new com.veldabex.corelibs.generic.utils.volley.Urls();

    private ProductDownloadManager downloadManager;
    private ISyncManager syncManager;
    private IJsonFormatter formatter;



    public SyncManagerFactory()
    {
        formatter = new VeldabexJsonFormatter();

    }
    @Override
    public com.veldabex.corelibs.generic.utils.volley.Urls getUrls() {
        return urls;
    }

    @Override
    public IDownloadManager getDownloadManager() {
        if(downloadManager==null)
            downloadManager=new ProductDownloadManager(AppController.getInstance());
        return downloadManager;
    }


    @Override
    public ISyncManager getSyncManager() {
        if(syncManager==null)
            syncManager=new SyncManager(AppController.getInstance());
        return syncManager;
    }

}
